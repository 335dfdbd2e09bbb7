/*
 * Parses the OCR reply in two stages. The outer object holds a list of outputs, and each output's
 * dataValue is itself a JSON string. CardScanActivity parses the first output's dataValue a second
 * time into DataValueBean.
 */
package com.dalbedor.baseinfo.service.netservice.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

/**
 * 名片ocr识别后获取的json数据解析
 */

public class OcrResultBean extends BaseBean{
    public List<OutputsBean> outputs;

    public static class OutputsBean extends BaseBean{
        public String outputLabel;
        public OutputValueBean outputValue;
        public String outputMulti;

        public static class OutputValueBean extends BaseBean{
            public int dataType;
            public String dataValue;

        }
    }

    /**
     * Field names such as tel_cell and request_id keep underscores so they match the JSON keys
     * directly.
     */
    public static class DataValueBean extends BaseBean{
        public boolean success;
        public String name;
        public List<String> tel_cell;
        public List<String> tel_work;
        public List<String> title;
        public List<String> addr;
        public List<String> department;
        public List<String> company;
        public List<String> email;
        public String request_id;

    }
}
