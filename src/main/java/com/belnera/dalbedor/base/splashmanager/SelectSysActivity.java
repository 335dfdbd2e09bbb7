/*
 * Full-screen chooser between two login systems. Tapping either row opens that system's login
 * activity and then finishes this screen, so going back does not return here.
 */
package com.belnera.dalbedor.base.splashmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.login.ui.LoginActivity;
import com.belnera.dalbedor.sh.login.ui.ShLoginActivity;
import com.belnera.component.base.activity.BaseCommonActivity;

public class SelectSysActivity extends BaseCommonActivity {

    ViewHolder viewHolder;

    public static void activityLauncher(@NonNull Context context) {
        context.startActivity(new Intent(context, SelectSysActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature and fullscreen flag are set before super.onCreate and setContentView,
        // because requestWindowFeature must come before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sys);
    }



    @Override
    protected void initView() {
        // mRootView comes from the base class and must already hold the inflated layout. Otherwise
        // the lookups in ViewHolder return null.
        viewHolder = new ViewHolder(mRootView);
        viewHolder.ll_gsl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNgo();

            }
        });
        viewHolder.ll_sh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoCoc();
            }
        });
    }
    @Override
    protected void initData() {

    }

    /**
     * The ll_gsl row leads here: it opens the Gsl LoginActivity and closes the chooser.
     */
    private void gotoNgo(){
        LoginActivity.launcherActivity(mContext);
        finish();
    }

    /**
     * The ll_sh row leads here: it opens ShLoginActivity and closes the chooser.
     */
    private void gotoCoc(){
        ShLoginActivity.launcherActivity(mContext);
        finish();
    }

    /**
     * Looks up the two clickable rows under rootView once and keeps them.
     */
    public static class ViewHolder{
        public View rootView;
        public LinearLayout ll_gsl;
        public LinearLayout ll_sh;
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_gsl = (LinearLayout) rootView.findViewById(R.id.ll_gsl);
            this.ll_sh = (LinearLayout) rootView.findViewById(R.id.ll_sh);
        }

    }

}
