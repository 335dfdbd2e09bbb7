package com.belnera.component.photopicker;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnera.component.imageloader.ImageLoadConfig;
import com.belnera.component.imageloader.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片预览：左右滑动查看图片，顶部显示“当前/总数”。
 * 参数见PhotoPreviewIntent：extra_all_photos（全部图片，没有时用extra_photos）、extra_current_item、click_image（点击图片关闭）
 */
public class PhotoPreviewActivity extends AppCompatActivity {

    public static final String EXTRA_PHOTOS = "extra_photos";
    public static final String EXTRA_ALL_PHOTOS = "extra_all_photos";
    public static final String EXTRA_CURRENT_ITEM = "extra_current_item";
    public static final String EXTRA_CLICK_IMAGE = "click_image";

    private ArrayList<String> paths;
    private TextView tvIndex;
    private boolean clickImage;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paths = (ArrayList<String>) getIntent().getSerializableExtra(EXTRA_ALL_PHOTOS);
        if (paths == null) {
            paths = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        }
        if (paths == null) {
            paths = new ArrayList<>();
        }
        clickImage = getIntent().getBooleanExtra(EXTRA_CLICK_IMAGE, false);
        int current = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0), paths.size() - 1));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PreviewAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex(position);
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tvIndex = new TextView(this);
        tvIndex.setTextColor(Color.WHITE);
        tvIndex.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        root.addView(tvIndex, lp);
        setContentView(root);
        pager.setCurrentItem(current);
        updateIndex(current);
    }

    private void updateIndex(int position) {
        tvIndex.setText(paths.isEmpty() ? "" : (position + 1) + "/" + paths.size());
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(PhotoPreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String path = paths.get(position);
            Object model = path != null && path.startsWith("http") ? path : new File(path);
            ImageLoader.load(PhotoPreviewActivity.this, imageView, model,
                    new ImageLoadConfig.Builder().setCropType(ImageLoadConfig.FIT_CENTER).build(), null);
            if (clickImage) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
