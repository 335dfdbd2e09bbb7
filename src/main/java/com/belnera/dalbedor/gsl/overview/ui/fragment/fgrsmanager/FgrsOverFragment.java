/*
 * Overview fragment that shows the firm's total count of people and a per-region list of count and
 * ratio bars, loaded each time the fragment becomes visible to the user. The list is kept in
 * mListBeans and posted as a sticky event when the more link opens FgrsOverviewMoreActivity. Rows
 * are built only after the container has been laid out. The number of rows is limited to as many
 * 40dp rows as fit its height.
 */
package com.belnera.dalbedor.gsl.overview.ui.fragment.fgrsmanager;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.overview.net.api.OverViewImp;
import com.belnera.dalbedor.gsl.overview.net.entity.NonPublicBean;
import com.belnera.dalbedor.gsl.overview.net.entity.NonPublicListBean;
import com.belnera.dalbedor.gsl.overview.utils.NumFormatUtils;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.base.CustomTextView;

import io.reactivex.annotations.Nullable;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FgrsOverFragment extends BaseCommonFragment{
    ViewHolder viewHolder;
    /**
     * Starts empty, so tapping more before any data has loaded posts an empty list. buildView
     * replaces it with the latest server list.
     */
    ArrayList<NonPublicBean> mListBeans = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so the root layout params from XML are not applied. The view
        // holder is built here, before initView and initData use it.
        final View view=inflater.inflate(R.layout.fragment_fgrs_over, null);
        viewHolder=new ViewHolder(view);

        return view;
    }

    @Override
    public void initView() {
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_right_arrow);
        // setCompoundDrawables draws using the drawable's bounds, so the arrow gets an explicit
        // 6x12dp size here.
        drawable.setBounds(0, 0, DensityUtil.dp2px(6), DensityUtil.dp2px(12));
        viewHolder.tv_more.setCompoundDrawables(null,null, drawable,null);
        viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FgrsOverviewMoreActivity.launcherActivity(mContext);
                // Posting sticky keeps the list after the new activity starts, so it still
                // receives it when it registers.
                EventBus.getDefault().postSticky(mListBeans);
            }
        });
    }

    @Override
    public void initData() {
        FirmBean firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        if (firmBean != null){
            // The suffix is appended only when the org name does not already contain it, which
            // avoids doubling it.
            if (firmBean.orgName.contains("工商联")){
                viewHolder.tv_dec.setText("截止昨日" + firmBean.orgName);
            }else {
                viewHolder.tv_dec.setText("截止昨日" + firmBean.orgName + "工商联");
            }

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Data is fetched again on every switch to visible, and buildView clears the old rows, so
        // refreshes replace the rows instead of piling up.
        if (isVisibleToUser){
            getData();
        }
    }

    private void getData() {
        MyApplication.getHttpManager().executNetworkRequests(new OverViewImp(mContext).getNonPublicListByOrgId(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId(),
                new HttpOnNextListener<NonPublicListBean>() {
                    @Override
                    public void onNext(NonPublicListBean result, String method) {
                        // The total is set whenever a result arrives, but the rows are built only
                        // when nextList has entries. Otherwise the empty placeholder is shown with
                        // its message.
                        if (result!=null){
                            viewHolder.tv_total_number.setText(NumFormatUtils.getFormatNumGroup(result.allTotle));
                            if (result.nextList!=null&&result.nextList.size() > 0){
                                viewHolder.ll_empty.setVisibility(View.GONE);
                                viewHolder.ll.setVisibility(View.VISIBLE);
                                buildView(result.nextList);
                            }else {
                                viewHolder.ll_empty.setVisibility(View.VISIBLE);
                                viewHolder.ll.setVisibility(View.GONE);
                                viewHolder.empty_tv.setText("当前暂无数据");
                            }
                        }else {
                            viewHolder.ll_empty.setVisibility(View.VISIBLE);
                            viewHolder.ll.setVisibility(View.GONE);
                            viewHolder.empty_tv.setText("当前暂无数据");
                        }

                    }

                    // Errors leave the previous total, rows and placeholder as they were.
                    @Override
                    public void onError(String code, Throwable e, String method) {

                    }
                }));
    }

    private void buildView(final ArrayList<NonPublicBean> list) {
        mListBeans=list;
        ViewTreeObserver vto = viewHolder.ll.getViewTreeObserver();
        // Rows are built once the container is measured, only as many as fit its height
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Clearing first means each build starts from no rows, even when several builds
                // happened before this layout pass.
                viewHolder.ll.removeAllViews();
                LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);

                viewHolder.ll.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int mHeight = viewHolder.ll.getHeight();
                int mWidth = viewHolder.ll.getWidth();
                // Example: 400px of height with 40dp equal to 120px gives maxRows 3, so a list of
                // 5 shows only its first 3 entries, and a list of 2 shows both.
                int maxRows = mHeight / DensityUtil.dp2px(40);
                // The 156dp subtracted covers the row's non-bar content, leaving the width that a
                // 100 percent ratio fills.
                int pbWidth = mWidth - DensityUtil.dp2px(156);
                for (int i = 0; i < (maxRows>=list.size()?list.size():maxRows); i++) {
                    NonPublicBean listBean = list.get(i);
                    View view = mLayoutInflater.inflate(R.layout.item_chanmer_commerce_overview, viewHolder.ll, false);
                    TextView tv_region = (TextView) view.findViewById(R.id.tv_region);
                    TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
                    ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb);
                    // Odd rows swap to the green drawable, and even rows keep the layout's own
                    // drawable.
                    if (i % 2 == 1)
                        pb.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.progressbar_horizontal_green));
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pb.getLayoutParams();
                    // The bar's own width is scaled instead of its progress value: with pbWidth
                    // 500px and ratio 20, the bar is 100px wide.
                    layoutParams.width = (int) (pbWidth * NumFormatUtils.getNum(listBean.ratio) / 100f);
                    pb.setLayoutParams(layoutParams);
                    tv_region.setText(listBean.name);
                    tv_number.setText(NumFormatUtils.getFormatNum(listBean.count) + "(" + listBean.ratio + ")");

                    viewHolder.ll.addView(view);
                }
            }
        });
    }

    /**
     * Looks up the fragment_fgrs_over views once. empty_tv is bound to the R.id.empty_dec view.
     */
    static class ViewHolder{
        View view;

        CustomTextView tv_total_number;

        CustomTextView tv_dec;

        TextView tv_more;

        LinearLayout ll;

        LinearLayout ll_empty;

        TextView empty_tv;

        ViewHolder(View view){
            this.view=view;
            tv_total_number = (CustomTextView) view.findViewById(R.id.tv_total_number);
            tv_dec = (CustomTextView) view.findViewById(R.id.tv_dec);
            tv_more = (TextView) view.findViewById(R.id.tv_more);
            ll = (LinearLayout) view.findViewById(R.id.ll);
            ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
            empty_tv = (TextView) view.findViewById(R.id.empty_dec);
        }

    }
}
