/*
 * Keeps one public HashMap, whgList, which maps each String key to an ArrayList of strings and is
 * null until assigned.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;

public class BestGslinfoBean extends BaseBean {

    public HashMap<String, ArrayList<String>> whgList;

}
