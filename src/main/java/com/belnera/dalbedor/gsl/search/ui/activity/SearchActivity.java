/*
 * Searches the current firm's members by keyword and shows the results in a paged list that can be
 * pulled down to refresh, with actions to call or text a member. A query starts from a keyword
 * passed in the launching intent or from the keyboard's search action. A typed query is also saved
 * to search history and announced on the event bus. Results collect in the shared data list, and
 * pageNo, count and loading control when the next page is fetched on scroll. Tapping a row posts
 * that member's org list as a sticky event and opens the member detail screen. more() and call()
 * either use a member's only number directly or offer several numbers in a bottom popup.
 */
package com.belnera.dalbedor.gsl.search.ui.activity;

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
import com.belnera.dalbedor.gsl.constant.GslConstantInfo;
import com.belnera.dalbedor.gsl.search.net.api.SearchImp;
import com.belnera.dalbedor.gsl.search.net.entity.MemberBean;
import com.belnera.dalbedor.gsl.search.net.entity.MemberListBean;
import com.belnera.dalbedor.gsl.search.net.entity.OrgInfoVoListBean;
import com.belnera.dalbedor.gsl.search.ui.adapter.SearchAdapter;
import com.belnera.dalbedor.gsl.search.utils.SearchEvent;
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

/**
 * 搜索页面
 *
 */
public class SearchActivity extends BaseCommonActivity implements View.OnClickListener {

    /**
     * keyId and keyWord are the parameters of the current query, reused for paging and refresh; a
     * typed search overwrites keyWord and blanks keyId.
     */
    private String keyId, keyWord;
    ViewHolder viewHolder;
    SearchAdapter adapter;
    /**
     * Rows loaded so far, across all pages; the adapter, row clicks and the paging check all read
     * this same list, so it is cleared before a new query and appended on each successful page.
     */
    ArrayList<MemberBean> data = new ArrayList<>();
    /**
     * One-based page number of the next or last request; it is raised before loading more and
     * lowered back if that request fails.
     */
    int pageNo = 1;
    int pageSize = 20;
    /**
     * Read once in initView, then sent with every query and passed to the detail screen.
     */
    String firmId;
    /**
     * Server-reported total, compared with data.size() to decide whether more pages exist.
     * Example: total 45 and pageSize 20 give 40 < 45 after two pages, so page 3 loads; after it,
     * 45 is not less than 45 and paging stops.
     */
    int count;
    /**
     * Set before a next-page request and cleared in both callbacks, so repeated idle scroll events
     * cannot start the same page twice.
     */
    boolean loading;
    View popupView;
    /**
     * Either extra may be null; the screen searches on open only when keyWord is non-empty.
     */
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

        firmId = BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId();
        keyId = getIntent().getStringExtra("keyId");
        keyWord = getIntent().getStringExtra("keyWord");
        viewHolder = new ViewHolder(mRootView);


        viewHolder.tv_cancel.setOnClickListener(this);
        // The passed keyword is prefilled with the cursor at its end and searched at once; with no
        // keyword the screen waits for input.
        if (!TextUtils.isEmpty(keyWord)) {
            viewHolder.et_search.setText(keyWord);
            viewHolder.et_search.setSelection(keyWord.length());
            getData(keyId, keyWord);
        }

