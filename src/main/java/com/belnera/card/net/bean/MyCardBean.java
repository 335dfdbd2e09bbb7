/*
 * Holds the saved card records returned for an organization. Each record refers to its card, image
 * and voice by string IDs and carries numeric user and organization IDs.
 */
package com.belnera.card.net.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.List;

public class MyCardBean extends BaseBean {

    public List<RecordsBean> records;

    public  static class RecordsBean extends BaseBean {
        /**
         * 用户id
         */
        public int userId;

        /**
         * 机构Id
         */
        public int firmId;

        /**
         * 贺卡id
         */
        public String greetCardId;
        /**
         * 语音id
         */
        public String voiceId;
        /**
         * 图片id
         */
        public String imageId;
    }
}
