/*
 * Adds a business-card step to the card.io scanner. The captured bitmap is encoded, sent for OCR,
 * and the first result is parsed into an OcrAddBean. The chain then runs uploadHead,
 * updateScanInfo and skip in turn. uploadHead saves the photo and a pending record with path "1",
 * then uploads every pending image for the org and marks each success "0". updateScanInfo reports
 * the "0" records and deletes those the server returns. skip posts an EventBus event chosen by
 * groupId and finishes. Failures in uploading or reporting still fall through to the next step, so
 * the OCR result is delivered either way.
 */
package com.dalbedor.baseinfo.service.ocrutils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.CardScanInfoManager;
import com.dalbedor.baseinfo.service.netservice.api.BaseInfoApiImp;
import com.dalbedor.baseinfo.service.netservice.bean.CardScanInfoBean;
import com.dalbedor.baseinfo.service.netservice.bean.OcrAddBean;
import com.dalbedor.baseinfo.service.netservice.bean.OcrResultBean;
import com.dalbedor.baseinfo.service.utils.BaseEventManager;
import com.alibaba.fastjson.JSONObject;
import com.belnera.component.BaseApplication;
import com.belnera.component.appmanager.AppClassManager;
import com.belnera.component.appmanager.AppDirManager;
import com.belnera.component.apputils.DeviceUtils;
import com.belnera.component.apputils.NetWorkUtils;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.network.filework.FileInfoBean;
import com.belnera.component.network.filework.FileUploadAndDownload;
import com.belnera.component.network.filework.OnUploadCallBack;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.dialog.CustomProgressDailog;
import com.belnera.component.widget.dialog.DialogUtils;

import io.card.payment.CardIOActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 名片扫描
 */

public class CardScanActivity extends CardIOActivity {

//    sourceType 值是 1(APP),, 2(会员群),, 3(合作伙伴群)。
    int count = 0;
    /**
     * Read from the "orgId" extra and defaulting to 0. It filters local records and is sent as
     * orgId when reporting.
     */
    private long firmId;
    /**
     * Drives both the sourceType and the branch in skip. -66 gives sourceType 2 and event 1, -67
     * gives 3 and event 2, and any other value gives 1 plus the add-member screen.
     */
    private long groupId;
    private boolean isBranch;
    /**
     * Created non-cancelable in onCreate and shown when a bitmap arrives. Each path that ends the
     * flow dismisses it if it is showing.
     */
    private CustomProgressDailog proDialog;
    /**
     * Kept so the OCR callback can attach the captured image to OcrAddBean.
     */
    private Bitmap bitmap;

    /**
     * 调用名片扫描界面并精确到摄像机界面使用
     */
    public static void StartCameraActivity(Activity context, long firmId, long groupId, boolean isBranch) {
        // groupId, orgId and isBranch are read back in onCreate. The io.card.payment extras
        // configure the card.io scanner, including returnCardImage so a bitmap is delivered.
        Intent scanIntent = new Intent(context, CardScanActivity.class)

                .putExtra("io.card.payment.noCamera", false)
                .putExtra("groupId",groupId) //需要扫描的群id
                .putExtra("orgId",firmId)    //机构id
                .putExtra("isBranch",isBranch) //是否是分部群

                .putExtra("io.card.payment.requireExpiry", false)
                .putExtra("io.card.payment.scanExpiry", false)
                .putExtra("io.card.payment.hideLogo", true)
                .putExtra("io.card.payment.languageOrLocale", "zh-Hans")
                .putExtra("io.card.payment.intentSenderIsPayPal", false)
                .putExtra("io.card.payment.keepApplicationTheme",true)
                .putExtra("io.card.payment.guideColor", 0xFF00C5DC)
                .putExtra("io.card.payment.suppressScan",true)
                .putExtra("io.card.quality",70)
                .putExtra("io.card.payment.returnCardImage",true)
                .putExtra("io.card.payment.unblurDigits",4);
        // The caller gets the outcome through onActivityResult with request code 100.
        context.startActivityForResult(scanIntent, 100);

    }





