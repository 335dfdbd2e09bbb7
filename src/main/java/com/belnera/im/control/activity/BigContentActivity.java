/*
 * Shows the "content" intent extra as large text across the screen. After the first layout pass it
 * compares the text's height with the display height. Shorter text gets visible top and bottom
 * spacers that split the free space so the text sits above centre, while longer text loses the
 * spacers and gains fixed padding. Tapping the outer layout or the content closes the activity
 * with a fade.
 */
package com.belnera.im.control.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnera.im.R;
import com.belnera.im.utils.CommonUtil;

public class BigContentActivity  extends Activity {
    /**
     * 如果没有超过一屏，就居中显示文本，否则设置文本的内边距
     */
    TextView big_tv ;
    LinearLayout ll_top,ll_botm;
    String content;
    /**
     * Full display height in pixels from the default display metrics, set in onCreate before
     * initView registers the layout listener that reads it.
     */
    int screenHeigh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bigcontent);
        content = getIntent().getStringExtra("content");
        //屏幕高度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeigh = dm.heightPixels;
        initView();
    }

    private void initView(){
        big_tv = (TextView)findViewById(R.id.big_tv);
        big_tv.setText(content);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        ll_botm = (LinearLayout)findViewById(R.id.ll_botm);
        ViewTreeObserver vto = big_tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the listener runs only once; the layout-param and padding
                // changes below cause another layout pass that would otherwise call it again.
                big_tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                if(big_tv.getHeight()<screenHeigh){

                    ll_top.setVisibility(View.VISIBLE);
                    ll_botm.setVisibility(View.VISIBLE);
                    //设置上下的比例，取黄金分割，0.618
                    int bh = (int) ((screenHeigh-big_tv.getHeight())*0.618);
                    // Taking th as the remainder keeps top, text and bottom summing exactly to the
                    // screen height despite truncation.
                    int th = screenHeigh-big_tv.getHeight()-bh;
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,th);
                    ll_top.setLayoutParams(lp);  //top控制
                    lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,bh);
                    ll_botm.setLayoutParams(lp);
                }else{
                    // Text as tall as the screen or taller hides both spacers and gets 20dp side,
                    // 46dp top and 22dp bottom padding instead.
                    big_tv.setPadding(CommonUtil.dip2px(BigContentActivity.this,20),CommonUtil.dip2px(BigContentActivity.this,46),CommonUtil.dip2px(BigContentActivity.this,20),CommonUtil.dip2px(BigContentActivity.this,22));  //text init
                    ll_top.setVisibility(View.GONE);
                    ll_botm.setVisibility(View.GONE);
                }
            }
        });

        // The outer layout and the content area each close the activity the same way, with a fade.
        findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            }
        });
        findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            }
        });
    }

}
