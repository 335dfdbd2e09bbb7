/*
 * Shows the detail of a single activity, identified by the iacId and jdzhdId extras. initView sets
 * the fixed title, binds the text views and rich-text view, and reads both ids. initData requests
 * the detail and, on a non-null result, fills in the title, the two labelled organization lines,
 * the content and the remark. onDestroy releases the rich-text view.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.JinDianZiInfoBean;
import com.belnera.dalbedor.gsl.home.view.RichTxtWebview;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

public class JinDianZiInfoActivity extends BaseCommonActivity {

    private TextView tv_title,tv_executor_company,tv_commit_company,tv_remark;
    private RichTxtWebview tv_info;
    private long iacId;
    private long jdzhdId;

    /**
     * The extra keys "iacId" and "jdzhdId" must match the ones initView reads.
     */
    public static void activityLauncher(Context context, long iacId,long jdzhdId) {
        Intent intent = new Intent(context, JinDianZiInfoActivity.class)
                .putExtra("iacId",iacId)
                .putExtra("jdzhdId",jdzhdId);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_jin_dian_zi_info);
    }

    @Override
    protected void initView() {
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(this);
        titleBarViewHolder.setTitleText("“金点子”活动详情");
        tv_title=findViewById(R.id.tv_title);
        tv_executor_company=findViewById(R.id.tv_executor_company);
        tv_commit_company=findViewById(R.id.tv_commit_company);
        tv_info=findViewById(R.id.tv_info);
        tv_remark=findViewById(R.id.tv_remark);

        Intent intent = getIntent();
        // Missing extras become -1, and initData sends them to the request unchanged.
        iacId = intent.getLongExtra("iacId", -1);
        jdzhdId = intent.getLongExtra("jdzhdId", -1);
    }


    @Override
    protected void initData() {
        HomeApi homeApi=new HomeApi(mContext);
        HttpOnNextListener<JinDianZiInfoBean> listener=new HttpOnNextListener<JinDianZiInfoBean>() {
            @Override
            public void onNext(JinDianZiInfoBean result, String method) {
               // A null result or an error leaves the views as the layout defines them.
               if(result!=null){
                   tv_title.setText(result.jdzhdName);
                   tv_executor_company.setText("落实部门："+result.division);
                   tv_commit_company.setText("提交单位："+result.iacName);
                   // The content is handed to RichTxtWebview, which is the view onDestroy
                   // destroys.
                   tv_info.setText(result.content);
                   // A null or empty remark shows a fixed placeholder text instead of a blank.
                   if(!TextUtils.isEmpty(result.mark)){
                       tv_remark.setText(result.mark);
                   }else{
                       tv_remark.setText("暂无信息");
                   }

               }
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        };
        executNetworkRequests(homeApi.getJinDianZiInfo(iacId,jdzhdId,listener));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check skips destroy if the view was never bound. Setting the field to null
        // afterwards stops a later call from reaching the destroyed view.
        if(tv_info!=null){
            tv_info.destroy();
            tv_info=null;
        }
    }
}
