/*
 * Search start screen that shows the saved search history and a set of tappable keyword labels.
 * History is read from SearchDataManager under a key built from the user id and firm id. It is
 * reloaded in onStart and whenever a SearchEvent arrives on the EventBus. Tapping a history row or
 * a keyword label opens SearchActivity with that entry's text and code. Tapping a label also saves
 * it into the same history store. The EventBus registration made in initView is released in
 * onDestroy.
 */
package com.belnera.dalbedor.gsl.search.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.SearchDataManager;
import com.dalbedor.baseinfo.database.entity.HistorySearchBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.search.net.api.SearchImp;
import com.belnera.dalbedor.gsl.search.net.entity.SearchLeastBean;
import com.belnera.dalbedor.gsl.search.net.entity.SearchLeastListBean;
import com.belnera.dalbedor.gsl.search.ui.activity.SearchActivity;
import com.belnera.dalbedor.gsl.search.ui.adapter.SearchRelastAdapter;
import com.belnera.dalbedor.gsl.search.utils.SearchEvent;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.LineBreakLayout;
import com.belnera.component.widget.dialog.CustomWidthAlertDialog;
import com.belnera.component.widget.dialog.DialogUtils;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchFragment extends BaseCommonFragment implements View.OnClickListener {
    /**
     * Set in onCreateView; every other method reads views through it, so none may run before the
     * view is created.
     */
    ViewHolder viewHolder;
    SearchRelastAdapter adapter;
    /**
     * The last list read by getReleastData. The item click indexes into it by position, so it must
     * be the same list handed to the adapter.
     */
    ArrayList<HistorySearchBean> history;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, null);
        viewHolder = new ViewHolder(view);
        return view;
    }

    @Override
    public void initView() {
        // EventBus throws if the same subscriber registers twice, so the check lets initView run
        // again safely.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        viewHolder.et_search.setOnClickListener(this);
        adapter = new SearchRelastAdapter(getActivity());
        viewHolder.list_releast.setAdapter(adapter);
        viewHolder.list_releast.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps directly onto history, because getReleastData gives the
                // adapter this same list.
                HistorySearchBean bean = history.get(position);
                SearchActivity.laucherActivity(mContext, bean.getContent(), bean.getKeyId());
            }
        });
        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCacheData();
            }
        });
    }


    @Override
    public void initData() {

    }


    /**
     * Fills flowLayout with one label view per SearchLeastBean, in list order.
     */
    private void addSearch(final ArrayList<SearchLeastBean> keyWords) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Clears the previous labels first, so repeated calls replace the labels instead of adding
        // to them.
        viewHolder.flowLayout.removeAllViews();
        viewHolder.flowLayout.setVisibility(View.VISIBLE);
        for (final SearchLeastBean label : keyWords) {
            final View view = inflater.inflate(R.layout.item_lable, null);
            CustomTextView tv_lable = (CustomTextView) view
                    .findViewById(R.id.tv_lable);
            tv_lable.setText(label.fieldName);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Builds a history record in the same shape the screen reads back. The key is
                    // userId + "_" + firmId, so user 7 in firm 3 is stored under "7_3". The type
                    // is "0", the time is the click time and ext is empty.
                    HistorySearchBean bean = new HistorySearchBean();
                    bean.setUserIdAndOrgId(BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserId() + "_" + BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId());
                    bean.setKeyId(label.fieldCode);
                    bean.setContent(label.fieldName);
                    bean.setType("0");
                    bean.setTime(System.currentTimeMillis());
                    bean.setExt("");
                    // The record is saved before SearchActivity opens. The tapped label is then
                    // present when onStart or a SearchEvent reloads the list.
                    SearchDataManager.getInstance(mContext).saveOrUpdateRecord(bean);
                    SearchActivity.laucherActivity(mContext, label.fieldName, label.fieldCode);

                }
            });
            viewHolder.flowLayout.addView(view);
        }
        // Layout options are applied after all children are added.
        viewHolder.flowLayout.setAutoBreakLine(true);
        viewHolder.flowLayout.setCenterInParent(false);
        viewHolder.flowLayout.setSelected(false);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Reloads history each time the fragment starts, so records saved by SearchActivity show up on
     * return.
     */
    @Override
    public void onStart() {
        super.onStart();

        getReleastData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search:
                // Opens SearchActivity with empty text and key, meaning no preset query.
                SearchActivity.laucherActivity(mContext, "", "");
                break;
        }
    }

    /**
     * Looks up each widget of fragment_search once so the rest of the class can reach them as
     * fields.
     */
    public static class ViewHolder {
        public View rootView;
        public CustomTextView tv_cancel;
        public ImageView iv_record;
        public CustomTextView et_search;

        public LineBreakLayout flowLayout;
        public LinearLayout ll_keywords;

        public CustomTextView tv_latest, tv_delete;
        public ListView list_releast;
        public LinearLayout ll_releast;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_cancel = (CustomTextView) rootView.findViewById(R.id.tv_cancel);
            this.iv_record = (ImageView) rootView.findViewById(R.id.iv_record);
            this.et_search = (CustomTextView) rootView.findViewById(R.id.et_search);
            this.flowLayout = (LineBreakLayout) rootView.findViewById(R.id.flowLayout);
            this.ll_keywords = (LinearLayout) rootView.findViewById(R.id.ll_keywords);

            this.tv_latest = (CustomTextView) rootView.findViewById(R.id.tv_latest);
            this.tv_delete = (CustomTextView) rootView.findViewById(R.id.tv_delete);
            this.list_releast = (ListView) rootView.findViewById(R.id.list_releast);
            this.ll_releast = (LinearLayout) rootView.findViewById(R.id.ll_releast);

        }

    }

    /**
     * Reads the records stored for the current user and firm key. It shows the history block and
     * gives the list to the adapter only when the list is non-null and non-empty; otherwise it
     * hides the block.
     */
    public void getReleastData() {
        history = SearchDataManager.getInstance(mContext).getData(BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserId() + "_" + BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId());
        // On an empty result the adapter is not updated, but the block is hidden, so the stale
        // rows are not visible.
        if (null != history && history.size() > 0) {
            viewHolder.ll_releast.setVisibility(View.VISIBLE);
            adapter.setData(history);
        } else {
            viewHolder.ll_releast.setVisibility(View.GONE);
        }
    }

    private void getData() {
        // Requests the filter condition list with an empty argument through the shared HTTP
        // manager. The listener then updates the keyword area.
        MyApplication.getHttpManager().executNetworkRequests(new SearchImp(mContext).findUsedFilterConditionList("", new HttpOnNextListener<SearchLeastListBean>() {
            @Override
            public void onNext(SearchLeastListBean result, String method) {
                // The keyword area is shown only when the response, its ctn and at least one entry
                // all exist; any other case hides it.
                if (result!=null&&result.ctn!=null&&result.ctn.size()>0){
                    viewHolder.ll_keywords.setVisibility(View.VISIBLE);
                    addSearch(result.ctn);
                }else{
                    viewHolder.ll_keywords.setVisibility(View.GONE);
                }

            }

            // Errors are ignored, so the keyword area keeps whatever visibility it had before.
            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }


    /**
     * Asks for confirmation before deleting the history of the current user and firm key.
     */
    private void clearCacheData() {

        // The second button's listener does the deletion. The first button only cancels.
        DialogUtils.createAlertDialog(getActivity(), "提示", "是否清除所有搜索记录?", new CustomWidthAlertDialog.OnCancelBtnClick("取消"), new CustomWidthAlertDialog.OnBtnClickListener("确认") {
            @Override
            public void onClick(CustomWidthAlertDialog alertDialog, View view) {
                // Deletes the records and hides the history block. If deletion throws, the stack
                // trace is printed and the block stays as it was.
                try{
                    SearchDataManager.getInstance(mContext).deleteCurOrgRecord(BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserId() + "_" + BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId());
                    viewHolder.ll_releast.setVisibility(View.GONE);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Shown whether or not the deletion above threw.
                ToastUtils.showToast(R.mipmap.icon_duigou, "已清除");

            }
        }).show();


    }

    /**
     * Runs on the main thread because getReleastData touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchEvent event) {
        getReleastData();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Balances the registration from initView, so the destroyed fragment no longer receives
        // SearchEvent posts.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
