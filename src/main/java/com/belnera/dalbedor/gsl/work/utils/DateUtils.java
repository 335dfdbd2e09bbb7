/*
 * Shows a single-column year picker and reports the chosen entry through SelectDateCallBack. The
 * constructor does all the work in a fixed order. initData fills optionYears from the current year
 * down to 1910. findYpoi then finds the index of the given year so it can be preselected, and
 * showYPickerView builds and shows the picker. The callback receives the label string with its
 * suffix, not a number.
 */
package com.belnera.dalbedor.gsl.work.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateUtils {

    private Context context;
    private SelectDateCallBack callBack;
    private List<String> optionYears = new ArrayList<String>();
    /**
     * Index into optionYears; it stays 0, the current year, when the given date matches no entry.
     */
    private int selectY = 0;

    public DateUtils(Context context, String date, SelectDateCallBack selectDateCallBack) {
        this.context = context;
        this.callBack = selectDateCallBack;
        initData();
        findYpoi(date);
        showYPickerView();
    }

    /**
     * 根据年份获取指定下标
     *
     * @param year
     */
    private void findYpoi(String year) {

        // The year gets the same suffix initData appends before comparing; e.g. "2000" in 2024
        // matches index 24, while a null or unknown value matches nothing.
        for (int i = 0; i < optionYears.size(); i++) {
            if (optionYears.get(i).equals(year + "\u5e74")) {
                selectY = i;
                break;
            }
        }
    }

    private void initData() {
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        int y = curYear;
        // Entries run newest first, curYear minus 1910 plus one in all; in 2024 that is 115
        // labels, index 0 being 2024 and index 114 being 1910.
        while (y >= 1910) {
            optionYears.add(String.valueOf(y) + "\u5e74");
            y--;
        }
    }


    public void showYPickerView() {
        OptionsPickerView multipleOp = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes optionYears directly, because it is the only column set on the
                // picker.
                callBack.selectDate(optionYears.get(options1));
            }
        })
                .setTitleText("\u8bf7\u9009\u62e9\u65f6\u95f4") // 选择器标题内容
                .setContentTextSize(14) // 选择器字体大小
                .setCancelColor(Color.parseColor("#0075a9")) // 设置取消按钮字体颜色
                .setCancelText("\u53d6\u6d88")// 选择器左边按钮的内容
                .setSubCalSize(14)  // 选择器按钮字体大小
                .setSubmitColor(Color.parseColor("#0075a9")) // 设置确认按钮的颜色
                .setSubmitText("\u786e\u5b9a") // 选择器右边按钮的内容
                .setBgColor(Color.parseColor("#ffffff")) // 选择器背景色
                .setContentTextSize(16)
                .setTitleSize(16)
                .setSelectOptions(selectY) // 默认选中项
                .build();
        multipleOp.setPicker(optionYears);
        multipleOp.show();

    }

    public interface SelectDateCallBack {
        void selectDate(String date);
    }


}
