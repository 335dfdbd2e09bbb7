/*
 * Sorts in ascending y, then ascending x when y ties. For example, (x 5, y 1) comes before (x 0, y
 * 2), and equal positions give 0.
 */
package com.belnera.dalbedor.base.viewfactory;

import java.util.Comparator;

/**
 * 模板字段按位置排序：先按行（y），同一行再按列（x）
 */
public class Order implements Comparator<FieldsBean> {
    @Override
    public int compare(FieldsBean o1, FieldsBean o2) {
        if (o1.y != o2.y) {
            return o1.y - o2.y;
        }
        return o1.x - o2.x;
    }
}
