/*
 * Lists survey and research records for one organization and level, fetched over the network as a
 * JSON string and parsed by hand into beans. The organization id and level come from the launch
 * intent in initView, and initData sends the first request. Picking another organization in the
 * title picker repeats the request with that organization's id and level. Each parsed response
 * replaces dataList, sets the title with the reported count and switches between the list and an
 * empty page. Tapping a row posts the record as a sticky EventBus event and opens
 * SurveyResearchDetailsActivity with no extras.
 */
package com.belnera.dalbedor.gsl.home.activity;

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
import com.belnera.dalbedor.gsl.home.bean.SurveyResearchListBean;
import com.belnera.dalbedor.gsl.home.utils.SelectTitleNgoUtil;
import com.belnera.dalbedor.gsl.home.utils.TitleStringUtil;
import com.belnera.component.base.activity.BaseCommonActivity;
import com.belnera.component.base.activity.TitleBarViewHolder;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.component.widget.DefaultPageView;
import com.belnera.im.utils.NoDoubleClickUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyResearchActivity extends BaseCommonActivity {

    private ListView lv_list;
    private DefaultPageView dpv_empty;
    private MyAdapter myAdapter;
    /**
     * Shared with myAdapter by reference once setData has run, so clearing it in onNext also
     * empties what the adapter reads.
     */
    private List<SurveyResearchListBean.KcdyListBean> dataList = new ArrayList<>();
    private String titleString = "考察调研";
    private TextView tv_title_bar_title;
    private int level;
    /**
     * Organization id and level from the intent; initData requests with them and the picker starts
     * from them.
     */
    private long firmId;

    /**
     * The extras written here are read back in initView under the same keys.
     */
    public static void activityLauncher(Context context,long firmId,int level) {
        context.startActivity(new Intent(context, SurveyResearchActivity.class).putExtra("firmId",firmId).putExtra("level",level));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ngo_activity_survey_research);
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
        // Falls back to the configured firm id when no extra is given, and the level falls back to
        // 0.
        firmId = intent.getLongExtra("firmId",Integer.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId()));
        level = intent.getIntExtra("level",0);

        SelectTitleNgoUtil selectTitleNgoUtil = new SelectTitleNgoUtil(this);
        // A picked organization reloads the list for its association id and level; a null pick is
        // ignored.
        selectTitleNgoUtil.setOnNgoItemClick(new SelectTitleNgoUtil.OnNgoItemClick() {
            @Override
            public void onNgoItemClick(NgoDataListBean ngoDataListBean) {
                if(ngoDataListBean != null){
                    getNetData(ngoDataListBean.associationId,ngoDataListBean.level);
                }
            }
        }).setSelectIacId(firmId,level);


        // At a level above 0 the title is replaced by the locally stored organization name for
        // firmId, unless that name is empty or missing.
        if(level > 0){
            String orgName = NativeDataManager .getInstance(mContext).getOrgName(""+firmId);
            if (!TextUtils.isEmpty(orgName)) {
                titleBarViewHolder.setTitleText(orgName);
            }
        }
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap is handled only when isNotDoubleClick() returns true.
                if(!NoDoubleClickUtil.isNotDoubleClick()){
                    return;
                }else {
                    // the detail page picks the item up as a sticky event
                    EventBus.getDefault().postSticky(dataList.get(position));
                    // No extras are passed, so the record must be posted as sticky before this
                    // launch.
                    SurveyResearchDetailsActivity.activityLauncher(mContext);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Needs firmId and level already set in initView.
        getNetData(firmId,level);
    }

    /**
     * Requests the list for iacId at level, passing 1 and Integer.MAX_VALUE, and receives the body
     * as a String.
     */
    private void getNetData(long iacId,int level) {
        executNetworkRequests(
                new HomeApi(this).getSurveyResearchList(iacId, level, 1, Integer.MAX_VALUE,
                        new HttpOnNextListener<String>() {
                            @Override
                            public void onNext(String result, String method) {
                                try {
                                    JSONObject obj = new JSONObject(result);
                                    // The list is cleared before parsing. If a JSONException is
                                    // thrown, it keeps whatever was parsed so far, the title and
                                    // visibility are not updated, and the adapter is notified.
                                    dataList.clear();
                                    // count comes from the response field, not from the number of
                                    // parsed rows. A missing count throws before any row is read.
                                    int count = obj.getInt("count");
                                    JSONArray kcdyList = obj.getJSONArray("kcdyList");
                                    for (int i = 0; i < kcdyList.length(); i++) {
                                        SurveyResearchListBean.KcdyListBean kcdyListBean = new SurveyResearchListBean.KcdyListBean();
                                        // iacId, iacName, kcdyId, kcdyName, updateTime and
                                        // investigationTime are required: getLong or getString
                                        // throws JSONException on a missing key, which stops the
                                        // loop at that row.
                                        kcdyListBean.iacId = kcdyList.getJSONObject(i).getLong("iacId");
                                        kcdyListBean.iacName = kcdyList.getJSONObject(i).getString("iacName");
                                        kcdyListBean.kcdyId = kcdyList.getJSONObject(i).getLong("kcdyId");
                                        kcdyListBean.kcdyName = kcdyList.getJSONObject(i).getString("kcdyName");
                                        kcdyListBean.updateTime = kcdyList.getJSONObject(i).getString("updateTime");
                                        kcdyListBean.investigationTime = kcdyList.getJSONObject(i).getString("investigationTime");
                                        // detail and innerMemberName are optional and keep the
                                        // bean's default when absent; innerMemberName is stored in
                                        // name.
                                        if (kcdyList.getJSONObject(i).has("detail")) {
                                            kcdyListBean.detail = kcdyList.getJSONObject(i).getString("detail");
                                        }
                                        if (kcdyList.getJSONObject(i).has("innerMemberName")) {
                                            kcdyListBean.name = kcdyList.getJSONObject(i).getString("innerMemberName");
                                        }
                                        dataList.add(kcdyListBean);
                                    }
                                    // own organization at top level shows the plain title with the count
                                    if (Long.valueOf(BaseInfoApplication.getInstance().getApplicationConfigInfo().getFirmId()) == iacId && level == 0) {
                                        tv_title_bar_title.setText(titleString + "(" + count + ")");
                                    } else {
                                        TitleStringUtil.setTitleTextCount(iacId,tv_title_bar_title, count);
                                    }
                                    // With rows, the list is shown and handed to the adapter; with
                                    // none, the empty page is shown instead.
                                    if (dataList != null && dataList.size() > 0) {
                                        lv_list.setVisibility(View.VISIBLE);
                                        dpv_empty.setVisibility(View.GONE);
                                        myAdapter.setData(dataList);
                                    } else {
                                        lv_list.setVisibility(View.GONE);
                                        dpv_empty.setVisibility(View.VISIBLE);
                                    }
                                } catch (JSONException e) {
                                    myAdapter.notifyDataSetChanged();
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onError(String code, Throwable e, String method) {
                            }
                        })
        );
    }
    /**
     * Shows each record's name, its organization name and its investigation time.
     */
    private class MyAdapter extends BaseAdapter {

        List<SurveyResearchListBean.KcdyListBean> dataList;

        public void setData(List<SurveyResearchListBean.KcdyListBean> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Zero rows until setData first runs.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position, matching how the click handler indexes dataList.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Rows are inflated once and their three TextViews are cached in the tag for reuse.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.ngo_item_publicity_investigate_list, null);
                vh = new ViewHolder();
                vh.tv_title = convertView.findViewById(R.id.tv_title);
                vh.tv_des = convertView.findViewById(R.id.tv_des);
                vh.tv_time = convertView.findViewById(R.id.tv_time);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            SurveyResearchListBean.KcdyListBean kcdyListBean = dataList.get(position);
            if (kcdyListBean != null) {
                vh.tv_title.setText(kcdyListBean.kcdyName);
                vh.tv_des.setText(kcdyListBean.iacName);
                vh.tv_time.setText(kcdyListBean.investigationTime);
            }
            return convertView;
        }

    }

    /**
     * Caches one row's three TextViews.
     */
    private class ViewHolder {
        public TextView tv_title, tv_des,tv_time;
    }
}
