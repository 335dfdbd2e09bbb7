/*
 * Builds a full-screen popup of up to four cascading organisation lists, where each list is filled
 * from OrgInfoManager with the children of the row clicked in the list to its left. The
 * constructor seeds the first list with a built-in row for the parent org at the given level,
 * followed by that org's children, and attaches one click handler per list. Each handler clears
 * the deeper selected ids when its choice changes, then either ends the selection by dismissing
 * and reporting through OnOrgItemClick, or fills the next list and shows it. The four id fields
 * and four row lists are shared between the handlers and the adapters, which highlight the row
 * whose orgId matches. Nothing appears until showAsBottom is called.
 */
package com.belnera.dalbedor.gsl.work.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbedor.baseinfo.database.OrgInfoManager;
import com.dalbedor.baseinfo.database.entity.OrgInfoBean;
import com.belnera.dalbedor.R;

import java.util.ArrayList;

public class SelectOrgUtil {
    /**
     * Used for inflation, colours and every OrgInfoManager lookup, including in the adapter's
     * field initialisers, so it must be set before any MyAdapter is created.
     */
    Context context;

    /**
     * Anchor view that showAsBottom drops the popup below and measures against.
     */
    View view;
    PopupWindow popupWindow;
    /**
     * Rows of the first column, and the same list object that is handed to the first adapter.
     * Handlers index it with the clicked position, so it must stay in step with what the adapter
     * shows.
     */
    ArrayList<OrgInfoBean> data = new ArrayList();
    /**
     * These column lists are cleared and refilled in place, so each adapter keeps the same
     * reference the handlers read by position.
     */
    ArrayList<OrgInfoBean> cityData = new ArrayList();
    ArrayList<OrgInfoBean> areaData = new ArrayList();
    ArrayList<OrgInfoBean> xzData = new ArrayList();
    ListView lv_list,lv_list_city,lv_list_area,lv_list_xz;
    LinearLayout ll_cityandarea,ll_areaandxz,ll_area,ll_xz;

    MyAdapter adapter,cityAdapter,xzAdapter,areaAdapter;

    /**
     * Selected org id per column, plus the root whose children fill the first column and the level
     * code that picks the first column's built-in row.
     */
    String provinceId,cityId,areaId,xzId,parentOrgId,level;

    /**
     * onItemClick receives all four column ids, with columns never reached or reset left null,
     * plus the id and name of the org that ended the selection. onDismiss comes from the popup's
     * dismiss listener, so it runs on every close, including one caused by a selection.
     */
    public interface OnOrgItemClick {
        void onItemClick(String provinceId,String cityId,String areaId,String xzId,String orgId,String orgName);
        void onDismiss();
    }

