/*
 * Builds a form of field views inside a LinearLayout from a template loaded by organization and
 * member type, then fills it with values from a nested data map. parserTemp() runs three steps in
 * order. First, the template walk prefixes every field code with its parents' codes and splits
 * fields into a top-level list and per-table child lists. Next, the data walk stores values and
 * row counts under keys built the same way. Last, the view pass matches the two by key and appends
 * one view per field. initData must be called first, and the collections and rowPosi shared by
 * these steps are not cleared between calls.
 */
package com.belnera.dalbedor.base.viewfactory;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.dalbedor.baseinfo.database.TemplateManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.belnera.dalbedor.gsl.constant.GslConstantInfo;
import com.belnera.component.logger.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.belnera.dalbedor.base.viewfactory.ViewTypeManager.*;

public class ViewFactory {
    /**
     * Keys are the prefixed field code, then "_", then the row path, which is "-1" at the top
     * level; a top-level "name" is stored as "_name_-1".
     */
    HashMap<String, Object> temp_data = new HashMap<>();//源数据解析出来的字段值
    ArrayList<FieldsBean> temp_arr = new ArrayList<>();//解析模板出来的待排序字段
    /**
     * Maps a prefixed table code to its child field beans; a nested table appears both in its
     * parent's list and under its own key.
     */
    HashMap<String, ArrayList<FieldsBean>> more_table_temp = new HashMap<>();//更多属性模板数据
    /**
     * Row count per table occurrence, keyed by the table code plus "_" and the outer row path for
     * nested tables, e.g. "_members" or "_members_edu_1".
     */
    HashMap<String, Integer> more_table_data = new HashMap<>();//更多属性数据条数
    /**
     * Row path of the enclosing table rows while fillData recurses, "" at the top level; fillData
     * saves and restores it around each nested table.
     */
    String rowPosi = "";
    Context context;
    HashMap<String, Object> data;
    LinearLayout ll_contains;
    String orgId;
    int memberType, viewType;

    /**
     * Prefixed codes of the organization or enterprise representative table, set by the template
     * walk and used as roots when viewType is 1 or 2; they stay null if the template has no such
     * table, and then nothing is rendered.
     */
    String tuantCode, qiyeCode;

    public void initData(Context context, HashMap<String, Object> data, LinearLayout ll_contains, String orgId, int memberType, int viewType) {
        this.context = context;
        this.data = data;
        this.ll_contains = ll_contains;
        this.orgId = orgId;
        this.memberType = memberType;
        this.viewType = viewType;
    }

