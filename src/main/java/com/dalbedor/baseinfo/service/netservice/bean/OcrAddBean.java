/*
 * Carries the fields CardScanActivity reads from the first OCR result, along with the scanned
 * bitmap. It reaches the add-member screen as a sticky EventBus event.
 */
package com.dalbedor.baseinfo.service.netservice.bean;

import android.graphics.Bitmap;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class OcrAddBean extends BaseBean {
  public   String  name;
  public   String  phone;
  public   String  duty;
  public   String  address;
  public   String  cocName;
  public   String  beizhu;//用不到
  /**
   * The scanned card image. uploadHead also writes it to a temp JPEG file when it is not null.
   */
  public   Bitmap bitmap;
  /**
   * Filled from tel_work, while phone takes only the first tel_cell entry.
   */
  public ArrayList<String> tels;
  public ArrayList<String> emails;

    public OcrAddBean(String name, String phone, String duty, String address, String cocName, String beizhu, Bitmap bitmap, ArrayList<String> tels, ArrayList<String> emails) {
        this.name = name;
        this.phone = phone;
        this.duty = duty;
        this.address = address;
        this.cocName = cocName;
        this.beizhu = beizhu;
        this.bitmap = bitmap;
        this.tels = tels;
        this.emails = emails;
    }

    public OcrAddBean() {
    }
}
