/*
 * Shows one image, passed as the "url" intent extra, in a window stretched to full width and
 * height and pinned to the top. initView loads the image with WodeImageLoader and plays an
 * EasyTransition enter animation. Tapping the container or pressing back plays a 300 ms exit
 * transition.
 */
package com.belnera.dalbedor.base.viewfactory;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.wode.utils.WodeImageLoader;
import com.belnera.component.base.activity.BaseCommonActivity;

public class ShowBigImgActivity extends BaseCommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.TOP);
        setContentView(R.layout.activity_showbigimg);
    }

    @Override
    protected void initView() {
        String logo = getIntent().getStringExtra("url");
        ImageView iv_logo = (ImageView) findViewById(R.id.iv_userphoto);
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
        WodeImageLoader.load(mContext, iv_logo, logo);
        // Transition errors are only logged, so the image stays on screen even if the animation
        // cannot run.
        try {
            long transitionDuration = 300;
            EasyTransition.enter(mContext,transitionDuration,new DecelerateInterpolator(), null);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EasyTransition.exit(mContext,300,new DecelerateInterpolator());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * super.onBackPressed is not called, so the exit transition replaces the default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        try {
            EasyTransition.exit(mContext,300,new DecelerateInterpolator());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
