/*
 * Orders PieEntry items by percentage, largest first: entries at 30 and 20 give 20-30 = -10, so 30
 * sorts ahead.
 */
package com.belnera.dalbedor.gsl.overview.utils;

import com.belnera.dalbedor.base.PieViewUtils.PieEntry;

import java.util.Comparator;

/**
 * 按百分比降序排列
 */
public class FbOrder implements Comparator<PieEntry> {
    @Override
    public int compare(PieEntry o1, PieEntry o2) {
        return o2.getPercentage()-o1.getPercentage();
    }
}