    public void parserTemp() {
        if (data == null || data.isEmpty()) {
            LogUtils.myI("dalbedor_temp", "------------数据空了-----------");
            return;
        }
        try {
            // The template is looked up by orgId and the member type as a string; the beans parsed
            // from it are new objects, so the in-place code prefixing below runs once per bean.
            String tempMuData = TemplateManager.getInstance(context).getTempData(orgId, "" + memberType);
            if (!TextUtils.isEmpty(tempMuData)) {
                FieldsListBean fieldsListBean = JSON.parseObject(tempMuData, FieldsListBean.class);
                if (fieldsListBean != null) {

                    ArrayList<FieldsBean> fieldList = fieldsListBean.fieldList;
                    if (fieldList == null || fieldList.size() == 0) {
                        LogUtils.myI("dalbedor_temp", "------------模板数据异常222222222-----------");
                        return;
                    }
                    // Order matters: parserData recognises table entries only through keys that
                    // parserTemp put in more_table_temp, and the view pass needs both results.
                    parserTemp("", fieldList);
                    parserData("", data, "-1");//解析json数据
                    inflateViewAndFillData();
                } else {
                    LogUtils.myI("dalbedor_temp", "------------模板数据异常111111111-----------");
                }
            } else {
                LogUtils.myI("dalbedor_temp", "------------模板空了-----------");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 递归解析模板
     */
    private void parserTemp(String fieldCode, ArrayList<FieldsBean> fieldList) {
        for (FieldsBean fieldsBean : fieldList) {
            // For organization and enterprise member types the representative table is kept out of
            // temp_arr, so the full form does not show it, but its children are still registered
            // so viewType 1 or 2 can render it alone.
            if (fieldsBean.fieldType.equals(TABLE)) {
                if (memberType == GslConstantInfo.MEMBER_TYPE_ORGANIZATION) {//如果是团体类型的模板
                    if (fieldsBean.fieldCode.equals(TUANTIDAIBIAOREN)) {
                        fieldsBean.fieldCode = fieldCode + "_" + fieldsBean.fieldCode;
                        tuantCode = fieldsBean.fieldCode;
                        parserTempMore(fieldsBean.fieldCode, fieldsBean.tableFieldList);//递归更多属性的解析，不存入排序集合中
                    } else {
                        fieldsBean.fieldCode = fieldCode + "_" + fieldsBean.fieldCode;
                        temp_arr.add(fieldsBean);
                        parserTempMore(fieldsBean.fieldCode, fieldsBean.tableFieldList);//递归更多属性的解析
                    }
                } else if (memberType == GslConstantInfo.MEMBER_TYPE_ENTERPRISE) {//如果是企业类型的模板
                    if (fieldsBean.fieldCode.equals(QIYEDAIBIAOREN)) {
                        fieldsBean.fieldCode = fieldCode + "_" + fieldsBean.fieldCode;
                        qiyeCode = fieldsBean.fieldCode;
                        parserTempMore(fieldsBean.fieldCode, fieldsBean.tableFieldList);//递归更多属性的解析，不存入排序集合中
                    } else {
                        fieldsBean.fieldCode = fieldCode + "_" + fieldsBean.fieldCode;
                        temp_arr.add(fieldsBean);
                        parserTempMore(fieldsBean.fieldCode, fieldsBean.tableFieldList);//递归更多属性的解析
                    }
                } else {
                    fieldsBean.fieldCode = fieldCode + "_" + fieldsBean.fieldCode;
                    temp_arr.add(fieldsBean);
                    parserTempMore(fieldsBean.fieldCode, fieldsBean.tableFieldList);//递归更多属性的解析
                }
            } else {
                // Prefixing with the parent code makes every top-level code start with "_", e.g.
                // "name" becomes "_name"; parserData builds its keys the same way.
                fieldsBean.fieldCode = fieldCode + "_" + fieldsBean.fieldCode;
                temp_arr.add(fieldsBean);
            }
        }
    }


    /**
     * 递归解析更多属性的模板
     */
    private void parserTempMore(String fieldCode, ArrayList<FieldsBean> fieldList) {
        // An existing list is reused, so a table code met twice gets its children appended to the
        // same list.
        ArrayList<FieldsBean> fl = more_table_temp.get(fieldCode);
        if (fl == null) {
            fl = new ArrayList<FieldsBean>();
            more_table_temp.put(fieldCode, fl);
        }
        for (FieldsBean fieldsBean : fieldList) {
            // A nested table goes into this list, so fillData meets it in sequence, and also gets
            // its own entry under its full code, e.g. "_members_edu".
            if (fieldsBean.fieldType.equals(TABLE)) {
                fieldsBean.fieldCode = fieldCode + "_" + fieldsBean.fieldCode;
                fl.add(fieldsBean);
                parserTempMore(fieldsBean.fieldCode, fieldsBean.tableFieldList);
            } else {
                fieldsBean.fieldCode = fieldCode + "_" + fieldsBean.fieldCode;
                fl.add(fieldsBean);
            }
        }
    }

    /**
     * 解析源数据
     */
    private void parserData(String fieldCode, HashMap<String, Object> data, String posi) {
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            // An entry counts as a table only when its prefixed key was registered by the template
            // walk; any other value, including arrays under unregistered keys, is stored whole.
            if (more_table_temp.containsKey(fieldCode + "_" + entry.getKey())) {
                // The value's string form is parsed as a JSON array of row maps; an empty array
                // records no count, so fillData later shows the table's fields once with empty
                // values.
                List<HashMap> ids_data = JSONArray.parseArray(String.valueOf(entry.getValue()), HashMap.class);
                if (ids_data != null && ids_data.size() > 0) {
                    // A top-level table "members" with 2 rows stores "_members"=2; a nested "edu"
                    // with 3 rows inside row 1 stores "_members_edu_1"=3.
                    more_table_data.put(fieldCode + "_" + entry.getKey() + ("-1".equals(posi) ? "" : "_" + posi), ids_data.size());
                    for (int i = 0; i < ids_data.size(); i++) {
                        // Row keys carry the outer rows' indexes before this row's index, so
                        // nested tables in different outer rows keep their own values and counts.
                        parserData(fieldCode + "_" + entry.getKey(), ids_data.get(i), ("-1".equals(posi) ? "" : posi + "_") + i);
                    }
                }
            } else {
                // Row 0 of "members" stores its "phone" as "_members_phone_0"; row 2 of "edu"
                // inside members row 1 stores "school" as "_members_edu_school_1_2".
                temp_data.put(fieldCode + "_" + entry.getKey() + "_" + posi, entry.getValue());
            }
        }
    }

    //view组装
    private void inflateViewAndFillData() {

        // viewType 1 and 2 render only the representative table through a synthetic table bean
        // without a title view; any other value renders the full sorted form.
        if (viewType == 1) {
            FieldsBean fieldsBean = new FieldsBean();
            fieldsBean.fieldCode = tuantCode;
            fieldsBean.fieldType = "table";
            fillData(fieldsBean,false);
        } else if (viewType == 2) {
            FieldsBean fieldsBean = new FieldsBean();
            fieldsBean.fieldCode = qiyeCode;
            fieldsBean.fieldType = "table";
            fillData(fieldsBean,false);
        } else {

            if (temp_arr != null && temp_arr.size() > 0) {
                // Sorting with the Order comparator fixes the sequence in which views are appended
                // to ll_contains.
                Collections.sort(temp_arr, new Order());
                //模板里面包含的字段
                for (FieldsBean fieldsBean : temp_arr) {
                    if (fieldsBean.fieldType.equals(TABLE)) {
                        fillData(fieldsBean,true);
                    } else {
                        // Top-level values were stored with row path "-1", hence the "_-1" suffix;
                        // a field absent from the data gets null.
                        buildView(fieldsBean.fieldType, fieldsBean, temp_data.get(fieldsBean.fieldCode + "_-1"));
                    }
                }
            }
        }


    }

    /**
     * 递归添加数据表格添加数据
     */
    private void fillData(FieldsBean fieldsBean,boolean b) {
        if(b){
            // b is false only for the representative table roots, which are shown without a
            // section title.
            buildView(fieldsBean.fieldType, fieldsBean, "");//添加title
        }
        ArrayList<FieldsBean> fieldsBeans=more_table_temp.get(fieldsBean.fieldCode);
        if (fieldsBeans != null) {
            // Sorts the shared list in place, so every rendering of this table uses the same
            // sequence.
            Collections.sort(fieldsBeans, new Order());
        }
        String pre = rowPosi.isEmpty() ? "" : "_" + rowPosi;
        // With rowPosi "1", the count of nested table "_members_edu" is read from
        // "_members_edu_1", the key parserData wrote for outer row 1.
        Integer count = more_table_data.get(fieldsBean.fieldCode + pre);
        if (count != null && count > 0&&fieldsBeans!=null&&fieldsBeans.size()>0) {
            for (int i = 0; i < count; i++) {//循环多少次
                for (int k = 0; k < fieldsBeans.size(); k++) {//循环填充数据
                    if (fieldsBeans.get(k).fieldType.equals(TABLE)) {
                        String saved = rowPosi;
                        // Appends the current row index to the path for the nested call; restoring
                        // it afterwards keeps later children and rows on the outer path.
                        rowPosi = (rowPosi.isEmpty() ? "" : rowPosi + "_") + i;
                        fillData(fieldsBeans.get(k),true);
                        rowPosi = saved;
                    } else {
                        // The value key is child code + outer path + "_" + row index, mirroring
                        // parserData, e.g. "_members_edu_school" + "_1" + "_2".
                        buildView(fieldsBeans.get(k).fieldType, fieldsBeans.get(k),temp_data.get(fieldsBeans.get(k).fieldCode + pre + "_" + i));
                    }
                }
            }
        } else {
            // With no data rows the table's fields are still shown once with empty values, and
            // nested tables recurse without changing rowPosi.
            if(fieldsBeans!=null&&fieldsBeans.size()>0){
                for (int k = 0; k < fieldsBeans.size(); k++) {//循环填充数据
                    if (fieldsBeans.get(k).fieldType.equals(TABLE)) {
                        fillData(fieldsBeans.get(k),true);
                    } else {
                        buildView(fieldsBeans.get(k).fieldType, fieldsBeans.get(k), "");//没有解析的时候需要填充数据空
                    }
                }
            }
        }
    }

    private void buildView(String type, FieldsBean fieldsBean, Object value) {
        BaseView view = null;
        // Maps the template type string to a view class; an unlisted type leaves view null and
        // adds nothing, while the table type yields the section-title view fillData uses.
        switch (type) {
            case TEXT:
                view = new TempTxt(context, fieldsBean, value);//文本框
                break;
            case TEL:
                view = new TempTel(context, fieldsBean, value);//固定电话
                break;
            case MOBILE:
                view = new TempMobile(context, fieldsBean, value);
                break;
            case EMAIL:
                view = new TempEmail(context, fieldsBean, value);
                break;
            case NUMBER:
                view = new TempTxt(context, fieldsBean, value);//数量
                break;
            case IMG:
                view = new TempAlbumView(context, fieldsBean, value);//多图上传
                break;
            case FILE:
                view = new TempFileView(context, fieldsBean, value);//多文件上传
                break;
            case SUBFIELD:
                view = new TempTableView(context, fieldsBean, value);//空View
                break;
            case SEX:
            case EDUCATION:
            case NATION:
            case POLITICS_STATUS:
            case COMPANY_TYPE:
            case RADIO:
            case CHECKBOX:
                view = new TempCheck(context, fieldsBean, value);//单选/多选按钮
                break;
            case AREA:
            case ADDRESS:
                view = new TempAddress(context, fieldsBean, value);//地区选择
                break;
            case DATE_RANGE:
                view = new TempDateRange(context, fieldsBean, value);//日期范围
                break;
            case MONEY:
                view = new TempMoney(context, fieldsBean, value);//金额
                break;
            case DATE:
            case BIRTHDAY:
                view = new TempDate(context, fieldsBean, value);//日期
                break;
            case TEXTAREA:
                view = new TempTxt(context, fieldsBean, value);//文本框
                break;
            case TABLE:
            case CAPTION:
                view = new TempFenlan(context, fieldsBean, value);//分段描述
                break;
            case BIGHEAD:
            case PORTRAIT:
                view = new TempBigHeadView(context, fieldsBean, value);//头像组件
                break;
            case RICHTEXT:
                view = new TempWeb(context, fieldsBean, value);//富文本编辑器
                break;
        }
        if (view != null) {
            // Views are appended in call order, so the traversal order above is the on-screen
            // order.
            ll_contains.addView(view);
        }
    }
}
