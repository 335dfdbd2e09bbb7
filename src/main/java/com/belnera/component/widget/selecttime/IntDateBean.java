/*
 * Carries a picked date and time as plain integer fields and renders them as text in two formats.
 */
package com.belnera.component.widget.selecttime;

import com.belnera.component.base.domain.BaseBean;

public class IntDateBean extends BaseBean {
    public int tYear;
    public int tMonth;
    public int tDay;
    public int tHour;
    public int tMinute;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(tYear).append('-');
        if (tMonth < 10) {
            sb.append("0" + tMonth);
        } else {
            sb.append(tMonth);
        }
        sb.append('-');

        if (tDay < 10) {
            sb.append("0" + tDay);
        } else {
            sb.append(tDay);
        }
        sb.append(' ');

        if (tHour < 10) {
            sb.append("0" + tHour);
        } else {
            sb.append(tHour);
        }
        sb.append(':');

        if (tMinute < 10) {
            sb.append("0" + tMinute);
        } else {
            sb.append(tMinute);
        }
        return sb.toString();
    }

    public String yearMonthDayToString(){
        // No zero padding here, so month 5 and day 7 appear as 5 and 7 between the year, month and
        // day characters.
        return tYear+"年"+tMonth+"月"+tDay+"日";
    }
}
