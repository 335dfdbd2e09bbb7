/*
 * Builds and controls a bottom share popup that lists one icon per ShareInfoBeans entry in a
 * single-row grid. Both constructors store their arguments and then call initPopwindow, which
 * inflates the layout and wires the cancel button, the grid and the root view. It creates
 * popwindow only when shareList is non-null and non-empty; otherwise the field stays null. show
 * anchors the popup to mRootView. Tapping an item starts the share path for that entry's type and
 * then dismisses the popup.
 */
package com.belnera.meet.ui.control.view;

import android.support.annotation.DrawableRes;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.belnera.component.widget.dialog.CustomPopwindow;
import com.belnera.component.widget.dialog.DialogUtils;
import com.belnera.component.widget.textview.base.CustomTextView;
import com.belnera.meet.R;
import com.belnera.meet.ui.util.MeetShareByUmeng;
import com.belnera.sdk.help.ShareUtils;

import java.util.HashMap;
import java.util.List;

public class MeetShareView {

    /**
     * Set only by initPopwindow; getPopwindow, show and dismiss read it afterwards.
     */
    private CustomPopwindow popwindow;
    private AppCompatActivity context;
    private List<ShareInfoBeans> shareList;
    private String title;
    /**
     * Anchor view passed to showAtBottom when the popup is shown.
     */
    private View mRootView;
    private HashMap<String, String> data;

    public MeetShareView(AppCompatActivity context, List<ShareInfoBeans> shareList,
                         String title, View mRootView) {
        this.context = context;
        this.shareList = shareList;
        this.title = title;
        this.mRootView = mRootView;
        initPopwindow();
    }
    public MeetShareView(AppCompatActivity context, List<ShareInfoBeans> shareList,
                         String title,HashMap<String, String> data, View mRootView) {
        this.context = context;
        this.shareList = shareList;
        this.title = title;
        this.data=data;
        this.mRootView = mRootView;
        initPopwindow();
    }

    private void initPopwindow() {
        if (shareList != null && shareList.size() > 0) {

            // Content is attached later with setContentView, once every listener on the inflated
            // view is wired.
            popwindow = DialogUtils.createPopwindow(context, null, null);
            View rootView = View.inflate(context, R.layout.meet_layout_share_view, null);

            TextView tv_share_text = rootView.findViewById(R.id.tv_share_text);
            GridView gv_share_icons = rootView.findViewById(R.id.gv_share_icons);
            rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popwindow.dismiss();
                }
            });
            tv_share_text.setText(title);
            gv_share_icons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The grid position indexes straight into shareList, the same list the adapter
                    // renders, so each position maps to the entry drawn there.
                    ShareInfoBeans shareInfoBean = shareList.get(position);
                    // WEIXIN entries get the source-4 tag and share through ShareUtils directly,
                    // skipping the short-link step. WEIXIN_CIRCLE gets tag 4 and QQ gets tag 5,
                    // while every other type gets no tag. All of those non-WEIXIN entries share
                    // through MeetShareByUmeng, which shortens the URL first.
                    if (shareInfoBean.shareType == ShareUtils.SHARE_TYPE.WEIXIN) {
                        // h5Url is rewritten on the bean stored in shareList, so the change
                        // persists across taps; withSource keeps repeated taps from stacking the
                        // tag.
                        shareInfoBean.h5Url = withSource(shareInfoBean.h5Url, "&applySource=4");
                        ShareUtils shareUtils = new ShareUtils(context, shareInfoBean);
                        shareUtils.shareWebContent();
                    } else {
                        if (shareInfoBean.shareType == ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE) {
                            shareInfoBean.h5Url = withSource(shareInfoBean.h5Url, "&applySource=4");
                        } else if (shareInfoBean.shareType == ShareUtils.SHARE_TYPE.QQ) {
                            shareInfoBean.h5Url = withSource(shareInfoBean.h5Url, "&applySource=5");
                        }
                        MeetShareByUmeng shareUtils = new MeetShareByUmeng(context, shareInfoBean);
                        shareUtils.shareWebContent();
                    }
                    // Runs after the share call returns, on every branch.
                    dismiss();
                }
            });
            // Taps that reach the root view itself also close the popup.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // One column per entry keeps every icon on a single row; for example, three entries
            // give three columns.
            gv_share_icons.setNumColumns(shareList.size());
            gv_share_icons.setAdapter(new MyAdapter());
            popwindow.setContentView(rootView);

        }
    }

    /**
     * Appends tag unless url already ends with it. Example: "a?id=1" with "&applySource=4" becomes
     * "a?id=1&applySource=4", and a second call returns that string unchanged.
     */
    private static String withSource(String url, String tag) {
        return url != null && url.endsWith(tag) ? url : url + tag;
    }

    public CustomPopwindow getPopwindow() {
        return popwindow;
    }

    public void show() {
        popwindow.showAtBottom(mRootView);
    }

    public void dismiss() {
        // Dismisses only while showing, so calls from both the item click and the root click do
        // nothing once the popup is closed.
        if (popwindow.isShowing()) {
            popwindow.dismiss();
        }
    }

    /**
     * Feeds shareList to the grid; the item id is simply the position.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shareList.size();
        }

        @Override
        public Object getItem(int position) {
            return shareList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Builds a new label on each call, with the entry's icon drawn above its centered name
            // at text size 14.
            TextView textView = new CustomTextView(context);
            textView.setTextSize(14);

            ShareInfoBeans bShareBean = shareList.get(position);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, bShareBean.itemIconResId, 0, 0);
            textView.setText(bShareBean.itemName);
            textView.setGravity(Gravity.CENTER);
            return textView;
        }
    }


    /**
     * A ShareInfoBean extended with the icon resource and the label shown in the grid; item clicks
     * pass the whole object to the share helpers.
     */
    public static class ShareInfoBeans extends ShareUtils.ShareInfoBean {

        @DrawableRes
        public int itemIconResId;
        public String itemName;

        public ShareInfoBeans(String title, String content, String h5Url, ShareUtils.SHARE_TYPE shareType, int itemIconResId, String itemName) {
            super(title, content, h5Url, shareType);
            this.itemIconResId = itemIconResId;
            this.itemName = itemName;
        }

        public ShareInfoBeans(String title, String content, String h5Url, ShareUtils.SHARE_TYPE shareType, int itemIconResId, int imageResId, String imageUrl, String itemName) {
            super(title, content, h5Url, shareType);
            // Also sets the inherited imageResId and imageUrl, which the shorter constructor
            // leaves at their defaults.
            this.imageResId = imageResId;
            this.imageUrl = imageUrl;
            this.itemIconResId = itemIconResId;
            this.itemName = itemName;
        }
    }


}
