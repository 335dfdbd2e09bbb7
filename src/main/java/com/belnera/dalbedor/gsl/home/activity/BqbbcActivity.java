/*
 * Shows a screen whose only behaviour is a title bar with a back button and the fixed title below,
 * plus bound references to an empty-page view and a list. The static launcher starts it with an
 * organisation id and a type as intent extras.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belnera.dalbedor.R;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.component.widget.listview.CustomListView;
import com.belnera.component.widget.textview.CustomDefaultTextView;

/*
 *“百企帮百村”开展情况
 */
public class BqbbcActivity extends BaseCommonActivity {

   /**
    * Set verbatim as the title bar text in initView.
    */
   private String titleString = "“百企帮百村”开展情况";//标题

    /**
     * Assigned in initView from mRootView, so it is null until that callback has run.
     */
    ViewHolder viewHolder;

    /**
     * “百企帮百村”开展情况
     *
     * @param context
     *
     */
    public static void startGsbqwActivity(Context context ,long iacId,int type) {
        // Extras are stored under the keys "iacId" and "type"; BrillianceActivity passes its
        // current level as the type.
        Intent intent = new Intent(context, BqbbcActivity.class);
        intent.putExtra("iacId", iacId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Looks up each child view once by id so later code reads fields instead of calling
     * findViewById again; a field is null if its id is absent from the inflated layout.
     */
    public static class ViewHolder {
        public View rootView;
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public DefaultPageView dpv_empty;
        public CustomListView list_gsbqw;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ll_title_bar_left = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_left);
            this.tv_title_bar_title = (CustomDefaultTextView) rootView.findViewById(R.id.tv_title_bar_title);
            this.ll_title_bar_right = (LinearLayout) rootView.findViewById(R.id.ll_title_bar_right);
            this.rl_activity_titlebar = (RelativeLayout) rootView.findViewById(R.id.rl_activity_titlebar);
            this.dpv_empty = (DefaultPageView) rootView.findViewById(R.id.dpv_empty);
            this.list_gsbqw = (CustomListView) rootView.findViewById(R.id.list_gsbqw);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_bqbbc);
    }

    @Override
    protected void initView() {
        // mRootView is supplied by the base activity and must already hold the ngo_activity_bqbbc
        // layout set in onCreate.
        viewHolder = new ViewHolder(mRootView);

        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        // Adds the back button before the title is set, so the title bar holds both.
        titleBarViewHolder.addTitleBarBackBtn(mContext);
        titleBarViewHolder.setTitleText(titleString);



    }

    @Override
    protected void initData() {
    }

}
