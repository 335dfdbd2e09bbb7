/*
 * Shows the details of one investment project, taken from a sticky EventBus event rather than from
 * the launch intent. StickyEvent stores the delivered item and removes it from the sticky cache.
 * initData then fills the fields only if an item was stored, and leaves the views untouched
 * otherwise. The money fields share one DecimalFormat, which prints yuan amounts first and is then
 * switched to a dollar prefix for the foreign amount.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.home.bean.SZSYListBean;
import com.belnera.dalbedor.gsl.home.view.RichTxtWebview;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SeduceInfoActivity extends BaseCommonActivity {

    /**
     * Item delivered by StickyEvent. It stays null until then, and in that case initData fills
     * nothing.
     */
    private SZSYListBean.SZSYBean event;
    private TextView tv_title,tv_executor_company,tv_commit_company,tv_xiangmuleibie,
            tv_zongtouzi,tv_jingnei,tv_jingwai,tv_heji,tv_shineifang,tv_shiwaifang;
    private TextView tv_hezuofangshi,tv_qianyueshijian;
    private RichTxtWebview tv_beizhu;


    public static void activityLauncher(Context context,SZSYListBean.SZSYBean szsyBean) {
        context.startActivity(new Intent(context, SeduceInfoActivity.class).putExtra("szsyBean",szsyBean));
    }
    /**
     * The form SeduceActivity uses: the item travels as a sticky event posted before this call.
     */
    public static void activityLauncher(Context context) {
        context.startActivity(new Intent(context, SeduceInfoActivity.class));
    }

    /**
     * Removing the sticky event after storing it keeps the same item from being delivered again to
     * a later subscriber.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void StickyEvent(SZSYListBean.SZSYBean event){
        if(event != null){
            this.event = event;
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_seduce_info);
    }

    @Override
    protected void initView() {
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(this);
        titleBarViewHolder.setTitleText("三招三引");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_executor_company = (TextView) findViewById(R.id.tv_executor_company);
        tv_commit_company = (TextView) findViewById(R.id.tv_commit_company);
        tv_xiangmuleibie = (TextView) findViewById(R.id.tv_xiangmuleibie);
        tv_zongtouzi = (TextView) findViewById(R.id.tv_zongtouzi);
        tv_jingnei = (TextView) findViewById(R.id.tv_jingnei);
        tv_jingwai = (TextView) findViewById(R.id.tv_jingwai);
        tv_heji = (TextView) findViewById(R.id.tv_heji);
        tv_shineifang = (TextView) findViewById(R.id.tv_shineifang);
        tv_shiwaifang = (TextView) findViewById(R.id.tv_shiwaifang);
        tv_hezuofangshi = (TextView) findViewById(R.id.tv_hezuofangshi);
        tv_qianyueshijian = (TextView) findViewById(R.id.tv_qianyueshijian);
        tv_beizhu = (RichTxtWebview) findViewById(R.id.tv_beizhu);
    }

    @Override
    protected void initData() {
        if(event != null){
            // Amounts print with 2 to 4 decimals, truncated toward zero: 12.34567 shows as
            // ¥12.3456 and 5 as ¥5.00.
            DecimalFormat df= new DecimalFormat();
            df.setMaximumFractionDigits(4);
            df.setMinimumFractionDigits(2);
            df.setGroupingSize(0);
            df.setRoundingMode(RoundingMode.DOWN);
            df.setPositivePrefix("¥");
            df.setNegativePrefix("¥");
            tv_title.setText(event.projectName);
            tv_executor_company.setText("提交单位："+event.iacName);
            tv_commit_company.setText("招商类型：招商引资");
            String xiangmuleibie = "";
            // Project types 1 to 3 each map to a label; any other value leaves the field empty.
            if(event.projectType == 1){
                xiangmuleibie = "合同项目";
            }else if(event.projectType == 2){
                xiangmuleibie = "协议(意向)项目";
            }else if(event.projectType == 3){
                xiangmuleibie = "在谈项目";
            }
            tv_xiangmuleibie.setText(xiangmuleibie);
            tv_zongtouzi.setText(df.format(event.totalInvestment));
            tv_jingnei.setText(df.format(event.domesticInvestment));
            tv_heji.setText(df.format(event.contractTotalInvestment));
            // These fields are shown as received, with no number formatting.
            tv_shineifang.setText(event.cityInvestment);
            tv_shiwaifang.setText(event.otherCityInvestment);
            tv_hezuofangshi.setText(event.cooperationWay);
            tv_qianyueshijian.setText(event.signTime);
            tv_beizhu.setText(event.mark);
            // foreign investment is shown in dollars
            df.setPositivePrefix("$");
            df.setNegativePrefix("$");
            // The prefix switch has to come after the three ¥ amounts above because they share
            // this formatter; 5 prints here as $5.00.
            tv_jingwai.setText(df.format(event.abroadInvestment));
        }
    }

}
