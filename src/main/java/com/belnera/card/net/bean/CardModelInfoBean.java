/*
 * Holds the template list returned by the card list endpoint. Each template carries a JSON
 * parameter string that can be parsed into text box layouts.
 */
package com.belnera.card.net.bean;

import com.alibaba.fastjson.JSON;
import com.belnera.card.ui.TextViewConfig;
import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class CardModelInfoBean extends BaseBean {

    public List<ModelsBean> models;

    public static class ModelsBean extends BaseBean {
        /*
         * 模板ID
         */
        public int modelId;
        /*
         * 模板名称
         */
        public String name;
        /*
         * 模板参数
         */
        public String parameter;
        /*
         * 卡片缩略图
         */
        public String thumbnail;
        /*
         * 模板效果图
         */
        public String artwork;
        /**
         * 分组名称
         */
        public String groupName;

        /**
         * Parses parameter as a JSON array of TextViewConfig on every call, so each call returns a
         * fresh list; callers should keep the result if they need it more than once.
         */
        public List<TextViewConfig> getTextViewConfig() {
            return JSON.parseArray(parameter, TextViewConfig.class);
        }


    }

}
