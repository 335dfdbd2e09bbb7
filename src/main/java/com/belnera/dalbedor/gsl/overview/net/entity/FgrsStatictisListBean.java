/*
 * Pairs an ArrayList of NonPublicBean entries, statisticsList, with an int total.
 */
package com.belnera.dalbedor.gsl.overview.net.entity;

import com.belnera.component.base.domain.BaseBean;

import java.util.ArrayList;

public class FgrsStatictisListBean extends BaseBean{
    public ArrayList<NonPublicBean> statisticsList;
    public int total;
}
