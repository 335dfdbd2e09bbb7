/*
 * Shows the training-study records for one organisation and level, fetched from HomeApi, and opens
 * the detail screen for a tapped item. The firm id and level come from the launch intent. Without
 * them, the app's configured firm id and level 0 are used. A title-bar selector built by
 * SelectTitleNgoUtil can reload the list for another organisation. Each reply replaces dataList,
 * switches between the list and the empty page, writes a count into the title and hands the list
 * to MyAdapter, which reads it by position when rows are drawn or clicked.
 */
package com.belnera.dalbedor.gsl.home.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbedor.baseinfo.BaseInfoApplication;
import com.dalbedor.baseinfo.database.NativeDataManager;
import com.belnera.dalbedor.R;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.NgoDataListBean;
import com.belnera.dalbedor.gsl.home.bean.TrainStudyListBean;
import com.belnera.dalbedor.gsl.home.utils.SelectTitleNgoUtil;
import com.belnera.dalbedor.gsl.home.utils.TitleStringUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.im.utils.NoDoubleClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训学习
 */

public class TrainStudyActivity extends BaseCommonActivity {

    private ListView lv_list;
    private MyAdapter myAdapter;
    private DefaultPageView dpv_empty;
    private TextView tv_title_bar_title;

    /**
     * Holds the rows of the latest reply. It is cleared and refilled on each onNext, and this same
     * list object is handed to MyAdapter, so drawing and clicks read the same entries.
     */
    private List<TrainStudyListBean.StudyListBean> dataList = new ArrayList<>();

    private long firmId;
    private int level;

    /**
     * Base title. When the list belongs to the app's own firm at level 0, the count is appended: 5
     * records give 培训学习(5).
     */
    private String titleString = "培训学习";

    /**
     * The extra keys firmId and level must match the ones initView reads back.
     */
    public static void activityLauncher(Context context, long firmId, int level) {
        context.startActivity(new Intent(context, TrainStudyActivity.class)
                .putExtra("firmId", firmId)
                .putExtra("level", level)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_train_study);
    }

    @Override
    protected void initView() {
        TitleBarViewHolder titleBarViewHolder = getTitleBarViewHolder();
        titleBarViewHolder.addTitleBarBackBtn(this);
        tv_title_bar_title = titleBarViewHolder.getTv_title_bar_title();
        tv_title_bar_title.setText(titleString);

        lv_list = (ListView) findViewById(R.id.lv_list);
        dpv_empty = (DefaultPageView) findViewById(R.id.dpv_empty);
        myAdapter = new MyAdapter();
        lv_list.setAdapter(myAdapter);

        Intent intent = getIntent();
        // Without a firmId extra, the firm id from the application config is used. Without a level
        // extra, level is 0.
        firmId = intent.getLongExtra("firmId", Long.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId()));
        level = intent.getIntExtra("level", 0);
        // Picking an organisation in the title selector reloads the list with that organisation's
        // associationId and level. A null pick is ignored.
        new SelectTitleNgoUtil(this).setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
            @Override
            public void onNgoItemClick(NgoDataListBean ngoDataListBean) {
                if (ngoDataListBean != null) {
                    getNetData(ngoDataListBean.associationId, ngoDataListBean.level);
                }
            }
        }).setSelectIacId(firmId, level);

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click goes on only when isNotDoubleClick returns true; otherwise it is dropped.
                if (!NoDoubleClickUtil.isNotDoubleClick())
                    return;

                // No header view is added to this ListView, so the click position indexes dataList
                // directly.
                TrainStudyListBean.StudyListBean studyListBean = dataList.get(position);
                if (studyListBean != null) {
                    TrainStudyInfoActivity.activityLauncher(TrainStudyActivity.this.mContext, studyListBean.studyId);
                }
            }
        });

        // For a level above 0, the title shows the organisation name stored locally for this firm
        // id. If no name is stored, the base title stays.
        if (level > 0) {
            String nameById = NativeDataManager.getInstance(mContext).getOrgName("" + firmId);
            if (!TextUtils.isEmpty(nameById))
                titleBarViewHolder.setTitleText(nameById);
        }
    }

    @Override
    protected void initData() {
        // Relies on firmId and level having been read from the intent in initView.
        getNetData(firmId, level);
    }

    /**
     * The parameters shadow the fields. A reload from the selector uses the picked organisation,
     * while the firmId and level fields keep their launch values.
     */
    private void getNetData(long firmId, int level) {
        HomeApi mHomeApi = new HomeApi(this);
        executNetworkRequests(mHomeApi.getTrainStudyList(firmId, level, 1, Integer.MAX_VALUE, new HttpOnNextListener<TrainStudyListBean>() {
            @Override
            public void onNext(TrainStudyListBean result, String method) {
                // Clearing first means a null or empty reply leaves no earlier rows behind.
                dataList.clear();
                int count = 0;
                if (null != result && result.studyList != null && result.studyList.size() > 0) {
                    dataList.addAll(result.studyList);

                    dpv_empty.setVisibility(View.GONE);
                    lv_list.setVisibility(View.VISIBLE);
                    // The title count is the server's count field, not the size of studyList. It
                    // stays 0 when the reply is null or the list is empty.
                    count = result.count;
                } else {
                    dpv_empty.setVisibility(View.VISIBLE);
                    lv_list.setVisibility(View.GONE);
                }

                // The own-firm check uses the firmId and level parameters, so a selector reload
                // for another organisation goes through TitleStringUtil instead. Unboxing the Long
                // makes this a numeric comparison.
                if (Long.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId()) == firmId && level == 0) {
                    tv_title_bar_title.setText(titleString + "(" + count + ")");

                } else {
                    TitleStringUtil.setTitleTextCount(firmId, tv_title_bar_title, count);
                }
                // The same list is passed again so that setData calls notifyDataSetChanged after
                // the contents changed in place.
                myAdapter.setData(dataList);
            }

            // On error the previous list, visibility and title stay as they were.
            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    private class MyAdapter extends BaseAdapter {

        /**
         * Shadows the activity's list. It is null until setData is first called, and getCount
         * treats null as zero rows.
         */
        List<TrainStudyListBean.StudyListBean> dataList;

        public void setData(List<TrainStudyListBean.StudyListBean> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // A row is inflated only when no recycled view is offered; its ViewHolder is kept in
            // the tag so reused rows skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.ngo_item_economic_activities_list, null);
                vh = new ViewHolder();
                vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                vh.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
                vh.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            TrainStudyListBean.StudyListBean studyListBean = dataList.get(position);
            if (studyListBean != null) {
                vh.tv_title.setText(studyListBean.studyName);
                // tv_des carries the study count (次数) and tv_count the participant count (人数).
                vh.tv_des.setText("次数: " + studyListBean.studyNumber);
                vh.tv_count.setText("人数: " + studyListBean.participants);
            }
            return convertView;
        }
    }

    private class ViewHolder {
        public TextView tv_title;
        public TextView tv_des;
        public TextView tv_count;
    }
}
