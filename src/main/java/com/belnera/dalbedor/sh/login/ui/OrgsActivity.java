/*
 * Lets a user who belongs to several organizations pick the one to log in with. On start it
 * requests the organization list, copies it into data and hands the same items to OrgsAdapter, so
 * a tapped row's position indexes data directly. Picking a row stores that FirmBean in AppSpUtils
 * and in the application's in-memory config, then opens WelcomeActivity. The hardware back key and
 * the ll_back area instead return to ShLoginActivity. Every exit path calls finish, so this screen
 * does not stay on the back stack.
 */
package com.belnera.dalbedor.sh.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.dalbedor.baseinfo.database.entity.FirmListBean;
import com.dalbedor.baseinfo.utils.AppSpUtils;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.login.ui.OrgsAdapter;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.login.net.api.LoginImp;
import com.belnera.dalbedor.gsl.login.utils.OrgsEvent;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 多个机构选择
 */
public class OrgsActivity extends BaseCommonActivity {
    ViewHolder viewHolder;
    /**
     * Backs the click handler; it is filled once, in the same order as the list given to the
     * adapter, so list position i is data.get(i).
     */
    ArrayList<FirmBean> data = new ArrayList<>();
    OrgsAdapter adapter;
    FirmListBean beans;

    public static void launcherActivity(Context context) {
        Intent intent = new Intent(context, OrgsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sh_activity_orgs);
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        TitleBarViewHolder holder = getTitleBarViewHolder();
        holder.addTitleBarBackBtn(mContext, "    ");
        holder.setTitleText("选择登录");
        adapter = new OrgsAdapter(mContext);
        viewHolder.list.setAdapter(adapter);
        viewHolder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice is saved first and then mirrored into the in-memory config, which
                // WelcomeActivity reads to show the chosen name and logo.
                AppSpUtils.saveFirmInfo(data.get(position));
                MyApplication.getInstance().getApplicationConfigInfo().setFirmBean(data.get(position));
                WelcomeActivity.launcherActivity(mContext);
                finish();
            }
        });
        viewHolder.ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShLoginActivity.launcherActivity(mContext);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        getData();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveContactData(OrgsEvent event) {
        // Removing the sticky event after reading it keeps EventBus from delivering the same event
        // to later subscribers.
        beans = event.getBeans();
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void getData() {
        // Only a non-empty list changes state; a null result, a null ctn or an empty list leaves
        // data and the adapter empty, so there is no row to tap.
        MyApplication.getHttpManager().executNetworkRequests(new LoginImp(mContext).getOrgInfoListByUser(2,new HttpOnNextListener<FirmListBean>() {
            @Override
            public void onNext(FirmListBean result, String method) {
                if (result!=null&&result.ctn!=null&&result.ctn.size()>0) {
                    data.addAll(result.ctn);
                    adapter.setData(result.ctn);
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is routed like ll_back: reopen the phone login and close this
        // screen, instead of the default back behaviour. Other keys fall through to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ShLoginActivity.launcherActivity(mContext);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_back;
        public ListView list;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_back = (LinearLayout) rootView.findViewById(R.id.ll_back);
            this.list = (ListView) rootView.findViewById(R.id.list);
        }

    }
}