    /**
     * Missing extras default to 0, 0 and false, so a missing groupId takes the sourceType 1 and
     * add-member branch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent=getIntent();
        firmId=intent.getLongExtra("orgId",0);
        groupId=intent.getLongExtra("groupId",0);
        isBranch=intent.getBooleanExtra("isBranch",false);
        super.onCreate(savedInstanceState);
        proDialog = DialogUtils.createProDialog(this, "", "");
        proDialog.setCancelable(false);
    }

    @Override
    public void setIntent(Bitmap bmp) {
        proDialog.show();
        bitmap = bmp;
        getOcrjson(Base64.encodeToString(bitmapToArray(bitmap, 20), Base64.DEFAULT));
    }

    /**
     * Without a network it shows a toast, dismisses the dialog and returns without calling
     * finish(), leaving the activity open.
     */
    private void getOcrjson(String image) {
        if(!NetWorkUtils.isNetworkAvailable()){
            ToastUtils.showToast("网络异常,请稍后尝试");
            if (null!=proDialog&&proDialog.isShowing()) {
                proDialog.dismiss();
            }
            return ;
        }
        BaseApplication.getHttpManager().executNetworkRequests(new BaseInfoApiImp(null)
                .getCardJson(image, new HttpOnNextListener<OcrResultBean>() {
                    @Override
                    public void onNext(OcrResultBean o, String method) {
                        try {
                            OcrAddBean ocrAddBean= new OcrAddBean();
                            ocrAddBean.bitmap=bitmap;
                            String dataValue=null;
                            // All links must be non-null and dataValue non-empty. Otherwise
                            // dataValue stays null and OcrAddBean carries only the bitmap, yet the
                            // flow still goes on to uploadHead.
                            if(null!=o&&null!=o.outputs&&o.outputs.size()>0&&null!=o.outputs.get(0)
                                    &&null!=o.outputs.get(0).outputValue&&!TextUtils.isEmpty(o.outputs.get(0).outputValue.dataValue)){
                                dataValue = o.outputs.get(0).outputValue.dataValue;
                                // dataValue is a JSON string of its own and is parsed a second
                                // time with fastjson.
                                OcrResultBean.DataValueBean dataValueBean = JSONObject.parseObject(dataValue,OcrResultBean.DataValueBean.class);
                                if(null!=dataValueBean.addr&&dataValueBean.addr.size()>0){
                                    String temp = dataValueBean.addr.get(0);
                                    // A leading colon is dropped, so ":Main St 1" becomes "Main St
                                    // 1".
                                    if(temp.startsWith(":")){
                                        temp=temp.substring(1,temp.length());
                                    }
                                    ocrAddBean.address=temp;
                                }
                                if(null!=dataValueBean.company&&dataValueBean.company.size()>0){
                                    ocrAddBean.cocName=dataValueBean.company.get(0);
                                }

                                if(null!=dataValueBean.title&&dataValueBean.title.size()>0){
                                    ocrAddBean.duty=dataValueBean.title.get(0);
                                }

                                if(null!=dataValueBean.tel_cell&&dataValueBean.tel_cell.size()>0){
                                    String temp = dataValueBean.tel_cell.get(0);
                                    // A leading "86" is dropped, so "8612345" becomes "12345".
                                    // Only the first cell number is kept.
                                    if(temp.startsWith("86")){
                                        temp=temp.substring(2,temp.length());
                                    }
                                    ocrAddBean.phone=temp;
                                }

                                if(null!=dataValueBean.tel_work&&dataValueBean.tel_work.size()>0){
                                    // The cast assumes the parsed list is an ArrayList. If it is
                                    // not, the exception lands in the catch below.
                                    ocrAddBean.tels= (ArrayList<String>) dataValueBean.tel_work;
                                }

                                if(null!=dataValueBean.email&&dataValueBean.email.size()>0){
                                    ocrAddBean.emails= (ArrayList<String>) dataValueBean.email;
                                }

                                if(null!=dataValueBean.name){
                                    ocrAddBean.name=dataValueBean.name;
                                }

                            }
                            uploadHead(dataValue,ocrAddBean);

                        } catch (Exception e) {
                            // A parse or cast failure finishes the activity. The onError path
                            // below does not call finish().
                            ToastUtils.showToast("网络异常,请稍后尝试");
                            if (null!=proDialog&&proDialog.isShowing()) {
                                proDialog.dismiss();
                            }
                            finish();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errorCode, Throwable e, String method) {
                        ToastUtils.showToast("网络异常,请稍后尝试");
                        if (null!=proDialog&&proDialog.isShowing()) {
                            proDialog.dismiss();
                        }
                        // Calls the activity's own onResume directly after the dialog is closed,
                        // without finishing.
                        onResume();
                    }
                }));
    }

    private void uploadHead(final String cardJson, final OcrAddBean ocrAddBean) {
        try {
            // The same UUID names the temp file <tempPath>/<id>.img and becomes the record's
            // bizId. onSuccess relies on this to find the record from the file name.
            String msgId = UUID.randomUUID() + "";
            String filePath_thumb = AppDirManager.getInstance().getImageTempPath() + "/" + msgId + ".img";
            FileOutputStream out = new FileOutputStream(filePath_thumb);
            // With a null bitmap, an empty file is still created and the record is still saved.
            if (null != ocrAddBean.bitmap) {
                ocrAddBean.bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            out.flush();
            out.close();


                    //把信息保存到数据库当中   并获得所有待上传的记录
                    CardScanInfoBean cardScanInfoBean=new CardScanInfoBean();
                    cardScanInfoBean.setExt("");
                    SimpleDateFormat sf = new  SimpleDateFormat("yyyy-MM-dd H:m:s");
                    cardScanInfoBean.setScanTime(sf.format(new Date(System.currentTimeMillis())));
                    cardScanInfoBean.setDevice(DeviceUtils.getModel());
                    cardScanInfoBean.setImgage("");
                    // Maps groupId to sourceType. -66 gives 2, -67 gives 3, and any other value
                    // gives 1.
                    int type = 1;
                    if(groupId==-66L){
                        type =2;
                    }else if(groupId==-67L){
                        type=3;
                    }
                    cardScanInfoBean.setSourceType(type);
                    cardScanInfoBean.setUserId(Long.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserId()));
                    cardScanInfoBean.setFirmId(firmId);
                    // "1" marks the record pending upload. onSuccess later sets it to "0".
                    cardScanInfoBean.setPath("1");
                    cardScanInfoBean.setBizId(msgId);
                    CardScanInfoManager.getInstance(this).saveMsgBatch(cardScanInfoBean);
                    // Returns the pending records for this org, including the one just saved and
                    // any left from earlier scans whose upload did not succeed.
                    final ArrayList<CardScanInfoBean> allMsg = (ArrayList<CardScanInfoBean>) CardScanInfoManager.getInstance(this).getAllMsgByPath("1", "" + firmId);


            // With no pending records, uploading is skipped and reporting runs at once.
            if (allMsg == null || allMsg.size() == 0) {
                updateScanInfo(cardJson, ocrAddBean);
                return;
            }

            final ArrayList<CardScanInfoBean> finalAllMsg = allMsg;
            final String finalCardJson = cardJson;
            Map<String, String> imagePaths = new HashMap<>();

            // Each pending record's image is expected at the path built from its bizId. Map keys
            // are paths, so only distinct paths are uploaded.
            for (CardScanInfoBean scanInfoBean : allMsg) {
                String path = AppDirManager.getInstance().getImageTempPath() + "/" + scanInfoBean.getBizId() + ".img";
                imagePaths.put(path, "IMG");
            }
            FileInfoBean uploadFileBean = new FileInfoBean(this, imagePaths, "", "4", new OnUploadCallBack<String>() {
                @Override
                public void onSuccess(String s, String filePath) {

                    // Recovers the bizId from the uploaded path: "/tmp/abc.img" gives "abc".
                    String temp = filePath.substring(filePath.lastIndexOf("/") + 1);
                    String id = temp.substring(0, temp.lastIndexOf("."));
                    //本地库数据修改
                    CardScanInfoManager.getInstance(CardScanActivity.this).updateMsgByPath("0", s, id);
                    //删除 压缩后的工作图片
                    File file = new File(filePath);
                    file.delete();
                    // Success, error and cancel each add one to count. The next step runs once
                    // count reaches the number of pending records; for three records, it runs on
                    // the third callback.
                    count++;
                    if (count == finalAllMsg.size()) {
                        updateScanInfo(finalCardJson, ocrAddBean);
                    }

                }

                @Override
                public void onError(String s, String errorMessage) {
                    count++;
                    if (count == finalAllMsg.size()) {
                        updateScanInfo(finalCardJson, ocrAddBean);
                    }
                }

                @Override
                public void onCancel(String s) {
                    count++;
                    if (count == finalAllMsg.size()) {
                        updateScanInfo(finalCardJson, ocrAddBean);
                    }
                }
            });
            FileUploadAndDownload.upLoadFile(uploadFileBean);
        } catch (Exception e) {
            // Any exception, such as a failed file write, skips uploading and goes straight to
            // reporting.
            updateScanInfo(cardJson, ocrAddBean);
            e.printStackTrace();
        }
    }

    private void updateScanInfo(final String cardJson,final OcrAddBean ocrAddBean) {
        try {
            // Loads the records already uploaded ("0") for this org. With none, it goes straight
            // to skip.
            final ArrayList<CardScanInfoBean> allMsg = (ArrayList<CardScanInfoBean>) CardScanInfoManager.getInstance(this).getAllMsgByPath("0", "" + firmId);
            if (allMsg == null || allMsg.size() == 0) {
                skip(cardJson, ocrAddBean);
                return;
            }
            BaseApplication.getHttpManager().executNetworkRequests(new BaseInfoApiImp(null).updateScanCount(firmId,allMsg,new HttpOnNextListener<ArrayList>(){
                @Override
                public void onNext(ArrayList o, String method) {
                    // Deletes locally only the records the server returns. Records left out stay
                    // "0" and are sent again on the next scan.
                    if (null != o && null != o && o.size() > 0) {
                        CardScanInfoManager.getInstance(CardScanActivity.this).deleteCurOrgMsg(o);
                    }
                    skip(cardJson, ocrAddBean);
                }

                @Override
                public void onError(String errorCode, Throwable e, String method) {
                    // A reporting failure still delivers the OCR result through skip.
                    skip(cardJson, ocrAddBean);
                }
            }));
        } catch (Exception e) {
            skip(cardJson, ocrAddBean);
            e.printStackTrace();
        }
    }

    private void skip(String cardJson,OcrAddBean ocrAddBean) {
        if(groupId==-66L){
            // Posts the raw OCR JSON string, which is null when no output was recognised.
            EventBus.getDefault().post(new BaseEventManager(1, cardJson));
        }else  if(groupId==-67L){
            EventBus.getDefault().post(new BaseEventManager(2, cardJson));
        }else{
            // Posted as sticky so the add-member screen, started just below, receives it after it
            // registers.
            EventBus.getDefault().postSticky(new BaseEventManager(3,ocrAddBean));

            Intent intent = new Intent(this, AppClassManager.getInstance().getAddVipMemberByScanActivity());
            intent.putExtra("groupId",groupId)
                    .putExtra("orgId",firmId)
                    .putExtra("isBranch",isBranch);
            startActivityForResult(intent, 100);
        }
        if (null!=proDialog&&proDialog.isShowing()) {
            proDialog.dismiss();
        }
        // Runs in all three branches, so the scanner closes after handing over the result.
        finish();
    }
}
