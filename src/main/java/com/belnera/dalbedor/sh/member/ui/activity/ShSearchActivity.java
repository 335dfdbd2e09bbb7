/*
 * Shows the signed-in user's recent search history for the current firm and leads into
 * SearchActivity. initView binds the views and listeners. onStart, and each SearchEvent delivered
 * on the main thread, reload the history from SearchDataManager under a key built from user id and
 * firm id, and the history section is shown only when that load returns entries. Tapping an entry
 * reruns that search, tapping the search box starts an empty one, and the delete button clears the
 * stored history after a confirmation dialog.
 */
package com.belnera.dalbedor.sh.member.ui.activity;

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
import com.belnera.dalbedor.gsl.search.ui.adapter.SearchRelastAdapter;
import com.belnera.dalbedor.sh.member.utils.SearchEvent;
import com.belnera.component.apputils.ToastUtils;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.widget.dialog.CustomWidthAlertDialog;
import com.belnera.component.widget.dialog.DialogUtils;
import com.belnera.component.widget.textview.base.CustomTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索界面
 */
public class ShSearchActivity extends BaseCommonActivity implements View.OnClickListener {

    /**
     * Plain startActivity with an explicit intent and no extras; the screen needs no input because
     * it reads the user and firm from BaseInfoApplication itself.
     */
    public static void launcherActivity(Context context) {
        context.startActivity(new Intent(context, ShSearchActivity.class));
    }


    ViewHolder viewHolder;

    /**
     * Looks up every widget once from the root view; the casts assume the layout's ids are bound
     * to these widget types. et_search is only ever clicked, never read.
     */
    public static class ViewHolder {
        public CustomTextView tv_cancel;
        public CustomTextView et_search;
        public CustomTextView tv_latest;
        public CustomTextView tv_delete;
        public View rootView;
        public ListView list_releast;
        public LinearLayout ll_releast;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            tv_cancel = (CustomTextView) rootView.findViewById(R.id.tv_cancel);
            et_search = (CustomTextView) rootView.findViewById(R.id.et_search);
            tv_latest = (CustomTextView) rootView.findViewById(R.id.tv_latest);
            tv_delete = (CustomTextView) rootView.findViewById(R.id.tv_delete);
            list_releast = (ListView) rootView.findViewById(R.id.list_releast);
            ll_releast = (LinearLayout) rootView.findViewById(R.id.ll_releast);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; the views are bound in initView.
        setContentView(R.layout.activity_worksearch);
    }

    @Override
    protected void initView() {
        // mRootView comes from BaseCommonActivity; viewHolder and adapter must exist before
        // getReleastData runs, since it uses both.
        viewHolder = new ViewHolder(mRootView);
        viewHolder.et_search.setOnClickListener(this);
        adapter = new SearchRelastAdapter(this);
        viewHolder.list_releast.setAdapter(adapter);
        viewHolder.list_releast.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the history field, not the adapter, so both must hold the same list in
                // the same order; getReleastData keeps them in step by passing that same list to
                // adapter.setData.
                HistorySearchBean bean = history.get(position);
                SearchActivity.laucherActivity(mContext, bean.getContent(),bean.getKeyId());
            }
        });

        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCacheData();
            }
        });
        viewHolder.tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void clearCacheData() {
        // The cancel button only closes the dialog; the delete runs only in the confirm callback
        // below.
        DialogUtils.createAlertDialog(mContext, "提示", "是否清除所有搜索记录?", new CustomWidthAlertDialog.OnCancelBtnClick("取消"), new CustomWidthAlertDialog.OnBtnClickListener("确认") {
            @Override
            public void onClick(CustomWidthAlertDialog tipDialog, View view) {
                try {
                    // Deletes under the same userId_firmId key that getReleastData reads, e.g.
                    // user 42 in firm 7 gives "42_7"; any other key format here would leave the
                    // shown records in storage.
                    SearchDataManager.getInstance(mContext).deleteCurOrgRecord(BaseInfoApplication.getInstance().
                            getApplicationConfigInfo().getUserId() + "_" + BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId());
                    // Hides the whole section instead of emptying the adapter; the next
                    // getReleastData call reloads from storage and decides visibility again.
                    viewHolder.ll_releast.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try block, so the toast appears even when the delete threw and
                // only the stack trace was printed.
                ToastUtils.showToast(R.mipmap.icon_duigou, "已清除");

            }
        }).show();

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads on every onStart, so the list matches storage each time the screen comes back
        // into view.
        getReleastData();
    }

    SearchRelastAdapter adapter;
    ArrayList<HistorySearchBean> history;

    /**
     * Reads the records for the current user and firm. A null result and an empty list are treated
     * alike: the section is hidden and the adapter keeps whatever it last held.
     */
    public void getReleastData() {

        history = SearchDataManager.getInstance(mContext).getData(BaseInfoApplication.getInstance().
                getApplicationConfigInfo().getUserId() + "_" + BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId());
        if (history != null && history.size() > 0) {
            viewHolder.ll_releast.setVisibility(View.VISIBLE);
            adapter.setData(history);
        } else {
            viewHolder.ll_releast.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.et_search) {
            // Empty content and key id start a search with no preset term, unlike the history
            // click, which passes a record's content and keyId.
            SearchActivity.laucherActivity(mContext, "",""
            );

        }
    }

    /**
     * Delivered on the main thread because the handler changes views; it reloads history the same
     * way onStart does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchEvent event) {
        getReleastData();
    }

}