    /**
     * level must not be null, because equals is called on it; a code outside the five handled
     * values adds no built-in row. The four ids given here decide which rows start highlighted.
     */
    public SelectOrgUtil(View btn,Context context,String provinceId,String cityId,String areaId,String xzId,String paretnOrgId,String level,OnOrgItemClick onOrgItemClick) {
        this.context = context;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.areaId = areaId;
        this.xzId = xzId;
        this.parentOrgId = paretnOrgId;
        this.level = level;

        this.view = btn;

        View popRootView = View.inflate(context, R.layout.layout_org_list_pop, null);
        lv_list = popRootView.findViewById(R.id.lv_list);
        lv_list_city = popRootView.findViewById(R.id.lv_list_city);
        lv_list_area = popRootView.findViewById(R.id.lv_list_area);
        ll_area = popRootView.findViewById(R.id.ll_area);
        lv_list_xz = popRootView.findViewById(R.id.lv_list_xz);
        ll_xz = popRootView.findViewById(R.id.ll_xz);
        ll_cityandarea = popRootView.findViewById(R.id.ll_cityandarea);
        ll_areaandxz = popRootView.findViewById(R.id.ll_areaandxz);


        // The popup fills the screen and is focusable, so it takes touches while shown. The
        // background drawable supplies the grey backdrop.
        popupWindow = new PopupWindow(popRootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.component_pop_bg_gray));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(onOrgItemClick != null){
                    onOrgItemClick.onDismiss();
                }
            }
        });

        // Each branch adds one row for parentOrgId itself, with orgLevel "1" to "5". For
        // "XZJB-03", a null name gives "市工商联"; a name N gives N + "工商联". The click handlers
        // rebuild these same strings to recognise this row.
        if(level.equals("XZJB-01")){//全国
            OrgInfoBean orgInfoBean = new OrgInfoBean();
            orgInfoBean.orgName = "全国工商联";
            orgInfoBean.orgLevel = "1";
            orgInfoBean.orgId = paretnOrgId;
            data.add(orgInfoBean);
        }else if(level.equals("XZJB-02")){//省
            OrgInfoBean orgInfoBean = new OrgInfoBean();
            String orgName = OrgInfoManager.getInstance(context).getOrgName(paretnOrgId);
            orgInfoBean.orgName =orgName==null?"省工商联":orgName +"工商联";
            orgInfoBean.orgLevel = "2";
            orgInfoBean.orgId = paretnOrgId;
            data.add(orgInfoBean);
        }else if(level.equals("XZJB-03")){//地、市
            OrgInfoBean orgInfoBean = new OrgInfoBean();
            String orgName = OrgInfoManager.getInstance(context).getOrgName(paretnOrgId);
            orgInfoBean.orgName =orgName==null?"市工商联":orgName+"工商联";
            orgInfoBean.orgLevel = "3";
            orgInfoBean.orgId = paretnOrgId;
            data.add(orgInfoBean);
        }else if(level.equals("XZJB-04")){//县、市
            OrgInfoBean orgInfoBean = new OrgInfoBean();
            String orgName = OrgInfoManager.getInstance(context).getOrgName(paretnOrgId);
            orgInfoBean.orgName =orgName==null?"县工商联":orgName+"工商联";
            orgInfoBean.orgLevel = "4";
            orgInfoBean.orgId = paretnOrgId;
            data.add(orgInfoBean);
        }else if(level.equals("XZJB-05")){//乡镇
            OrgInfoBean orgInfoBean = new OrgInfoBean();
            String orgName = OrgInfoManager.getInstance(context).getOrgName(paretnOrgId);
            orgInfoBean.orgName =orgName==null?"乡镇工商联":orgName+"工商联";
            orgInfoBean.orgLevel = "5";
            orgInfoBean.orgId = paretnOrgId;
            data.add(orgInfoBean);
        }

        // Children follow the built-in row; a null result leaves only that row.
        ArrayList<OrgInfoBean> dd = OrgInfoManager.getInstance(context).getOrgInfoData(parentOrgId);
        if(dd!=null){
            data.addAll(dd);
        }
        // Only the first column's adapter has hasBar set, so only it shows the selection bar. The
        // other three adapters start with no data and only a preset highlight id.
        adapter = new MyAdapter(true);
        lv_list.setAdapter(adapter);
        adapter.setOrgId(provinceId);
        adapter.setData(data);

        cityAdapter = new MyAdapter(false);
        cityAdapter.setOrgId(cityId);
        lv_list_city.setAdapter(cityAdapter);

        areaAdapter = new MyAdapter(false);
        areaAdapter.setOrgId(areaId);
        lv_list_area.setAdapter(areaAdapter);

        xzAdapter = new MyAdapter(false);
        xzAdapter.setOrgId(xzId);
        lv_list_xz.setAdapter(xzAdapter);

        // The first column's handler, the entry point of the cascade.
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new or first choice nulls the deeper ids and clears their highlights, so an
                // earlier city, area or town choice is not reported with a different province.
                // Clicking the same row again keeps them.
                if(TextUtils.isEmpty(SelectOrgUtil.this.provinceId) || !SelectOrgUtil.this.provinceId.equals(data.get(position).orgId)){
                    SelectOrgUtil.this.cityId = null;
                    SelectOrgUtil.this.areaId = null;
                    SelectOrgUtil.this.xzId = null;

                    cityAdapter.setOrgId(SelectOrgUtil.this.cityId);
                    areaAdapter.setOrgId(SelectOrgUtil.this.areaId);
                    xzAdapter.setOrgId(SelectOrgUtil.this.xzId);
                }

                SelectOrgUtil.this.provinceId = data.get(position).orgId;
                String orgLevel = data.get(position).orgLevel;
                String orgName = data.get(position).orgName;

                // Rebuilds every label form the built-in row for parentOrgId could have, so that
                // row can be spotted by its name.
                String pOrgName = OrgInfoManager.getInstance(context).getOrgName(parentOrgId);
                String orgNameResult1 = pOrgName==null?"省工商联":pOrgName+"工商联";
                String orgNameResult2 = pOrgName==null?"市工商联":pOrgName+"工商联";
                String orgNameResult3 = pOrgName==null?"县工商联":pOrgName+"工商联";
                String orgNameResult4 = pOrgName==null?"乡镇工商联":pOrgName+"工商联";

                // The selection ends here for level "1" or "5", for the built-in row matched by
                // name, or for level "4" when isHasXJ is false for it. provinceId is then reported
                // both as the province and as the chosen org.
                if(orgLevel.equals("1") || orgLevel.equals("5")
                        ||  orgName.equals(orgNameResult1) ||  orgName.equals(orgNameResult2)
                        ||  orgName.equals(orgNameResult3) ||  orgName.equals(orgNameResult4)
                        ||  (orgLevel.equals("4") && !OrgInfoManager.getInstance(context).isHasXJ(SelectOrgUtil.this.provinceId)) ){//县、乡镇所有下级组织
                    ll_cityandarea.setVisibility(View.GONE);
                    ll_areaandxz.setVisibility(View.GONE);
                    ll_xz.setVisibility(View.GONE);
                    dismiss();
                    if(onOrgItemClick != null){
                        onOrgItemClick.onItemClick(SelectOrgUtil.this.provinceId,SelectOrgUtil.this.cityId,SelectOrgUtil.this.areaId,SelectOrgUtil.this.xzId,SelectOrgUtil.this.provinceId,data.get(position).orgName);
                    }
                }else{
                    // Otherwise the second column is rebuilt in place. A row for the clicked org
                    // itself comes first at levels "2", "4" and "3" (unless its name is "市辖区"), so
                    // the user can pick that org rather than one of its children.
                    cityData.clear();
                    if(orgLevel.equals("2")){//省级  需要添加省级工商联授权数据
                        OrgInfoBean orgInfoBean = new OrgInfoBean();
                        String provinceName = OrgInfoManager.getInstance(context).getOrgName(SelectOrgUtil.this.provinceId);
                        orgInfoBean.orgName = provinceName==null?"省工商联":provinceName+"工商联";
                        orgInfoBean.orgLevel = "2";
                        orgInfoBean.orgId = SelectOrgUtil.this.provinceId;
                        cityData.add(orgInfoBean);
                    }else if(orgLevel.equals("3") && !orgName.equals("市辖区")){//市级  需要添加市级工商联授权数据（例外市辖区）
                        OrgInfoBean orgInfoBean = new OrgInfoBean();
                        String cName = OrgInfoManager.getInstance(context).getOrgName(SelectOrgUtil.this.provinceId);
                        orgInfoBean.orgName = cName==null?"市工商联":cName+"工商联";
                        orgInfoBean.orgLevel = "3";
                        orgInfoBean.orgId = SelectOrgUtil.this.provinceId;
                        cityData.add(orgInfoBean);
                    }else if(orgLevel.equals("4")){//县级
                        OrgInfoBean orgInfoBean = new OrgInfoBean();
                        String cName = OrgInfoManager.getInstance(context).getOrgName(SelectOrgUtil.this.provinceId);
                        orgInfoBean.orgName = cName==null?"县工商联":cName+"工商联";
                        orgInfoBean.orgLevel = "4";
                        orgInfoBean.orgId = SelectOrgUtil.this.provinceId;
                        cityData.add(orgInfoBean);
                    }

                    ArrayList<OrgInfoBean> dd1 = OrgInfoManager.getInstance(context).getOrgInfoData(data.get(position).orgId);
                    if(dd1!=null){
                        cityData.addAll(dd1);
                    }
                    cityAdapter.setData(cityData);

                    // Only the city column is shown. The area adapter is emptied with null, which
                    // getCount treats as zero rows, so no stale area rows stay visible.
                    ll_cityandarea.setVisibility(View.VISIBLE);
                    ll_areaandxz.setVisibility(View.GONE);
                    areaAdapter.setData(null);

                }

                // Moves the first column's highlight and bar to the clicked row.
                adapter.setOrgId(SelectOrgUtil.this.provinceId);
                adapter.notifyDataSetChanged();
            }
        });

        lv_list_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same reset as in the first column, one level deeper: a changed city clears
                // the area and town ids and their highlights.
                if(TextUtils.isEmpty(SelectOrgUtil.this.cityId) || !SelectOrgUtil.this.cityId.equals(cityData.get(position).orgId)){
                    SelectOrgUtil.this.areaId = null;
                    SelectOrgUtil.this.xzId = null;

                    areaAdapter.setOrgId(SelectOrgUtil.this.areaId);
                    xzAdapter.setOrgId(SelectOrgUtil.this.xzId);
                }

                SelectOrgUtil.this.cityId = cityData.get(position).orgId;
                String orgLevel = cityData.get(position).orgLevel;
                String orgName = cityData.get(position).orgName;

                // Labels are built from provinceId's name, which matches how the built-in row of
                // the city column was named above.
                String pOrgName = OrgInfoManager.getInstance(context).getOrgName(SelectOrgUtil.this.provinceId);
                String orgNameResult1 = pOrgName==null?"省工商联":pOrgName+"工商联";
                String orgNameResult2 = pOrgName==null?"市工商联":pOrgName+"工商联";
                String orgNameResult3 = pOrgName==null?"县工商联":pOrgName+"工商联";

                // Level "1" is no longer checked here. A level "5" row, the built-in row or a
                // level "4" row without isHasXJ ends the selection, reporting cityId as the chosen
                // org.
                if(orgLevel.equals("5") ||  orgName.equals(orgNameResult1) ||  orgName.equals(orgNameResult2) ||  orgName.equals(orgNameResult3)
                        || (orgLevel.equals("4") && !OrgInfoManager.getInstance(context).isHasXJ(SelectOrgUtil.this.cityId))){//县及以下
                    ll_areaandxz.setVisibility(View.GONE);
                    ll_xz.setVisibility(View.GONE);
                    dismiss();
                    if(onOrgItemClick != null){
                        onOrgItemClick.onItemClick(SelectOrgUtil.this.provinceId,SelectOrgUtil.this.cityId,SelectOrgUtil.this.areaId,SelectOrgUtil.this.xzId,SelectOrgUtil.this.cityId,cityData.get(position).orgName);
                    }
                }else{
                    // The area column gets a built-in row only for levels "3" (not "市辖区") and "4".
                    // A level "2" city row gets children only.
                    areaData.clear();
                    if(orgLevel.equals("3") && !orgName.equals("市辖区")){//市级  需要添加市级工商联授权数据（例外市辖区）
                        OrgInfoBean orgInfoBean = new OrgInfoBean();
                        String cName = OrgInfoManager.getInstance(context).getOrgName(SelectOrgUtil.this.cityId);
                        orgInfoBean.orgName = cName==null?"市工商联":cName+"工商联";
                        orgInfoBean.orgLevel = "3";
                        orgInfoBean.orgId = SelectOrgUtil.this.cityId;
                        areaData.add(orgInfoBean);
                    }else if(orgLevel.equals("4")){//县级
                        OrgInfoBean orgInfoBean = new OrgInfoBean();
                        String cName = OrgInfoManager.getInstance(context).getOrgName(SelectOrgUtil.this.cityId);
                        orgInfoBean.orgName = cName==null?"县工商联":cName+"工商联";
                        orgInfoBean.orgLevel = "4";
                        orgInfoBean.orgId = SelectOrgUtil.this.cityId;
                        areaData.add(orgInfoBean);
                    }

                    ArrayList<OrgInfoBean> dd2 = OrgInfoManager.getInstance(context).getOrgInfoData(cityData.get(position).orgId);
                    if(dd2!=null){
                        areaData.addAll(dd2);
                    }
                    areaAdapter.setData(areaData);

                    ll_areaandxz.setVisibility(View.VISIBLE);
                    ll_xz.setVisibility(View.GONE);

                    // Makes sure the area list itself is visible inside its container.
                    lv_list_area.setVisibility(View.VISIBLE);
                }

                cityAdapter.setOrgId(SelectOrgUtil.this.cityId);
                cityAdapter.notifyDataSetChanged();
            }
        });

        lv_list_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The area handler: a changed area clears the town id and its highlight.
                if(TextUtils.isEmpty(SelectOrgUtil.this.areaId) || !SelectOrgUtil.this.areaId.equals(areaData.get(position).orgId)){
                    SelectOrgUtil.this.xzId = null;
                    xzAdapter.setOrgId(SelectOrgUtil.this.xzId);
                }

                SelectOrgUtil.this.areaId = areaData.get(position).orgId;
                String orgLevel = areaData.get(position).orgLevel;
                String orgName = areaData.get(position).orgName;

                // Only the city and county label forms are checked, matching the two kinds of
                // built-in row the area column can hold.
                String pOrgName = OrgInfoManager.getInstance(context).getOrgName(SelectOrgUtil.this.cityId);
                String orgNameResult1 = pOrgName==null?"市工商联":pOrgName+"工商联";
                String orgNameResult2 = pOrgName==null?"县工商联":pOrgName+"工商联";

                // On the matched row, level "5" or a level "4" row without isHasXJ, the selection
                // ends with areaId reported as the chosen org.
                if(orgLevel.equals("5") ||  orgName.equals(orgNameResult1) ||  orgName.equals(orgNameResult2)
                        || (orgLevel.equals("4") && !OrgInfoManager.getInstance(context).isHasXJ(SelectOrgUtil.this.areaId))){//县及以下
                    ll_xz.setVisibility(View.GONE);
                    dismiss();
                    if(onOrgItemClick != null){
                        onOrgItemClick.onItemClick(SelectOrgUtil.this.provinceId,SelectOrgUtil.this.cityId,SelectOrgUtil.this.areaId,SelectOrgUtil.this.xzId,SelectOrgUtil.this.areaId,areaData.get(position).orgName);
                    }
                }else{
                    // The town column always starts with a level "4" row for areaId, whatever
                    // level the clicked area row had, followed by that area's children.
                    xzData.clear();
                    //添加县级工商联
                    OrgInfoBean orgInfoBean = new OrgInfoBean();
                    String cName = OrgInfoManager.getInstance(context).getOrgName(SelectOrgUtil.this.areaId);
                    orgInfoBean.orgName = cName==null?"县工商联":cName+"工商联";
                    orgInfoBean.orgLevel = "4";
                    orgInfoBean.orgId = SelectOrgUtil.this.areaId;
                    xzData.add(orgInfoBean);

                    ArrayList<OrgInfoBean> dd3 = OrgInfoManager.getInstance(context).getOrgInfoData(areaData.get(position).orgId);
                    if(dd3!=null){
                        xzData.addAll(dd3);
                    }
                    xzAdapter.setData(xzData);

                    ll_xz.setVisibility(View.VISIBLE);
                    lv_list_xz.setVisibility(View.VISIBLE);

                }

                areaAdapter.setOrgId(SelectOrgUtil.this.areaId);
                areaAdapter.notifyDataSetChanged();
            }
        });

        // Every click in the last column ends the selection. The popup is dismissed first, then
        // the clicked row's id is reported both as xzId and as the chosen org.
        lv_list_xz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if(onOrgItemClick != null){
                    if(TextUtils.isEmpty(SelectOrgUtil.this.xzId) || !SelectOrgUtil.this.xzId.equals(xzData.get(position).orgId)){
                        SelectOrgUtil.this.xzId = null;
                        xzAdapter.setOrgId(SelectOrgUtil.this.xzId);
                    }

                    SelectOrgUtil.this.xzId = xzData.get(position).orgId;

                    onOrgItemClick.onItemClick(SelectOrgUtil.this.provinceId,SelectOrgUtil.this.cityId,SelectOrgUtil.this.areaId,SelectOrgUtil.this.xzId,SelectOrgUtil.this.xzId,xzData.get(position).orgName);
                }

                // Updates the highlight so the popup shows this choice if it is shown again.
                xzAdapter.setOrgId(SelectOrgUtil.this.xzId);
                xzAdapter.notifyDataSetChanged();
            }
        });

        // A tap on the root layout, outside the lists, closes the popup, which also fires
        // onDismiss.
        popRootView.findViewById(R.id.ll_pop_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();
            }
        });
    }

    /**
     * Below API 24 the popup is simply dropped under the anchor. From API 24 its height is first
     * set to the screen height minus the anchor's bottom edge: a 1920 px screen with rect.bottom
     * at 300 gives 1620, which fills the space below the anchor.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void showAsBottom(){
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            popupWindow.showAsDropDown(view);
        } else {
            //获取当前View在屏幕上的位置
            Rect rect =new Rect();
            view.getGlobalVisibleRect(rect);

            int h = view.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            //设置弹窗的高度
            popupWindow.setHeight(h);
            popupWindow.showAsDropDown(view);
        }
    }

    /**
     * Closes only a showing popup. Any exception from dismiss is caught and ignored, so callers
     * can call this at any time.
     */
    public void dismiss() {
        try {
            if (popupWindow != null && popupWindow.isShowing())
                popupWindow.dismiss();
        }catch (Exception e){

        }
    }

    /**
     * False when the popup is null or hidden.
     */
    public boolean isShowing(){
        return popupWindow!=null && popupWindow.isShowing();
    }

    /**
     * One adapter per column. It holds a list reference and the selected orgId; both setters call
     * notifyDataSetChanged, so changing either one redraws the list.
     */
    private class MyAdapter extends BaseAdapter {
        ArrayList<OrgInfoBean> data;
        LayoutInflater inflater;
        String orgId;
        /**
         * Grey text for rows that are not selected; selected rows use the black_gsl colour
         * resource.
         */
        private int unSelectColor = Color.parseColor("#878b99");
        private int selectColor = context.getResources().getColor(R.color.black_gsl);
        boolean hasBar;
        public MyAdapter(boolean hasBar) {
            this.hasBar = hasBar;
            inflater = LayoutInflater.from(context);
        }

        public void setData(ArrayList<OrgInfoBean> data){
            this.data = data;
            notifyDataSetChanged();
        }

        public void setOrgId(String orgId){
            this.orgId = orgId;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, which is how setData(null) empties a column.
            return data==null?0:data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is the position, matching how the click handlers index their lists.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused through a ViewHolder stored in the view's tag. Both branches below
            // set text colour, typeface and background again, so a recycled row never keeps an
            // earlier highlight.
            MyAdapter.ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_org_list_pop, null);
                viewHolder = new MyAdapter.ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MyAdapter.ViewHolder) convertView.getTag();
            }

            OrgInfoBean bean = data.get(position);
            // The bar is hidden first and shown again only for the selected row in an adapter with
            // hasBar.
            viewHolder.ll_line.setVisibility(View.GONE);
            viewHolder.tv_dec.setText(bean.orgName);
            // A row is selected when its orgId equals the adapter's orgId; an empty or null orgId
            // selects nothing.
            if(TextUtils.isEmpty(orgId) || !orgId.equals(bean.orgId)){
                viewHolder.tv_dec.setTextColor(unSelectColor);
                viewHolder.tv_dec.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.tv_dec.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }else{
                viewHolder.tv_dec.setTextColor(selectColor);
                viewHolder.tv_dec.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                viewHolder.tv_dec.setBackgroundColor(Color.parseColor("#FFFFFF"));

                if(hasBar){
                    viewHolder.ll_line.setVisibility(View.VISIBLE);
                }
            }

            return convertView;
        }

        /**
         * Caches the text and bar views so getView skips findViewById on reused rows.
         */
        class ViewHolder {
            View view;
            TextView tv_dec;
            LinearLayout ll_line;

            ViewHolder(View view) {
                this.view = view;
                ll_line = view.findViewById(R.id.ll_line);
                tv_dec = view.findViewById(R.id.tv_dec);
            }
        }
    }

}
