/*
 * Wraps one Base64 image for the OCR request body, which CardScanActivity builds via
 * BaseInfoApiImp.getCardJson.
 */
package com.dalbedor.baseinfo.service.netservice.bean;

import com.belnera.component.base.domain.BaseBean;

public class ImageBean extends BaseBean{

    public Image image;


    public ImageBean(Image image) {
        this.image = image;
    }

    public ImageBean() {
    }

    public static class Image extends BaseBean{

        /**
         * The String constructor keeps the default 50. The int constructor leaves dataValue null.
         */
        public int dataType=50;
        public String dataValue;


        public Image(int dataType) {
            this.dataType = dataType;
        }

        public Image(String dataValue) {
            this.dataValue = dataValue;
        }
    }
}
