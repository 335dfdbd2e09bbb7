/*
 * Shows one of two lists in a ListView, chosen by the fromType argument. When fromType is 1, the
 * rows are built from AssistEnterpriseListBean entries; otherwise they come from
 * ListedCompanyListBean entries. onCreate reads the arguments set by newInstance, initData
 * attaches the adapter and sends the first request, and updateNet can reload later. Each response
 * clears and refills the shared dataList, switches between the list and the empty view, reports
 * the row count to the host AssistEnterpriseActivity, and hands the list to MyAdapter. Tapping a
 * row posts its AdapterBean as a sticky EventBus event and opens the matching details activity.
 */
package com.belnera.dalbedor.gsl.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnera.dalbedor.R;
import com.belnera.dalbedor.base.MyApplication;
import com.belnera.dalbedor.gsl.home.activity.AssistEnterpriseActivity;
import com.belnera.dalbedor.gsl.home.activity.HelpCompanyDetailsActivity;
import com.belnera.dalbedor.gsl.home.activity.ListedCompanyDetailsActivity;
import com.belnera.dalbedor.gsl.home.api.HomeApi;
import com.belnera.dalbedor.gsl.home.bean.AssistEnterpriseListBean;
import com.belnera.dalbedor.gsl.home.bean.ListedCompanyListBean;
import com.belnera.component.base.domain.BaseBean;
import com.belnera.component.base.fragment.BaseCommonFragment;
import com.belnera.component.network.retrofit_rx.listener.HttpOnNextListener;
import com.belnera.im.utils.NoDoubleClickUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AssistEnterpriseFragment extends BaseCommonFragment {
    private ListView lv_list;
    private View dpv_empty;
    private MyAdapter myAdapter;
    /**
     * MyAdapter keeps this same list object after setData, so the clear() in each response handler
     * also empties what the adapter reads. The click handler indexes into it by row position.
     */
    private List<AdapterBean> dataList = new ArrayList<>();
    private int fromType;// 1 帮扶企业  2 上市公司
    private long firmId;
    private int level;
    private DecimalFormat df = new DecimalFormat();

    /**
     * firmId is stored under the key "iacId", and onCreate reads back the same three keys.
     * Renaming a key on only one side loses that value.
     */
    public static AssistEnterpriseFragment newInstance(long firmId,int level, int fromType) {
        AssistEnterpriseFragment fragment = new AssistEnterpriseFragment();
        Bundle args = new Bundle();
        args.putLong("iacId", firmId);
        args.putInt("level", level);
        args.putInt("fromType", fromType);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Missing keys fall back to -1 for iacId and level and to 2 for fromType. If there are no
     * arguments at all, all three fields stay 0, and initData takes the listed-company branch
     * because 0 is not 1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firmId = getArguments().getLong("iacId", -1);
            level = getArguments().getInt("level", -1);
            fromType = getArguments().getInt("fromType", 2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.ngo_fragment_assisrt_enterprise_list, container, false);
        lv_list = (ListView) inflate.findViewById(R.id.lv_list);
        dpv_empty = inflate.findViewById(R.id.dpv_empty);
        return inflate;
    }

    /**
     * Grouping size 0 turns off digit grouping, and both signs get the same ¥ prefix and 万元
     * suffix. For example, 12345 would format as ¥12345万元.
     */
    @Override
    public void initView() {
        df.setGroupingSize(0);
        df.setPositivePrefix("¥");
        df.setPositiveSuffix("万元");
        // 负数前缀
        df.setNegativePrefix("¥");
        // 负数后缀
        df.setNegativeSuffix("万元");
    }

    /**
     * The adapter is set before the request is sent because both response handlers call
     * myAdapter.setData. Any fromType other than 1 loads the listed-company list.
     */
    @Override
    public void initData() {
        myAdapter = new MyAdapter();
        lv_list.setAdapter(myAdapter);
        if (fromType == 1) {
            getDataOne(firmId, level);
        } else {
            getDataTwo(firmId, level);
        }
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row click goes on only when isNotDoubleClick() returns true.
                if (!NoDoubleClickUtil.isNotDoubleClick()){
                    return;
                }
                // Which details screen opens depends on fromType as read in onCreate; updateNet
                // does not change it.
                if (fromType==1){
                    // postSticky keeps the event after it is posted, so a subscriber registered
                    // later can still receive this row. Posting before the launch relies on that.
                    EventBus.getDefault().postSticky(dataList.get(position));
                    HelpCompanyDetailsActivity.activityLauncher(mContext);
                }else {
                    EventBus.getDefault().postSticky(dataList.get(position));
                    ListedCompanyDetailsActivity.activityLauncher(mContext);
                }
            }
        });
    }

    /**
     * Unlike initData, only types 1 and 2 start a request here, and any other type does nothing.
     * The iacId and level passed in are used for this request only and do not replace firmId or
     * the level field.
     */
    public void updateNet(int type, long iacId, int level) {
        if (type == 1) {
            getDataOne(iacId, level);
        } else if (type == 2) {
            getDataTwo(iacId, level);
        }
    }

    /**
     * Sends the getAssistEnterpriseList request and, on success, rebuilds dataList from
     * result.bfqyList. An empty or null result shows the empty view instead.
     */
    private void getDataOne(long iacId, int level) {
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getAssistEnterpriseList(iacId, level, 1, Integer.MAX_VALUE, new HttpOnNextListener<AssistEnterpriseListBean>() {

            @Override
            public void onNext(AssistEnterpriseListBean result, String method) {
                dataList.clear();
                if (result != null && result.bfqyList != null && result.bfqyList.size() > 0) {
                    for (AssistEnterpriseListBean.BfqyListBean bfqyListBean : result.bfqyList) {
                        // fee goes through its String form into BigDecimal, so toPlainString never
                        // uses exponent notation. A trailing ".0" is then cut: "12.0" becomes "12"
                        // and the row shows ¥12万元, while "12.5" is kept as is.
                        BigDecimal bg = new BigDecimal("" + bfqyListBean.fee);
                        String fee;
                        if (bg.toPlainString().endsWith(".0")) {
                            fee = bg.toPlainString().substring(0, bg.toPlainString().lastIndexOf(".0"));
                        } else {
                            fee = bg.toPlainString();
                        }
                        // money receives the fee as a raw string, without the trimming applied to
                        // des. persion receives innerMemberName.
                        dataList.add(new AdapterBean(bfqyListBean.bfqyId, bfqyListBean.bfqyName, "¥" + fee + "万元", bfqyListBean.bfqyId + "", bfqyListBean.iacName, bfqyListBean.bfqyName, bfqyListBean.detail, bfqyListBean.fee + "", bfqyListBean.innerMemberName));
                    }
                    dpv_empty.setVisibility(View.GONE);
                    lv_list.setVisibility(View.VISIBLE);
                } else {
                    dpv_empty.setVisibility(View.VISIBLE);
                    lv_list.setVisibility(View.GONE);
                }
                ((AssistEnterpriseActivity) getActivity()).setTabTitle(0, dataList.size());
                // This call comes after the refill so that notifyDataSetChanged redraws with the
                // new rows.
                myAdapter.setData(dataList);
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    /**
     * Same flow as getDataOne, but it calls getListedCompanyList, reads result.li and reports its
     * count under tab index 1.
     */
    private void getDataTwo(long iacId, int level) {
        MyApplication.getHttpManager().executNetworkRequests(new HomeApi(mContext).getListedCompanyList(iacId, level, 1, Integer.MAX_VALUE, new HttpOnNextListener<ListedCompanyListBean>() {

            @Override
            public void onNext(ListedCompanyListBean result, String method) {
                dataList.clear();
                if (result != null && result.li != null && result.li.size() > 0) {
                    for (ListedCompanyListBean.ListedCompanyBean listedCompanyBean : result.li) {
                        // The second line is the person's name, followed by the duty in full-width
                        // parentheses when the duty is not empty. For example, name "A" with duty
                        // "B" gives "A（B）".
                        String des = listedCompanyBean.name;
                        if (!TextUtils.isEmpty(listedCompanyBean.duty)) {
                            des = des + "（" + listedCompanyBean.duty + "）";
                        }
                        // name receives the company, so the company is the row title, while myName
                        // keeps the person's name.
                        dataList.add(new AdapterBean(listedCompanyBean.autoId, listedCompanyBean.company, des, listedCompanyBean.autoId + "", listedCompanyBean.iacName, listedCompanyBean.name, listedCompanyBean.detail, listedCompanyBean.innerMemberName, listedCompanyBean.duty, listedCompanyBean.company));
                    }
                    dpv_empty.setVisibility(View.GONE);
                    lv_list.setVisibility(View.VISIBLE);
                } else {
                    dpv_empty.setVisibility(View.VISIBLE);
                    lv_list.setVisibility(View.GONE);
                }
                ((AssistEnterpriseActivity) getActivity()).setTabTitle(1, dataList.size());
                myAdapter.setData(dataList);
            }

            @Override
            public void onError(String code, Throwable e, String method) {

            }
        }));
    }

    /**
     * Row model for both lists and the payload of the sticky event. Because it is a non-static
     * inner class, each instance holds a reference to this fragment. Which fields are filled
     * depends on the constructor used.
     */
    public class AdapterBean extends BaseBean {
        private long id;
        private String name;
        private String des;
        private String autoId;
        private String iacName;
        private String myName;
        private String detail;
        private String money;
        private String persion;
        private String innerMemberName;
        private String duty;
        private String company;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getAutoId() {
            return autoId;
        }

        public void setAutoId(String autoId) {
            this.autoId = autoId;
        }

        public String getIacName() {
            return iacName;
        }

        public void setIacName(String iacName) {
            this.iacName = iacName;
        }

        public String getMyName() {
            return myName;
        }

        public void setMyName(String myName) {
            this.myName = myName;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getInnerMemberName() {
            return innerMemberName;
        }

        public void setInnerMemberName(String innerMemberName) {
            this.innerMemberName = innerMemberName;
        }

        public String getDuty() {
            return duty;
        }

        public void setDuty(String duty) {
            this.duty = duty;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getPersion() {
            return persion;
        }

        public void setPersion(String persion) {
            this.persion = persion;
        }

        /**
         * Used for listed-company rows; money and persion stay null.
         */
        public AdapterBean(long id, String name, String des, String autoId, String iacName, String myName, String detail, String innerMemberName, String duty, String company) {
            this.id = id;
            this.name = name;
            this.des = des;
            this.iacName = iacName;
            this.detail = detail;
            this.autoId = autoId;
            this.myName = myName;
            this.innerMemberName = innerMemberName;
            this.duty = duty;
            this.company = company;
        }

        /**
         * Used for assist-enterprise rows; innerMemberName, duty and company stay null.
         */
        public AdapterBean(long id, String name, String des, String autoId, String iacName, String myName, String detail, String money, String persion) {
            this.id = id;
            this.name = name;
            this.des = des;
            this.autoId = autoId;
            this.iacName = iacName;
            this.myName = myName;
            this.detail = detail;
            this.money = money;
            this.persion = persion;
        }
    }

    /**
     * Shows the name and des of each AdapterBean. It reads the list given to setData directly, so
     * changes to that list appear after the next notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter {
        List<AdapterBean> dataList;

        public void setData(List<AdapterBean> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Before the first setData the list is null, so the count is 0.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so the same entry can get a different id after a reload.
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolde vh;
            // Only newly inflated rows look up the two TextViews and store them in a ViewHolde
            // tag. Recycled rows reuse that tag.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.ngo_item_bangfu_list, null);
                vh = new ViewHolde();

                vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                vh.tv_duty = (TextView) convertView
                        .findViewById(R.id.tv_duty);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolde) convertView.getTag();
            }
            AdapterBean adapterBean = dataList.get(position);
            // A null entry leaves a recycled row showing its previous text.
            if (adapterBean != null) {
                vh.tv_name.setText(adapterBean.name);
                vh.tv_duty.setText(adapterBean.des);

            }
            return convertView;
        }

    }

    private class ViewHolde {
        public TextView tv_duty;
        public TextView tv_name;

    }
}
