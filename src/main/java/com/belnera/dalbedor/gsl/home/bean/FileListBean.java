/*
 * Wraps a list of FileBean records under li, with no paging counters.
 */
package com.belnera.dalbedor.gsl.home.bean;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class FileListBean extends BaseBean {
    public ArrayList<FileBean> li;
}
