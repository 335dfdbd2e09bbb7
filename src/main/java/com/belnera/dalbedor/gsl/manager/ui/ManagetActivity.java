/*
 * Shows a title bar and a horizontal list of person cards, with a skip image that opens
 * MainActivity. initView builds the view holder from mRootView, sets the title and attaches an
 * empty ManagerAdapter to the horizontal list. initData then builds six ManagerBean entries and
 * passes them to that adapter. initData relies on initView having run first, because the adapter
 * it fills is created there and would otherwise be null.
 */
package com.belnera.dalbedor.gsl.manager.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.MainActivity;
import com.belnera.dalbedor.gsl.manager.net.entity.ManagerBean;
import com.belnera.dalbedor.gsl.manager.ui.adapter.ManagerAdapter;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.widget.listview.hlv.HorizontalListView;
import com.belnera.component.widget.textview.CustomDefaultTextView;

import java.util.ArrayList;

public class ManagetActivity extends BaseCommonActivity {
    ManagerAdapter adapter;
    ViewHolder viewHolder;

    /**
     * Backing list for the adapter, created empty with the activity; initData appends six entries
     * to it and does not clear it first.
     */
    private ArrayList<ManagerBean> data = new ArrayList<>();

    /**
     * Static entry point that starts this screen from any Context.
     */
    public static void launcherActivity(Context context) {
        context.startActivity(new Intent(context, ManagetActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here, so mRootView and the ids looked up in ViewHolder come from
        // activity_manager.
        setContentView(R.layout.activity_manager);
    }

    @Override
    protected void initView() {
        // Every view used below is resolved once here through the holder rather than looked up
        // again later.
        viewHolder = new ViewHolder(mRootView);
        getTitleBarViewHolder().setTitleText("示例协会");
        // The adapter starts with no data and is attached at once; its rows appear only after
        // initData calls setData.
        adapter = new ManagerAdapter(mContext);
        viewHolder.vp_picture.setAdapter(adapter);

        // The skip image only opens MainActivity and does not finish this activity, so Back
        // returns here.
        viewHolder.iv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.launcherActivity(mContext);
            }
        });
    }

    @Override
    protected void initData() {
        // Each card takes a mipmap resource id as pic, not a loaded image.
        ManagerBean bean1 = new ManagerBean();
        bean1.pic = R.mipmap.gyl;
        bean1.name = "张三";
        // The embedded newline characters split the duty text, so this entry has three lines and
        // the third and fourth entries have two.
        bean1.duty = "全国政协副主席\n示例协会主席\n示例联盟会长";

        ManagerBean bean2 = new ManagerBean();
        bean2.pic = R.mipmap.xlj;
        bean2.name = "李四";
        bean2.duty = "中央统战部副部长\n示例协会党组书记、常务副主席\n示例联盟副会长";

        ManagerBean bean3 = new ManagerBean();
        bean3.pic = R.mipmap.fys;
        bean3.name = "王五";
        bean3.duty = "示例协会党组副书记、副主席\n示例联盟副会长";

        ManagerBean bean4 = new ManagerBean();
        bean4.pic = R.mipmap.xjr;
        bean4.name = "赵六";
        bean4.duty = "示例协会党组副主席\n示例联盟副会长";

        ManagerBean bean5 = new ManagerBean();
        bean5.pic = R.mipmap.hr;
        bean5.name = "钱七";
        bean5.duty = "示例协会党组副主席\n示例联盟副会长";

        ManagerBean bean6 = new ManagerBean();
        bean6.pic = R.mipmap.lzq;
        bean6.name = "孙八";
        bean6.duty = "示例协会党组副主席、党组成员\n示例联盟副会长";

        // The order of these calls sets the order of the cards in the horizontal list, from the
        // first entry to the sixth.
        data.add(bean1);
        data.add(bean2);
        data.add(bean3);
        data.add(bean4);
        data.add(bean5);
        data.add(bean6);

        // The adapter receives the same ArrayList instance, so later changes to data affect what
        // it holds.
        adapter.setData(data);
    }


    /**
     * Caches typed references to the views in the inflated layout; some fields, such as the title
     * bar parts and iv_logo, are filled here but not read by this activity.
     */
    public static class ViewHolder {
        public View rootView;

        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public ImageView iv_logo;
        public HorizontalListView vp_picture;
        public ImageView iv_skip;

        /**
         * Each cast assumes the view with that id in the layout has the matching type; a different
         * type would throw ClassCastException here.
         */
        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.iv_logo = (ImageView) rootView.findViewById(R.id.iv_logo);
            this.vp_picture = (HorizontalListView) rootView.findViewById(R.id.vp_picture);
            this.iv_skip = (ImageView) rootView.findViewById(R.id.iv_skip);
        }

    }
}
