/*
 * Full-screen viewer for the chat images passed in the intent. onCreate copies the MsgBean list,
 * adds a SmoothImageView overlay that animates in from the tapped thumbnail's position and size,
 * and loads the selected image into it. When that load finishes or fails, the overlay is hidden
 * and the FixedViewPager, opened on the same index, takes over. While the activity is open, an
 * IMMessageImgCallBack registered with ChatCallbackManager adds or removes list entries and
 * refreshes the adapter; onDestroy unregisters it and any broadcast receiver.
 */
package com.belnera.im.control.activity;

import android.content.BroadcastReceiver;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;
import com.belnera.component.imageloader.LoaderListener;
import com.belnera.im.Isolationlayer.ImageLoader;
import com.belnera.im.R;
import com.belnera.im.control.adapter.BigImgPagerAdapter;
import com.belnera.im.control.base.messagecallback.ChatCallbackManager;
import com.belnera.im.control.base.messagecallback.IMMessageImgCallBack;
import com.belnera.im.control.view.FixedViewPager;
import com.belnera.im.control.view.SmoothImageView;
import com.belnera.im.model.entity.MsgBean;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class BIgImgDetailActivity extends AppCompatActivity {

    FixedViewPager mViewPager;
    FrameLayout smooth_ll;
    SmoothImageView smooth_iv;
    /**
     * This is the activity's own list built from the intent extra; the pager adapter and the image
     * callback both work on it.
     */
    private ArrayList<MsgBean> array = new ArrayList<>();

    BroadcastReceiver mBroadcastReceiver;

    @Override
    protected void onPause() {
        super.onPause();
        // When finishing, passing 0,0 makes the system play no exit animation for this activity.
        if(isFinishing()){
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        if(mBroadcastReceiver!=null){
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        // Balances the registration at the end of onCreate; if onCreate returned early, the field
        // is still null when it is passed here.
        ChatCallbackManager.getInstance().removeIMMessageImgCallBack(mIMMessageImgCallBack);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bigimgdetail);
        PushAgent.getInstance(this).onAppStart();
        // check is the index of the tapped image; location and size describe where it sat on the
        // previous screen and feed the overlay's entry animation.
        int check = getIntent().getIntExtra("check", 0);
        int mLocationX = getIntent().getIntExtra("locationX", 0);
        int mLocationY = getIntent().getIntExtra("locationY", 0);
        int mWidth = getIntent().getIntExtra("width", 0);
        int mHeight = getIntent().getIntExtra("height", 0);
        ArrayList<MsgBean> tempArray = getIntent().getParcelableArrayListExtra("imgs");
        // A missing list leaves array empty, which makes the bounds test below return.
        if (tempArray != null) {
            array.addAll(tempArray);
        }
        mViewPager = (FixedViewPager) findViewById(R.id.viewPager);
        smooth_ll = (FrameLayout) findViewById(R.id.smooth_ll);

        // The overlay view is built in code and added to smooth_ll; tapping it closes the
        // activity.
        smooth_iv = new SmoothImageView(this);
        smooth_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        smooth_iv.setOriginalInfo(mWidth, mHeight, mLocationX, mLocationY);//图片动画效果的初始化
        smooth_iv.transformIn();
        smooth_iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        smooth_iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        smooth_ll.addView(smooth_iv);

        // Only the upper bound is checked. An index at or past the end returns before loading,
        // adapter setup and callback registration, so only the overlay remains; check defaults to
        // 0, so an empty list also stops here.
        if (array.size() <= check) {
            return;
        }
        MsgBean msgbean = array.get(check);
        // Example for the receiver branch: contentbuffer "abc" with message type 3 gives
        // getImageDownloadUrl("abc&sp=3").
        String url_;
        //含有服务器地址就使用网络地址，否则发送方使用本地路径，接收方使用下载地址
        if(msgbean.getIssender().equals("1")){
            if(msgbean.getUrlpath().contains("203.0.113.21")){
                url_ = ""+msgbean.getUrlpath();
            }else{
                url_="file://"+msgbean.getPath();
            }
        }else{
            if(msgbean.getUrlpath().contains("203.0.113.21")){
                url_=""+msgbean.getUrlpath();
            }else{
                url_ = ImageLoader.getImageDownloadUrl(msgbean.getContentbuffer()+"&sp="+msgbean.getMessageType());
            }
        }
        // The six-argument load uses createImgLoadConfig(), with no placeholder and the default
        // icon on error. Either outcome hides the overlay and shows the pager, so a failed load
        // still reveals it.
        ImageLoader.load(this, smooth_iv, Uri.parse(url_), null, new LoaderListener() {

            @Override
            public void onSuccess(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                smooth_ll.setVisibility(View.GONE);
                mViewPager.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Exception e, Object model, Target target, boolean isFirstResource) {
                smooth_ll.setVisibility(View.GONE);
                mViewPager.setVisibility(View.VISIBLE);
            }
        },0);

        // The adapter gets the same array the callback changes later, and setCurrentItem opens the
        // pager on the tapped image.
        final BigImgPagerAdapter adapter = new BigImgPagerAdapter(BIgImgDetailActivity.this);

        mViewPager.setAdapter(adapter);
        adapter.setData(array);
        mViewPager.setCurrentItem(check);

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mIMMessageImgCallBack = new IMMessageImgCallBack(){

            @Override
            public void onImgChangeSttaus(String type, MsgBean bean){
                // "arrow_left_gray" removes the last item, which needs a non-empty list; any other
                // type appends bean. setData is called again after each change.
                if(type.equals("arrow_left_gray")){
                    array.remove(array.size()-1);
                }else{
                    array.add(bean);
                }
                adapter.setData(array);
            }

            @Override
            public void onAnimStatus(){}
        };

        ChatCallbackManager.getInstance().addIMMessageImgCallBack(mIMMessageImgCallBack);

    }

    private IMMessageImgCallBack mIMMessageImgCallBack;

}
