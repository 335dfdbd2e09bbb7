/*
 * Pages through image messages at full size, showing each page's progress bar until its image
 * loads. The constructor inflates four page views once, and each position reuses the view at
 * position % 4. destroyItem removes that same view. setData swaps in the message list and
 * refreshes. A long press on an image passes the message to the save-to-gallery dialog.
 */
package com.belnera.im.control.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.request.target.Target;
import com.belnera.component.imageloader.LoaderListener;
import com.belnera.im.Isolationlayer.IMDialogUtils;
import com.belnera.im.Isolationlayer.ImageLoader;
import com.belnera.im.R;
import com.belnera.im.control.view.widget.PhotoView;
import com.belnera.im.model.entity.MsgBean;

import java.util.ArrayList;

public class BigImgPagerAdapter extends MyPagerAdapter {

    ArrayList<View> view_array = new ArrayList<View>();
    ArrayList<MsgBean> array;
    LayoutInflater inflater;
    Context context;

    public BigImgPagerAdapter(Context context) {
        view_array.clear();
        this.context = context;
        inflater = LayoutInflater.from(context);

        // Positions four apart share one view, so pages 1 and 5 both use index 1. The pager must
        // therefore keep no more than four pages attached at a time.
        for (int i = 0; i < 4; i++) {
            View view = inflater.inflate(R.layout.imgitem, null);
            view_array.add(view);
        }
    }

    public void setData(ArrayList<MsgBean> array) {
        this.array = array;
        this.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(view_array.get(position % 4));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int index = position % 4;
        View view = view_array.get(index);
        final PhotoView iv = (PhotoView) view.findViewById(R.id.iv);
        final ProgressBar pro = (ProgressBar) view.findViewById(R.id.pro);

        pro.setVisibility(View.VISIBLE);
        // getCount returns 0 while array is null, so this line is reached only after setData.
        final MsgBean bean = array.get(position);

        //Glide图片预览大图
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url;
                if (bean.getIssender().equals("1")) {
                    //发送的优先显示网络url，否则显示本地图片
                    if (bean.getUrlpath().contains("203.0.113.21"))
                        url=""+bean.getUrlpath();
                    else
                        url="file://" + bean.getPath();
                } else {
                    // A received image without the fixed host gets a download URL built from its
                    // content buffer plus &sp= and the message type.
                    if (bean.getUrlpath().contains("203.0.113.21"))
                        url=""+bean.getUrlpath();
                    else
                        url=ImageLoader.getImageDownloadUrl(bean.getContentbuffer()+"&sp="+bean.getMessageType());
                }
                ImageLoader.load(context, iv, Uri.parse(url), null, new LoaderListener() {
                    @Override
                    public void onSuccess(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The progress bar is hidden only on success. onError leaves it visible.
                        pro.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e, Object model, Target target, boolean isFirstResource) {

                    }
                });
            }
        });

        iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDialog(bean);
                return true;
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return array == null ? 0 : array.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are matched by identity, because instantiateItem returns the page view itself as
        // the key.
        return arg0 == arg1;
    }

    private void showDialog(final MsgBean bean) {
        IMDialogUtils.saveBItmapToGallery(context, bean);
    }
}
