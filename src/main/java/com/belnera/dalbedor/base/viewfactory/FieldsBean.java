/*
 * Describes one form field: its name, code, description, type and unit, its grid position x/y, the
 * option list (matched by code in TempCheck) and any nested table fields.
 */
package com.belnera.dalbedor.base.viewfactory;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class FieldsBean extends BaseBean {

    public String belongIn;
    public String fieldCode;
    public String fieldDesc;
    public String fieldName;
    public String fieldType;
    public String unit;
    public int x;
    public int y;
    public ArrayList<ItemBean> itemList;
    public ArrayList<FieldsBean> tableFieldList;
}
