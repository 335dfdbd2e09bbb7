/*
 * Lists the current organization's members sorted by pinyin and lets the user hand the
 * administrator role to one of them after a confirmation dialog. initView reads the firm from the
 * application config and sets up the list, its footer and the adapter; initData then loads members
 * only when a firm exists. getData asks for every account in one request, appends them to the
 * shared data list, and sortData normalizes and sorts that same list before giving it to the
 * adapter. A row tap indexes into data, so data must stay in the order the adapter shows. A
 * successful transfer updates the firm's creatorId, saves it and tells the adapter, without
 * reloading the list.
 */
package com.belnera.dalbedor.gsl.wode.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.entity.FirmBean;
import com.dalbedor.baseinfo.utils.AppSpUtils;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.wode.net.api.WodeImp;
import com.belnera.dalbedor.gsl.wode.net.entity.AccountVoBean;
import com.belnera.dalbedor.gsl.wode.net.entity.AccountVoListBean;
import com.belnera.dalbedor.gsl.wode.ui.adapter.ChangeManagerAdapter;
import com.belnera.dalbedor.gsl.wode.ui.views.view.sortlistview.CharacterParser;
import com.belnera.dalbedor.gsl.wode.ui.views.view.sortlistview.PinyinComparator;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.dialog.CustomWidthAlertDialog;
import com.belnera.component.widget.dialog.DialogUtils;
import com.belnera.component.widget.textview.CustomDefaultTextView;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChangeOrgManagerActivity extends BaseCommonActivity {
    private ChangeManagerAdapter changeManagerAdapter;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private ImageView titleBarIvBtn;
    ViewHolder viewHolder;
    private FirmBean firmBean;
    private CustomTextView tv_num;
    /**
     * The one list both shown by the adapter and indexed by tap position; getData clears it and a
     * non-empty server response refills it.
     */
    private ArrayList<AccountVoBean> data = new ArrayList<>();
    /**
     * Sent as the page number; because getData asks for Integer.MAX_VALUE items per page, that one
     * page is expected to hold every member.
     */
    private int pageNo = 1;
    private int pageSize = 15;

    public static void startChangeOrgManagerActivity(Context context) {
        context.startActivity(new Intent(context, ChangeOrgManagerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeorgmanager);
    }

    @Override
    protected void initView() {
        // May be null; each later use checks for that: the click listener, the adapter's creatorId
        // ("" when null) and initData, which then skips loading.
        firmBean = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmBean();
        viewHolder = new ViewHolder(mRootView);

        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(mContext, "   ");
        titleBarViewHolder.setTitleText("转让管理员");

        // Taps on the row whose accountId equals the firm's current creatorId do nothing, so the
        // dialog only opens for other members.
        viewHolder.list_members.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the footer view sits past the end of data
                if (position < data.size() && firmBean != null && !firmBean.creatorId.equals(data.get(position).accountId)) {
                    showChangeOrgDialog(data.get(position));
                }
            }
        });

        View botm_view = LayoutInflater.from(mContext).inflate(R.layout.item_changemanagerbottom, null);
        tv_num = botm_view.findViewById(R.id.tv_num);
        // The footer is added before setAdapter, the order ListView needs on older Android
        // versions; it counts as a list position, which is why the listener checks against
        // data.size().
        viewHolder.list_members.addFooterView(botm_view);
        changeManagerAdapter = new ChangeManagerAdapter(mContext, firmBean == null ? "" : firmBean.creatorId);
        viewHolder.list_members.setAdapter(changeManagerAdapter);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
    }

    @Override
    protected void initData() {
        if (firmBean == null) {
            return;
        }
        getData();
    }

    /**
     * Sorts data in place and passes that same list to the adapter, so tap position N and
     * data.get(N) refer to the same member.
     */
    private void sortData() {
        filledData(data);
        Collections.sort(data, pinyinComparator);
        changeManagerAdapter.setData(data);
    }

    /**
     * Precondition: each member's pinyin must be non-null and non-empty, since its first character
     * is read. Example: "zhang" starts with "Z" and is kept; "123li" starts with "1" and becomes
     * "#123li", so members without a Latin initial share a "#" key.
     */
    private void filledData(List<AccountVoBean> innerMembers) {
        for (int i = 0; i < innerMembers.size(); i++) {
            if (!innerMembers.get(i).pinyin.substring(0, 1).toUpperCase().matches("[A-Z]")) {
                innerMembers.get(i).pinyin = "#" + innerMembers.get(i).pinyin;
            }
        }
    }

    private void showChangeOrgDialog(final AccountVoBean bean) {
        // The confirm message appends the member's name; only the confirm button triggers the
        // transfer request.
        CustomWidthAlertDialog customWidthAlertDialog = DialogUtils.createAlertDialog(this,
                "提示", "确定将管理员转让给" + bean.name, new CustomWidthAlertDialog.OnCancelBtnClick("取消"),
                new CustomWidthAlertDialog.OnBtnClickListener("确定") {
                    @Override
                    public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                        changeOwner(bean.accountId);
                    }
                });
        customWidthAlertDialog.show();
    }

    /**
     * 转让管理员接口
     */
    private void changeOwner(final String accountId) {
        // orgId is turned into a String by concatenation; firmBean is non-null here because the
        // click listener only opens the dialog when it is.
        MyApplication.getHttpManager().executNetworkRequests(
                new WodeImp(mContext).changeOwner("" + firmBean.orgId, accountId, new HttpOnNextListener<String>() {
                    @Override
                    public void onError(String result, Throwable e, String url) {

                    }

                    @Override
                    public void onNext(String obj, String url) {
                        ToastUtils.showToast("转让成功");
                        // The in-memory firm is updated first, so the click listener at once
                        // treats the new creator's row as not tappable; then it is saved and the
                        // adapter is told, so the stored and shown creator match.
                        firmBean.creatorId = accountId;
                        AppSpUtils.saveFirmInfo(firmBean);
                        changeManagerAdapter.setCreatorId(accountId);
                    }
                }));
    }

    private void getData() {
        // Cleared before the request so a repeated load does not duplicate members.
        data.clear();
        MyApplication.getHttpManager().executNetworkRequests(
                new WodeImp(mContext).getAccountList("" + firmBean.orgId, pageNo, Integer.MAX_VALUE, new HttpOnNextListener<AccountVoListBean>() {
                    @Override
                    public void onError(String result, Throwable e, String url) {

                    }

                    @Override
                    public void onNext(AccountVoListBean result, String url) {
                        // A null, null-list or empty response leaves data empty and does not touch
                        // the adapter.
                        if (result != null && result.accountVoList != null && result.accountVoList.size() > 0) {
                            data.addAll(result.accountVoList);
                            sortData();
                        }
                    }
                }));
    }

    /**
     * Binds views by id from the activity's root view; only list_members is used by this activity.
     */
    public static class ViewHolder {
        /**
         * ContentView
         */
        public View rootView;
        /**
         * TitleBar
         */
        public LinearLayout ll_title_bar_left;
        public CustomDefaultTextView tv_title_bar_title;
        public LinearLayout ll_title_bar_right;
        public RelativeLayout rl_activity_titlebar;
        public ListView list_members;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            ll_title_bar_left = rootView.findViewById(R.id.ll_title_bar_left);
            tv_title_bar_title = rootView.findViewById(R.id.tv_title_bar_title);
            ll_title_bar_right = rootView.findViewById(R.id.ll_title_bar_right);
            rl_activity_titlebar = rootView.findViewById(R.id.rl_activity_titlebar);
            list_members = rootView.findViewById(R.id.list_members);

        }
    }
}
