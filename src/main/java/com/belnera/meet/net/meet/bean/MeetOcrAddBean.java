/*
 * Gathers one contact's details to be added: name, phone, duty, address, cocName, beizhu note, a
 * Bitmap image and extra lists of phones and emails.
 */
package com.belnera.meet.net.meet.bean;

import android.graphics.Bitmap;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class MeetOcrAddBean extends BaseBean {
    public String name;
    public String phone;
    public String duty;
    public String address;
    public String cocName;
    public String beizhu;
    /**
     * An Android Bitmap stays in memory for as long as this object is referenced.
     */
    public Bitmap bitmap;
    public ArrayList<String>tels;
    public ArrayList<String>emails;

    /**
     * Stores each argument as given, so the bitmap and both lists are shared with the caller and
     * not copied.
     */
    public MeetOcrAddBean(String name, String phone, String duty, String address, String cocName, String beizhu, Bitmap bitmap, ArrayList<String> tels, ArrayList<String> emails) {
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

    /**
     * Leaves every field null so that callers can fill them in one by one.
     */
    public MeetOcrAddBean() {

    }
}
