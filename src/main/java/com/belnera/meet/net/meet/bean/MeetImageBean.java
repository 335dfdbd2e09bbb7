/*
 * Wraps one image payload as a nested Image that pairs a type code with a string value.
 */
package com.belnera.meet.net.meet.bean;

import com.belnera.component.base.domain.BaseBean;

public class MeetImageBean extends BaseBean {
    public MeetImageBean(Image image) {
        this.image = image;
    }

    public MeetImageBean() {
    }

    /**
     * dataType : 50
     * dataValue :
     */
    public Image image;


    public static class Image extends BaseBean {
        /**
         * Sets only the type code, so dataValue stays null.
         */
        public Image(int dataType) {
            this.dataType = dataType;
        }

        /**
         * Sets only the value, so dataType keeps its default of 50.
         */
        public Image(String dataValue) {
            this.dataValue = dataValue;
        }

        /**
         * This default applies whenever the string constructor is used.
         */
        public int dataType = 50;
        public String dataValue;

    }
}
