/*
 * Searches the members of the current firm by keyword and lists the results 20 per page. A search
 * starts either from the keyword extra at launch or from the keyboard's search action; the
 * keyboard path also stores the term in search history and posts a SearchEvent. Pull-to-refresh
 * restarts at page 1, and stopping the scroll on the last row fetches the next page while count is
 * larger than the rows held. Every reply appends to data, which backs the adapter, row clicks and
 * paging, so data, pageNo, count and keyWord must be reset or advanced together. Rows open
 * MemberInfoActivity, and more offers a call or SMS to the member.
 */
package com.belnera.dalbedor.sh.member.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.SearchDataManager;
import com.dalbedor.baseinfo.database.entity.HistorySearchBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.sh.constant.ShConstantInfo;
import com.belnera.dalbedor.sh.member.net.api.MemberImp;
import com.belnera.dalbedor.sh.member.net.entity.MemberBean;
import com.belnera.dalbedor.sh.member.net.entity.MemberListBean;
import com.belnera.dalbedor.sh.member.net.entity.OrgInfoVoListBean;
import com.belnera.dalbedor.sh.member.ui.adapter.SearchAdapter;
import com.belnera.dalbedor.sh.member.utils.SearchEvent;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.apputils.HideSoftKeyBoard;
import com.belnera.component.apputils.IntentUtils;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.textview.CleanEditText;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SearchActivity extends BaseCommonActivity implements View.OnClickListener {
    ViewHolder viewHolder;
    /**
     * keyWord is the term that paging and refresh reuse. orgId is the firm id in text form, and
     * every request is sent with it.
     */
    private String keyId, keyWord, orgId;
    /**
     * Holds every row loaded so far across all pages, in list order. A list position therefore
     * indexes straight into it.
     */
    ArrayList<MemberBean> data = new ArrayList<>();
    SearchAdapter adapter;
    View popupView;
    /**
     * pageNo counts from 1. count is the server's totalMemberCount from the last reply that had
     * rows, and the scroll listener compares it with data.size().
     */
    int pageNo = 1, pageSize = 20, count;

    public static void laucherActivity(Context context, String keyWord, String keyId) {
        context.startActivity(new Intent(context, SearchActivity.class).putExtra("keyWord", keyWord).putExtra("keyId", keyId));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void initView() {
        keyId = getIntent().getStringExtra("keyId");
        keyWord = getIntent().getStringExtra("keyWord");
        // The firm id is turned into a String by appending an empty string.
        orgId = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId() + "";
        viewHolder = new ViewHolder(mRootView);
        viewHolder.tv_cancel.setOnClickListener(this);
        // A launch keyword is placed in the box with the cursor at its end, and page 1 is
        // requested at once. With no keyword the list stays empty until the user searches.
        if (!TextUtils.isEmpty(keyWord)) {
            viewHolder.et_search.setText(keyWord);
            viewHolder.et_search.setSelection(keyWord.length());
            getData(keyId, keyWord);
        }

        viewHolder.et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    {
                        HideSoftKeyBoard.hideSoftKeyboard(mContext);
                        String searchName = viewHolder.et_search.getText().toString().trim();
                        // A blank or whitespace-only entry only hides the keyboard. No history
                        // entry is saved and no request is sent.
                        if (!TextUtils.isEmpty(searchName)) {
                            HistorySearchBean bean = new HistorySearchBean();
                            // History entries are keyed per user and firm as userId + "_" +
                            // firmId. Entries typed here get type "1" and an empty keyId and ext.
                            bean.setUserIdAndOrgId(BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserId() + "_" + BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId());
                            bean.setKeyId("");
                            bean.setContent(searchName);
                            bean.setType("1");
                            bean.setTime(System.currentTimeMillis());
                            bean.setExt("");
                            SearchDataManager.getInstance(mContext).saveOrUpdateRecord(bean);

                            EventBus.getDefault().post(new SearchEvent());
                            // data must be cleared and pageNo reset before getData, because onNext
                            // appends to data. Otherwise the new results would follow the old
                            // ones.
                            data.clear();
                            pageNo = 1;
                            // Storing the term in keyWord makes later pages and pull-to-refresh
                            // repeat this search, not the launch keyword.
                            keyWord = searchName;
                            getData("", searchName);
                        }
                        // Returning false leaves the action unconsumed, so the editor's default
                        // handling still runs.
                        return false;
                    }
                }
                return false;
            }
        });
        adapter = new SearchAdapter(mContext);
        viewHolder.list_search.setAdapter(adapter);
        viewHolder.list_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The member's organisation list is posted as a sticky event before the launch, so
                // a subscriber that registers later still receives it.
                EventBus.getDefault().postSticky(new SearchEvent(data.get(position).orgInfoVoList));
                MemberInfoActivity.laucherActivity(mContext, data.get(position).memberId, data.get(position).memberType, data.get(position).name);
            }
        });
        viewHolder.list_search.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example with count 45: the first page fills 20 rows, and reaching row 19 loads
                // page 2 to make 40. Reaching row 39 loads page 3 to make 45, after which count is
                // no longer larger and loading stops.
                if (scrollState == SCROLL_STATE_IDLE && viewHolder.list_search.getLastVisiblePosition() == data.size() - 1) {
                    /*当滑到底部时自动加载*/
                    if (count > data.size()) {
                        pageNo++;
                        getData(keyId, keyWord);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View firstView = view.getChildAt(firstVisibleItem);
                if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) { //列表在顶部时才允许下拉刷新
                    viewHolder.srf.setEnabled(true);
                } else {
                    viewHolder.srf.setEnabled(false);

                }
            }
        });

        viewHolder.srf.setColorSchemeColors(0xFF2F72BF);
        viewHolder.srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once, not when the reply arrives. The list then
                // reloads from page 1 with data cleared.
                viewHolder.srf.setRefreshing(false);
                data.clear();
                pageNo = 1;
                getData(keyId, keyWord);
            }
        });

    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    private void getData(String keyId, String keywords) {
        MyApplication.getHttpManager().executNetworkRequests(new MemberImp(mContext).findMemberListByParam(orgId, keywords, pageNo, pageSize, new HttpOnNextListener<MemberListBean>() {
            @Override
            public void onNext(MemberListBean result, String method) {
                viewHolder.tv_count.setVisibility(View.VISIBLE);
                // Only a reply with rows updates count and appends to data. An empty reply for a
                // later page changes nothing on screen.
                if (result != null && result.memberList != null && result.memberList.size() > 0) {
                    count = result.totalMemberCount;
                    viewHolder.tv_count.setText("共有" + result.totalMemberCount + "个搜索结果");
                    data.addAll(result.memberList);
                    adapter.setData(data);
                    // The empty view and the list switch places only on page 1. Later pages just
                    // grow the list already shown.
                    if (pageNo == 1) {
                        viewHolder.ll_empty.setVisibility(View.GONE);
                        viewHolder.list_search.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty first page shows the empty view and zeroes count, so the scroll
                    // listener stops asking for more pages.
                    if (pageNo == 1) {
                        viewHolder.ll_empty.setVisibility(View.VISIBLE);
                        viewHolder.list_search.setVisibility(View.GONE);
                        count = 0;
                        viewHolder.tv_count.setText("共有0个搜索结果");
                        adapter.setData(data);
                    }
                }
            }

            @Override
            public void onError(String code, Throwable e, String method) {
                // A failed later page steps pageNo back so that page loads again, and the shown rows stay. A failed page 1
                // resets the count and redraws the adapter with whatever data holds.
                if (pageNo == 1) {
                    count = 0;
                    viewHolder.tv_count.setText("共有0个搜索结果");
                    adapter.setData(data);
                } else {
                    pageNo--;
                }
            }
        }));
    }

    /**
     * Shows a small popup beside iv, shifted 50dp to the left, with a mobile action and an SMS
     * action. These call call with handler type 1 and 2, then dismiss the popup. A background
     * drawable is set because PopupWindow needs one for outside touches to dismiss it on older
     * Android versions.
     */
    public void more(MemberBean bean, ImageView iv) {
        View popView = View.inflate(mContext, R.layout.layout_pop_call, null);
        LinearLayout ll_mobile = (LinearLayout) popView.findViewById(R.id.ll_mobile);
        LinearLayout ll_sms = (LinearLayout) popView.findViewById(R.id.ll_sms);
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        AnimationDrawable drawable = new AnimationDrawable();
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        ll_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(bean, 1);
                popupWindow.dismiss();
            }
        });
        ll_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(bean, 2);
                popupWindow.dismiss();
            }
        });
        popupWindow.showAsDropDown(iv, -DensityUtil.dp2px(50), 0);
    }

    /**
     * Handler type 2 sends an SMS, and any other value places a phone call. With exactly one
     * organisation its mobileNo is used directly, and with several the user picks a number in
     * callPopu. With none, only a toast is shown.
     */
    private void call(MemberBean bean, int handlerType) {
        ArrayList<OrgInfoVoListBean> orgInfoVoList = bean.orgInfoVoList;
        if (orgInfoVoList != null && orgInfoVoList.size() > 0) {
            if (orgInfoVoList.size() == 1) {
                if (handlerType == 2) {
                    IntentUtils.sendSms(mContext, orgInfoVoList.get(0).mobileNo);
                } else {
                    IntentUtils.startSystemCall(mContext, orgInfoVoList.get(0).mobileNo);
                }
            } else {
                callPopu(orgInfoVoList, bean.memberType, handlerType);
            }
        } else {
            ToastUtils.showToast("");
        }
    }

    /**
     * Opens a full-width popup 417dp high at the bottom of the content view's first child, listing
     * one row per organisation. Touches outside do not close it; the cancel button does. Tapping a
     * row starts the SMS or call but leaves the popup open.
     */
    private void callPopu(final ArrayList<OrgInfoVoListBean> info, final int memberType, final int handlerType) {
        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
        View parent = rootView.getChildAt(0);
        View popView = View.inflate(this, R.layout.item_call, null);
        int width = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        final PopupWindow popWindow = new PopupWindow(popView, width, DensityUtil.dp2px(417));


        popWindow.setAnimationStyle(R.style.PopupAnimationUpDown);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        ColorDrawable drawable = new ColorDrawable(0x30000000);
        popWindow.setBackgroundDrawable(drawable);
        CustomTextView tv_cancel = (CustomTextView) popView.findViewById(R.id.tv_cancel);
        ListView list = (ListView) popView.findViewById(R.id.list);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        list.setAdapter(new CallAdapter(info, memberType));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (handlerType == 2) {
                    IntentUtils.sendSms(mContext, info.get(position).mobileNo);
                } else {
                    IntentUtils.startSystemCall(mContext, info.get(position).mobileNo);
                }
            }
        });

        popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }


    /**
     * Lists the organisation entries for one member. A null list gives zero rows.
     */
    class CallAdapter extends BaseAdapter {
        ArrayList<OrgInfoVoListBean> info;
        int memberType;

        public CallAdapter(ArrayList<OrgInfoVoListBean> info, int memberType) {
            this.info = info;
            this.memberType = memberType;
        }

        @Override
        public int getCount() {
            return info == null ? 0 : info.size();
        }

        @Override
        public Object getItem(int position) {
            return info.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row's holder from its tag, so each row is inflated only once.
            InnerViewHolder innerViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_callitem, null);
                innerViewHolder = new InnerViewHolder(convertView);
                convertView.setTag(innerViewHolder);
            } else {
                innerViewHolder = (InnerViewHolder) convertView.getTag();
            }
            OrgInfoVoListBean infoVoListBean = info.get(position);
            // For a person member each row shows the text in the search box as the name, plus the
            // organisation name. For other types it shows the entry's contact name and label.
            if (memberType == ShConstantInfo.MEMBER_TYPE_PERSIOSN) {
                innerViewHolder.tv_name.setText(viewHolder.et_search.getText().toString());
                innerViewHolder.tv_org.setText(infoVoListBean.orgName);
            } else {
                innerViewHolder.tv_name.setText(infoVoListBean.contactName);
                innerViewHolder.tv_org.setText(infoVoListBean.labelName);
            }
            innerViewHolder.tv_mobile.setText(infoVoListBean.mobileNo);

            return convertView;
        }

        public class InnerViewHolder {
            public View rootView;

            public com.belnera.component.widget.textview.base.CustomTextView tv_mobile;
            public com.belnera.component.widget.textview.base.CustomTextView tv_name;
            public com.belnera.component.widget.textview.base.CustomTextView tv_org;
            public View line;

            public InnerViewHolder(View rootView) {
                this.rootView = rootView;
                this.tv_mobile = (com.belnera.component.widget.textview.base.CustomTextView) rootView.findViewById(R.id.tv_mobile);
                this.tv_name = (com.belnera.component.widget.textview.base.CustomTextView) rootView.findViewById(R.id.tv_name);
                this.tv_org = (com.belnera.component.widget.textview.base.CustomTextView) rootView.findViewById(R.id.tv_org);
                this.line = rootView.findViewById(R.id.line);
            }

        }
    }

    /**
     * Looks up each view of activity_search by id. If a view in the layout has a different type
     * from its field, the cast throws ClassCastException.
     */
    static class ViewHolder {
        View view;
        CustomTextView tv_cancel;
        CleanEditText et_search;
        CustomTextView tv_count;
        ListView list_search;
        LinearLayout ll_empty, ll_releast;
        SwipeRefreshLayout srf;

        ViewHolder(View view) {
            this.view = view;
            this.tv_cancel = (CustomTextView) view.findViewById(R.id.tv_cancel);
            this.et_search = (CleanEditText) view.findViewById(R.id.et_search);
            this.tv_count = (CustomTextView) view.findViewById(R.id.tv_count);
            this.list_search = (ListView) view.findViewById(R.id.list_search);
            this.ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
            this.srf = (SwipeRefreshLayout) view.findViewById(R.id.srf);
            this.ll_releast = (LinearLayout) view.findViewById(R.id.ll_releast);
        }
    }

}
