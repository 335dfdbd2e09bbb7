/*
 * Opens a profile screen from the title and account extras, requests that account over the network
 * with the firm id from the application config, and fills the name, department, duty and contact
 * fields from the reply. getData writes into the ViewHolder that initView builds, so initView has
 * to have run before a reply arrives. Tapping the mobile field dials its trimmed text. readExcel's
 * worker thread rewrites a spreadsheet on external storage, passing each cell through checkArea
 * and reporting progress, completion or failure to the handler by message code.
 */
package com.belnera.dalbedor.gsl.wode.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.NativeDataManager;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.wode.net.api.WodeImp;
import com.belnera.dalbedor.gsl.wode.net.entity.AccountBean;
import com.belnera.component.apputils.IntentUtils;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.imageview.RoundImageView;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Shows one account's name, department, duty, mobile, telephone, email and fax, fetched by account
 * id. readExcel holds a separate background pass over a spreadsheet that the screen does not start.
 */
public class UserDetailInfoActivity extends BaseCommonActivity {
    /**
     * Title bar text, read from the "title" extra in initView.
     */
    private String title;
    /**
     * Account id read from the "account" extra and passed to getAccountById as the lookup key.
     */
    String account;

    ViewHolder viewHolder;



    /**
     * Only title and account go into the intent, under the same keys initView reads back.
     */
    public static void startMyInfoActivity(Context mContext, String title, String firmId, String account){
        mContext.startActivity(new Intent(mContext, UserDetailInfoActivity.class).putExtra("title",title).putExtra("account",account));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo);
    }


    @Override
    protected void initView() {
        title = getIntent().getStringExtra("title");
        account = getIntent().getStringExtra("account");

        // Binds the views once from mRootView; getData's callback writes through this holder.
        viewHolder = new ViewHolder(mRootView);


        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        // The back button gets a label of blank spaces; the visible title comes from the extra
        // instead.
        titleBarViewHolder.addTitleBarBackBtn(mContext,"   ");
        titleBarViewHolder.setTitleText(title);

        viewHolder.tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials whatever number getData last wrote into the field; when the trimmed text
                // is empty the tap does nothing.
                String num = viewHolder.tv_phone.getText().toString().trim();
                if(!TextUtils.isEmpty(num)){
                    IntentUtils.call(mContext,num,mRootView);
                }
            }
        });
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        // The listener receives the parsed AccountBean on success, or the error text and throwable
        // on failure.
        MyApplication.getHttpManager().executNetworkRequests(new WodeImp(mContext).getAccountById(account, 1, BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId(), new HttpOnNextListener<AccountBean>() {
            @Override
            public void onNext(AccountBean result, String method) {
                // A null reply leaves every field as laid out.
                if(result!=null){
                    viewHolder.tv_name.setText(result.name);

                    // Department and duty are hidden when empty so no blank row shows; each branch
                    // sets visibility explicitly so a later non-empty value makes the row visible
                    // again.
                    if(TextUtils.isEmpty(result.department)){
                        viewHolder.tv_work.setVisibility(View.GONE);
                    }else{
                        viewHolder.tv_work.setVisibility(View.VISIBLE);
                        viewHolder.tv_work.setText(result.department);
                    }

                    if(TextUtils.isEmpty(result.dutyName)){
                        viewHolder.tv_duty.setVisibility(View.GONE);
                    }else{
                        viewHolder.tv_duty.setVisibility(View.VISIBLE);
                        viewHolder.tv_duty.setText(result.dutyName);
                    }

                    // Contact fields are set even when empty, unlike department and duty.
                    viewHolder.tv_phone.setText(result.mobile);
                    viewHolder.tv_tel.setText(result.telephone);
                    viewHolder.tv_email.setText(result.email);
                    viewHolder.tv_fax.setText(result.fax);

                }
            }

            // On failure nothing is updated and nothing is shown.
            @Override
            public void onError(String e, Throwable throwable, String method) {

            }
        }));
    }



    /**
     * Holds the screen's views, looked up once by id from the root view; the title bar views are
     * bound here too, though the title text is set through TitleBarViewHolder.
     */
    public static class ViewHolder {
        public View rootView;
        public CustomTextView tv_work;
        public CustomTextView tv_duty;
        public CustomTextView tv_tel;
        public CustomTextView tv_fax;
        public LinearLayout ll_title_bar_left;
        public CustomTextView tv_name;
        public RoundImageView iv_userphoto;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public CustomTextView tv_phone;
        public CustomTextView tv_email;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.iv_userphoto = rootView.findViewById(R.id.iv_userphoto);
            this.tv_name = rootView.findViewById(R.id.tv_name);
            this.tv_work = rootView.findViewById(R.id.tv_work);
            this.tv_duty = rootView.findViewById(R.id.tv_duty);
            this.tv_phone = rootView.findViewById(R.id.tv_phone);
            this.tv_tel = rootView.findViewById(R.id.tv_tel);
            this.tv_email = rootView.findViewById(R.id.tv_email);
            this.tv_fax = rootView.findViewById(R.id.tv_fax);
        }
    }


    /**
     * Created with the activity, so it runs on that thread and turns readExcel's message codes
     * into toasts: 0 after the file is written, 1 after an exception, 2 showing msg.obj, which
     * readExcel sets to the current row index.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    ToastUtils.showToast("完成了");
                    break;
                case 1:
                    ToastUtils.showToast("出异常了");
                    break;
                case 2:
                    ToastUtils.showToast((String)msg.obj);
                    break;
            }

        }
    };


    // Marks the first matching district, city or province with '#' and prefixes the country
    private String checkArea(String address,HashMap<String, ArrayList<String>> allAreaData){
        // Name lists are taken by key; the search below tries areas, then citys, then provinces,
        // so a match in areas wins over the other two.
        ArrayList<String> areas = allAreaData.get("a");
        ArrayList<String> citys = allAreaData.get("c");
        ArrayList<String> provinces = allAreaData.get("p");

        // When all three lists are missing or empty, the result is empty whatever the address.
        if( (areas==null || areas.size()==0) && (citys==null || citys.size()==0) && (provinces==null || provinces.size()==0)){
            return "";
        }else{
            boolean isChecked = false;
            if(!TextUtils.isEmpty(address)){
                // Existing '#' marks are stripped first so a rerun over already marked text does
                // not add a second mark.
                if(address.contains("#")){
                    address = address.replace("#","");
                }
                // Only the first matching name in list order is marked, though replace marks every
                // occurrence of it; e.g. with "Xihu" in areas, "Hangzhou Xihu Rd" becomes
                // "Hangzhou Xihu# Rd".
                for (String s : areas) {
                    if(address.contains(s)){
                        address = address.replace(s,s.concat("#"));
                        isChecked = true;
                        break;
                    }
                }
                if(isChecked){
                    // A match puts the country name and '#' in front and removes any copy of the
                    // country name already in the address, so it appears once, at the start.
                    return "中国#"
                            .concat(address.contains("中国") ? address.replace("中国", "") : address);
                }else{
                    for (String s : citys) {
                        if(address.contains(s)){
                            address = address.replace(s,s.concat("#"));
                            isChecked = true;
                            break;
                        }
                    }
                    if(isChecked){
                        return "中国#"
                                .concat(address.contains("中国") ? address.replace("中国", "") : address);
                    }else{
                        for (String s : provinces) {
                            if(address.contains(s)){
                                address = address.replace(s,s.concat("#"));
                                isChecked = true;
                                break;
                            }
                        }
                        if(isChecked){
                            return "中国#"
                                    .concat(address.contains("中国") ? address.replace("中国", "") : address);
                        }else{
                            // No match returns the address with its '#' marks removed but without
                            // the country prefix.
                            return address;
                        }
                    }
                }
            }else{
                // A null or empty address yields an empty string.
                return "";
            }
        }
    }

    public void readExcel() {

        // File reading and writing happen on this thread; results reach the screen only through
        // handler messages.
        Thread thread = new Thread(){
            @Override
            public void run() {
                super.run();
                Workbook book = null;
                WritableWorkbook wwb = null;
                try
                {
                    HashMap<String, ArrayList<String>> allAreaData = NativeDataManager.getInstance(mContext).getAllAreaData();
                    // An empty area map ends the run without sending any message.
                    if(allAreaData.isEmpty()) return;

                    String  path = Environment.getExternalStorageDirectory() + File.separator + "areatest";
                    File file = new File(path, "test.xls");
                    // Reads the existing test.xls and opens a writable copy of it aimed at the
                    // same file, so changes land only when write runs.
                    book = Workbook.getWorkbook(file);
                    wwb = Workbook.createWorkbook(file,book);
                    WritableSheet ws = wwb.getSheet(0);

                    //获得第一个工作表对象
                    book.getNumberOfSheets();
                    Sheet sheet = book.getSheet(0);
                    int Rows = sheet.getRows();
                    int Cols = sheet.getColumns();
                    // Walks columns outer and rows inner, and writes each cell's checked text one
                    // column to the right: cell (0,3) fills (1,3). Reads come from the original
                    // sheet, so writing column i+1 does not change what the next column pass
                    // reads.
                    for (int i = 0; i < Cols; i++) {
                        for (int j = 0; j < Rows; j++) {
                            System.out.print( sheet.getCell(i , j).getContents());
                            Label lbl1 = new Label(i+1, j, checkArea(sheet.getCell(i,j).getContents(),allAreaData));
                            ws.addCell(lbl1);
                            System.out.print(lbl1.getContents());
                            // Each cell posts code 2 with its row index as text, so the toasts
                            // count rows within the current column.
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = j + "";
                            handler.sendMessage(msg);
                        }
                    }
                    // Both are nulled after closing so the finally block does not close them a
                    // second time.
                    wwb.write();
                    wwb.close();
                    wwb = null;
                    book.close();
                    book = null;
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }catch(Exception e) {
                    System.out.println(e);
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }finally {
                    // Closes whatever is still open after a failure; errors from closing wwb are
                    // ignored.
                    if (wwb != null) {
                        try { wwb.close(); } catch (Exception ignored) { }
                    }
                    if (book != null) {
                        book.close();
                    }
                }
            }
        };

        thread.start();
    }




}
