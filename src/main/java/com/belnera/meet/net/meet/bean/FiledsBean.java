package com.belnera.meet.net.meet.bean;

import com.belnera.component.base.domain.BaseBean;

public class FiledsBean extends BaseBean {
    /**
     * fieldCode : name
     * fieldName : 姓名
     * fieldType : input
     */
    //自定义字段(词条名称)	fieldValue name phone company duty reportNames formsetNames
    public String fieldCode;
    public String fieldName;
    public String fieldType;
    /**
     * fieldValue has no sample value above; a String field left unset stays null.
     */
    public String fieldValue;


}
