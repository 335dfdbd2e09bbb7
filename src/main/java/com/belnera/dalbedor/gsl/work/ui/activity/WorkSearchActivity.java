/*
 * Shows the current user's recent searches for the current firm and opens SearchActivity either
 * blank, from the search field, or with a history entry's content and key id. The history is
 * stored under the key "userId_firmId"; getReleastData reads it on every onStart and again
 * whenever a SearchEvent arrives, and the delete button removes records under the same key. The
 * history field is shared between the loader and the item click handler, which indexes it by list
 * position.
 */
package com.belnera.dalbedor.gsl.work.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.SearchDataManager;
import com.dalbedor.baseinfo.database.entity.HistorySearchBean;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.search.ui.activity.SearchActivity;
import com.belnera.dalbedor.gsl.search.ui.adapter.SearchRelastAdapter;
import com.belnera.dalbedor.gsl.search.utils.SearchEvent;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkSearchActivity extends BaseCommonActivity implements View.OnClickListener {
    ViewHolder viewHolder;
    /**
     * Last list read from SearchDataManager; item clicks index into it, so it must be the same
     * list the adapter was given.
     */
    ArrayList<HistorySearchBean> history;
    SearchRelastAdapter adapter;

    public static void launcherActivity(Context context) {
        Intent intent = new Intent(context, WorkSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worksearch);
    }


    @Override
    protected void initView() {
        viewHolder = new ViewHolder(mRootView);
        viewHolder.et_search.setOnClickListener(this);
        adapter = new SearchRelastAdapter(WorkSearchActivity.this);
        viewHolder.list_releast.setAdapter(adapter);
        viewHolder.list_releast.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches history because getReleastData hands this exact list to the
                // adapter.
                HistorySearchBean bean = history.get(position);
                SearchActivity.laucherActivity(mContext, bean.getContent(),bean.getKeyId());
            }
        });

        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes only this user's records for the current firm; the section is hidden,
                // but the history field and adapter keep their old rows until the next load.
                SearchDataManager.getInstance(mContext).deleteCurOrgRecord(BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserId() + "_" + BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId());
                viewHolder.ll_releast.setVisibility(View.GONE);
            }
        });
        viewHolder.tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Empty because loading happens in onStart, which also refreshes the list each time the screen
     * becomes visible again.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        getReleastData();
    }

    public void getReleastData() {
        // Same userId + "_" + firmId key as the delete call, so reading and deleting touch the
        // same records.
        history = SearchDataManager.getInstance(mContext).getData(BaseInfoApplication.getInstance().getApplicationConfigInfo().getUserId() + "_" + BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId());
        // A null or empty result hides the whole recent-search section instead of showing an empty
        // list.
        if (null != history && history.size() > 0) {
            viewHolder.ll_releast.setVisibility(View.VISIBLE);
            adapter.setData(history);
        } else {
            viewHolder.ll_releast.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search:
                // Empty content and key id open the search screen with nothing filled in.
                SearchActivity.laucherActivity(mContext, "", "");
                break;
        }
    }

    public static class ViewHolder {
        public View rootView;
        public CustomTextView tv_cancel;
        public CustomTextView et_search;
        public CustomTextView tv_latest;
        public CustomTextView tv_delete;
        public ListView list_releast;
        public LinearLayout ll_releast;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_cancel = (CustomTextView) rootView.findViewById(R.id.tv_cancel);
            this.et_search = (CustomTextView) rootView.findViewById(R.id.et_search);
            this.tv_latest = (CustomTextView) rootView.findViewById(R.id.tv_latest);
            this.tv_delete = (CustomTextView) rootView.findViewById(R.id.tv_delete);
            this.list_releast = (ListView) rootView.findViewById(R.id.list_releast);
            this.ll_releast = (LinearLayout) rootView.findViewById(R.id.ll_releast);
        }
    }

    /**
     * Reloads the history when a SearchEvent is posted; ThreadMode.MAIN delivers it on the UI
     * thread, which getReleastData needs because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchEvent event) {
        getReleastData();
    }
}
