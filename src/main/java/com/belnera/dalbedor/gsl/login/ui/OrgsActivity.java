/*
 * Lists the firms delivered by a sticky OrgsEvent and logs the user in to the firm that is tapped.
 * receiveContactData stores the event's FirmListBean, and initData copies its ctn list into both
 * the adapter and the data list. A tap sends that firm's code to codeLoginV2; on success the
 * token, profile and chosen firm are stored and WelcomeActivity opens. Back, whether from the key
 * or the title bar area, returns to LoginActivity.
 */
package com.belnera.dalbedor.gsl.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.dalbedor.baseinfo.database.entity.FirmListBean;
import com.dalbedor.baseinfo.database.entity.UserInfoBean;
import com.dalbedor.baseinfo.utils.AppSpUtils;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.login.net.api.LoginImp;
import com.belnera.dalbedor.gsl.login.utils.OrgsEvent;
import com.belnera.dalbedor.gsl.manager.ui.activity.WelcomeActivity;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrgsActivity extends BaseCommonActivity {

    ViewHolder viewHolder;

    OrgsAdapter adapter;

    //列表中显示的企业，用于按点击位置取出对应企业
    ArrayList<FirmBean> data = new ArrayList<>();
    /**
     * Set only by receiveContactData. initData fills the list only if this is already non-null
     * with a non-null ctn; otherwise the list stays empty.
     */
    FirmListBean beans;

    public static void launcherActivity(Context mContext) {
        Intent intent = new Intent(mContext, OrgsActivity.class);
        mContext.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orgs);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext,"    ");
        titleBarViewHolder.setTitleText("选择登录");

        adapter = new OrgsAdapter(mContext);
        viewHolder.list.setAdapter(adapter);
        viewHolder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes data, so data must hold the same firms in the same order as the
                // adapter; initData fills both from beans.ctn.
                getUserInfo(data.get(position));
            }
        });
        viewHolder.ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens LoginActivity explicitly and finishes, rather than relying on the back
                // stack.
                LoginActivity.launcherActivity(mContext);
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        if (beans != null && beans.ctn != null) {
            data.addAll(beans.ctn);
            adapter.setData(beans.ctn);
        }

    }

    /**
     * code登录 获取用户信息
     *
     * @param bean 列表中点击的企业
     */
    private void getUserInfo(FirmBean bean) {
        // Uses the tapped firm's code as the login code. The error handler does nothing, so a
        // failed request leaves the user on this list to tap again.
        MyApplication.getHttpManager().executNetworkRequests(new LoginImp(mContext).codeLoginV2(bean.code, new HttpOnNextListener<UserInfoBean>() {
            @Override
            public void onNext(UserInfoBean userInfoBean, String request_method) {
                //保存token和用户信息
                AppSpUtils.setToken(userInfoBean.getToken());
                AppSpUtils.setUserInfo(userInfoBean.getUserProfile());
                // Each value is written both through AppSpUtils and to the in-memory application
                // config, so later screens can read either copy.
                BaseInfoApplication.getInstance().getApplicationConfigInfo().setTokenInfo(userInfoBean.getToken());
                BaseInfoApplication.getInstance().getApplicationConfigInfo().setUserInfo(userInfoBean.getUserProfile());

                // The firm is stored only after the login succeeds, so a failed login leaves the
                // previously saved firm unchanged.
                AppSpUtils.saveFirmInfo(bean);
                MyApplication.getInstance().getApplicationConfigInfo().setFirmBean(bean);

                WelcomeActivity.launcherActivity(mContext);
                finish();
            }

            @Override
            public void onError(String errMsgCode, Throwable throwable, String request_method) {

            }
        }));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and routes to LoginActivity, the same as the title bar back area.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LoginActivity.launcherActivity(mContext);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class ViewHolder {
        public View rootView;
        public ListView list;
        public LinearLayout ll_back;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_back = (LinearLayout) rootView.findViewById(R.id.ll_back);
            this.list = (ListView) rootView.findViewById(R.id.list);

        }

    }


    /**
     * Sticky delivery on the main thread hands over an event that was posted before this screen
     * registered. Removing the event afterwards keeps it from being delivered again to later
     * subscribers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveContactData(OrgsEvent event) {
        beans = event.getBeans();
        EventBus.getDefault().removeStickyEvent(event);
    }

}
