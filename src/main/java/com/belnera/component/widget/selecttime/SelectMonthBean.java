/*
 * Builds a one-month calendar grid. The constructor moves an out-of-range month into the correct
 * year, then fills dayList with day numbers, padded with -1 so that each week row starts on
 * Sunday. Neighbouring months are created only when first requested and then cached, with ids one
 * apart, so the chain can be walked both ways.
 */
package com.belnera.component.widget.selecttime;

import com.belnera.component.base.domain.BaseBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SelectMonthBean extends BaseBean {

    public List<Integer> dayList;
    public int mYear;
    public int mMonth;
    public int id;
    private SelectMonthBean nextMonthBean;
    private SelectMonthBean previousMonthBean;

    public SelectMonthBean(int id, int year, int month) {
        this.id = id;
        // Normalize months outside 1..12 into the neighbouring years
        int realMonth = month % 12;
        // For example, month 0 gives December of year-1, month -12 gives December of year-2, and
        // month 13 gives January of year+1.
        if (month < 1) {
            this.mMonth = 12 + realMonth;
            this.mYear = year - 1 + month / 12;
        } else if (month > 12) {
            this.mMonth = realMonth != 0 ? realMonth : 12;
            this.mYear = year + (realMonth == 0 ? (month / 12) - 1 : month / 12);
        } else {
            this.mYear = year;
            this.mMonth = month;
        }
        dayList = new ArrayList<Integer>();
        try {
            SimpleDateFormat dF = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Calendar cal = Calendar.getInstance();
            Date date = dF.parse(mYear + "-" + mMonth + "-1 12:13");
            cal.setTime(date);
            int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so day is the number of blank cells before
            // the 1st.
            int day = cal.get(Calendar.DAY_OF_WEEK) - 1;
            int index = 1;
            // Calendar grid of 5 or 6 weeks; -1 marks cells outside this month
            int count = days + day > 35 ? 42 : 35;
            // For example, a 31-day month starting on Friday has day 5, and 36 cells exceeds 35,
            // so the grid has 42 cells.
            for (int i = 0; i < count; i++) {
                if (day <= i && index <= days) {
                    dayList.add(index++);
                } else {
                    dayList.add(-1);
                }
            }
        } catch (Exception e) {
            // If parsing fails, dayList is left empty or only partly filled.
            e.printStackTrace();
        }
    }


    public SelectMonthBean getNextMonthBean() {
        if (nextMonthBean == null) {
            // mMonth + 1 can be 13, which the constructor turns into January of the next year.
            nextMonthBean = new SelectMonthBean(id + 1, mYear, mMonth + 1);
        }
        return nextMonthBean;
    }

    public SelectMonthBean getPreviousMonthBean() {
        if (previousMonthBean == null) {
            previousMonthBean = new SelectMonthBean(id - 1, mYear, mMonth - 1);
        }
        return previousMonthBean;
    }

    public String getToString(int flag) {
        if (flag == 0) return mYear + "年" + mMonth + "月";
        // Flag 1 gives a dash-separated date prefix. Any other flag gives the 年月 label.
        if (flag == 1) return mYear + "-" + mMonth + "-";
        return mYear + "年" + mMonth + "月";
    }
}