        viewHolder.et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false leaves the event
                // unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    HideSoftKeyBoard.hideSoftKeyboard(mContext);
                    // Input is trimmed, so blank or whitespace-only text starts no search and
                    // saves no history.
                    String searchName = viewHolder.et_search.getText().toString().trim();
                    if (!TextUtils.isEmpty(searchName)) {
                        HistorySearchBean bean = new HistorySearchBean();
                        // The history record is keyed by user id and firm id joined with an
                        // underscore, e.g. u1 and f9 give u1_f9, so histories of different users
                        // or firms stay apart.
                        bean.setUserIdAndOrgId(BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserId() + "_" + BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId());
                        bean.setKeyId("");
                        bean.setContent(searchName);
                        bean.setType("1");
                        bean.setTime(System.currentTimeMillis());
                        bean.setExt("");
                        SearchDataManager.getInstance(mContext).saveOrUpdateRecord(bean);
                        // An event with no payload tells any subscribers that a history record was
                        // written.
                        EventBus.getDefault().post(new SearchEvent());
                        // Clearing the rows and resetting to page 1 makes the new results replace
                        // the old ones instead of being appended to them.
                        data.clear();
                        pageNo = 1;
                        keyId = "";
                        keyWord = searchName;
                        getData(keyId, keyWord);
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
                // A sticky post stays stored on the bus, so a subscriber that registers after the
                // next screen starts still receives this member's org list.
                EventBus.getDefault().postSticky(new SearchEvent(data.get(position).orgInfoVoList));
                MemberInfoActivity.laucherActivity(mContext, firmId, data.get(position).memberId, data.get(position).memberType, data.get(position).name);
            }
        });
        viewHolder.list_search.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Paging is checked only when scrolling stops with the last loaded row
                    // visible.
                    if (viewHolder.list_search.getLastVisiblePosition() == data.size() - 1) {
                        // Another page is requested only while the server total exceeds the rows
                        // held and no request is pending.
                        if (count > data.size() && !loading) {
                            loading = true;
                            pageNo = pageNo + 1;
                            getData(keyId, keyWord);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View subView = view.getChildAt(firstVisibleItem);
                // Pull-to-refresh is enabled only when the first row is at the top of the list, or
                // no child view exists yet, so a downward swipe inside a scrolled list scrolls
                // instead of refreshing.
                if (firstVisibleItem == 0 && (subView == null || subView.getTop() == 0)) {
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
                // The spinner is hidden at once, so the reload runs without it. The reload uses
                // page 1 with the same keyId and keyWord.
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
        // Only the cancel button registers this listener; it closes the screen.
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;

        }
    }

    /**
     * Requests page pageNo with pageSize rows for firmId; the callbacks below update the shared
     * data, count, loading and pageNo fields rather than returning a result.
     */
    private void getData(String keyId, String keywords) {
        MyApplication.getHttpManager().executNetworkRequests(new SearchImp(mContext).findMemberListByParam(firmId, keywords, keyId, pageNo, pageSize, new HttpOnNextListener<MemberListBean>() {
            @Override
            public void onNext(MemberListBean result, String s) {
                loading = false;
                viewHolder.tv_count.setVisibility(View.VISIBLE);
                // An empty or null result on page 1 shows the empty view and a zero count; on a
                // later page only loading is cleared, so the rows and count already shown stay.
                if (result == null || result.list == null || result.list.size() <= 0) {
                    if (pageNo == 1) {
                        viewHolder.ll_empty.setVisibility(View.VISIBLE);
                        viewHolder.list_search.setVisibility(View.GONE);
                        count = 0;
                        viewHolder.tv_count.setText("共有0个搜索结果");
                        // The caller has already cleared data, so this empties the list.
                        adapter.setData(data);

                    }
                } else {
                    // count takes the total from each page, so paging follows the latest total the
                    // server reports.
                    count = result.total;
                    viewHolder.tv_count.setText("共有" + result.total + "个搜索结果");
                    data.addAll(result.list);
                    adapter.setData(data);
                    if (pageNo == 1) {
                        viewHolder.ll_empty.setVisibility(View.GONE);
                        viewHolder.list_search.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onError(String errorCode, Throwable e, String errorMessage) {
                loading = false;
                // A failed first page shows zero results; a failed later page rolls pageNo back,
                // e.g. a failed page 3 resets it to 2, so the next idle scroll asks for page 3
                // again.
                if (pageNo == 1) {
                    viewHolder.tv_count.setText("共有0个搜索结果");
                    adapter.setData(data);
                    count = 0;
                } else {
                    pageNo = pageNo - 1;
                }
            }
        }));
    }

    /**
     * Looks up each screen view once from the activity root so initView and the callbacks can
     * reach them directly.
     */
    static class ViewHolder {
        View view;
        CustomTextView tv_cancel;
        CleanEditText et_search;
        CustomTextView tv_count;
        ListView list_search;
        LinearLayout ll_empty;
        SwipeRefreshLayout srf;
        LinearLayout ll_releast;

        ViewHolder(View view) {
            this.view = view;
            tv_cancel = (CustomTextView) view.findViewById(R.id.tv_cancel);
            et_search = (CleanEditText) view.findViewById(R.id.et_search);
            tv_count = (CustomTextView) view.findViewById(R.id.tv_count);
            list_search = (ListView) view.findViewById(R.id.list_search);
            ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
            srf = (SwipeRefreshLayout) view.findViewById(R.id.srf);
            ll_releast = (LinearLayout) view.findViewById(R.id.ll_releast);
        }
    }

    /**
     * Shows a 110 by 90 dp menu below the given icon, shifted 50 dp left, with call and SMS
     * choices. Each choice passes handler type 1 or 2 to call() and closes the menu. The popup is
     * focusable and closes on outside touch; a background drawable is set, which older platform
     * versions need before such touches dismiss it.
     */
    public void more(MemberBean bean, ImageView iv) {
        View popup_view = View.inflate(mContext, R.layout.layout_pop_call, null);
        LinearLayout ll_mobile = (LinearLayout) popup_view.findViewById(R.id.ll_mobile);
        LinearLayout ll_sms = (LinearLayout) popup_view.findViewById(R.id.ll_sms);
        PopupWindow popupWindow = new PopupWindow(popup_view, DensityUtil.dp2px(110), DensityUtil.dp2px(90));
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
     * @param bean
     * @param handlerType 1打电话 2 发短信
     */
    private void call(MemberBean bean, int handlerType) {
        // With no numbers a toast is shown; with exactly one entry its number is used directly;
        // with several the user picks from a popup.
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
            ToastUtils.showToast("无电话号码");
        }
    }

    /**
     * Shows a full-width popup, 417 dp tall, at the bottom of the content root, listing the
     * member's org entries. Tapping a row calls or texts that row's number, as chosen by
     * handlerType. The popup stays open after a tap and is closed by its cancel button or the back
     * key; outside touches do not close it.
     */
    private void callPopu(final ArrayList<OrgInfoVoListBean> info, final int memberType, final int handlerType) {
        ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
        View root = parent.getChildAt(0);
        View popView = View.inflate(this, R.layout.item_call, null);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        final PopupWindow popWindow = new PopupWindow(popView, width, DensityUtil.dp2px(417));
        popWindow.setAnimationStyle(R.style.PopupAnimationUpDown);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        // Semi-transparent black background for the popup.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        //设置弹出窗体的背景
        popWindow.setBackgroundDrawable(dw);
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

        popWindow.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Builds the rows of the number-picker popup; memberType decides which name and org fields
     * each row shows.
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
            // A null list yields no rows instead of failing.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            InnerViewHolder innerViewHolder;
            // Recycled rows reuse the holder stored in the view's tag, so views are looked up only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_callitem, null);
                innerViewHolder = new InnerViewHolder(convertView);
                convertView.setTag(innerViewHolder);
            } else {
                innerViewHolder = (InnerViewHolder) convertView.getTag();
            }
            OrgInfoVoListBean infoVoListBean = info.get(position);
            // For the person member type, the row's name is the current search box text, read when
            // the row is drawn, together with the org name. Other member types show the entry's
            // contact name and label name.
            if (memberType == GslConstantInfo.MEMBER_TYPE_PERSIOSN) {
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
            public CustomTextView tv_mobile;
            public CustomTextView tv_name;
            public CustomTextView tv_org;
            public View line;

            public InnerViewHolder(View rootView) {
                this.rootView = rootView;
                this.tv_mobile = (CustomTextView) rootView.findViewById(R.id.tv_mobile);
                this.tv_name = (CustomTextView) rootView.findViewById(R.id.tv_name);
                this.tv_org = (CustomTextView) rootView.findViewById(R.id.tv_org);
                this.line = rootView.findViewById(R.id.line);
            }

        }
    }
}
