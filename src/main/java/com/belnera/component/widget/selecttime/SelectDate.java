/*
 * Builds a bottom popup for picking a date and a half-hour time slot, then reports the chosen
 * value through SelectDateListener.OnOk. The constructor must run initColor, initView, initDate
 * and initAdapter in that order. initView reads defaultTime into the selected and today grid
 * positions, initDate fills fragmentDataList with six months of day cells, and initAdapter reads
 * that list to size the spacer and back a vertical pager of seven-column month grids. Grid clicks,
 * pager swipes and the time picker all update shared selection fields and labels, and rebuilding
 * the pager redraws the highlight. The OK button turns those fields into the result string.
 */
package com.belnera.component.widget.selecttime;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belnera.component.R;
import com.belnera.component.apputils.DensityUtil;
import com.belnera.component.utils.SelectDateUtils;
import com.belnera.component.widget.CustomTimePicker;
import com.belnera.component.widget.dialog.CustomPopwindow;
import com.belnera.component.widget.dialog.DialogUtils;
import com.belnera.component.widget.gridview.NoScrollGridView3;
import com.belnera.component.widget.textview.base.CustomTextView;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of one picker popup; the popup and all listeners are built once in the
 * constructor and reused across show and dismiss calls.
 */
public class SelectDate {

    private TextView tv_ok;
    private TextView tv_date;
    private TextView tv_time;
    private TextView tool_height;
    private CustomTimePicker ctp_time;
    private LinearLayout ll_time;
    private LinearLayout ll_date;
    private VerticalViewPager verticalviewpager;
    /**
     * Month positions are page indexes counted from defaultStartTime's month, and day positions
     * are cell indexes inside that page's list. The default pair is kept so the OK handler can
     * detect an unchanged selection. lastMouthDaySize starts at 0, so the first page change always
     * resizes the spacer.
     */
    private int todayMouthPosition, todayDayPosition, defauleMouthPosition, defauleDayPosition, selectMouthPosition,
            selectDayPosition, lastMouthDaySize;
    private CustomPopwindow popwindow;
    /**
     * One list per pager page, in month order from defaultStartTime; each entry is a day number,
     * or -1 for a blank cell, laid out seven per row. It only grows, six months at a time, through
     * initDate.
     */
    private List<List<Integer>> fragmentDataList = new ArrayList<>();
    public SelectDateUtils selectDateUtils;
    private Activity context;
    private PagerAdapter pagerAdapter;
    private IntDateBean tempIntDateBean;
    private IntDateBean nowIntDateBean;
    /**
     * defaultStartTime and todayTime stay at today, while startTime advances one month for each
     * list added in initDate, so it names the next month to append.
     */
    private String defaultTime, defaultStartTime, startTime, todayTime;
    /**
     * defauleMinute holds a picker index, not minutes: 0 for the 00 slot and 1 for the 30 slot.
     */
    private int colorSelectBack, colorSelectText, colorBlackText, colorHintText, defauleHour, defauleMinute;
    private SelectDateListener selectDateListener;
    private View mRootView;

    public CustomPopwindow getPopwindow() {
        return popwindow;
    }

    /**
     * defaultTime must contain a space with the time after it, because initView splits on the
     * space to fill the time label; mRootView is only the anchor used by show().
     */
    public SelectDate(Activity context, String defaultTime, View mRootView, SelectDateListener selectDateListener) {
        this.context = context;
        selectDateUtils = new SelectDateUtils();
        todayTime = selectDateUtils.getToday();
        defaultStartTime = todayTime;
        startTime = todayTime;
        this.defaultTime = defaultTime;
        this.mRootView=mRootView;
        this.selectDateListener = selectDateListener;
        initColor();
        initView();
        // initDate must run before initAdapter, which reads fragmentDataList.get(0) and would fail
        // on an empty list.
        initDate();
        initAdapter();
    }

    private void initColor() {
        colorSelectBack = context.getResources().getColor(R.color.component_btn_bg_blue);
        colorSelectText = context.getResources().getColor(R.color.component_text_white);
        colorBlackText = Color.BLACK;
        colorHintText = context.getResources().getColor(R.color.component_text_hint);
    }

    private void initAdapter() {
        // Months needing more than five rows get a taller spacer
        List<Integer> integers = fragmentDataList.get(0);
        if (integers != null && integers.size() > 0) {
            if (integers.size() > 35) {
                tool_height.setTextSize(400);
            } else {
                tool_height.setTextSize(10);
            }
        }
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String OkDate;
                // If the date cell and both picker values still equal what initView derived from
                // defaultTime, the caller's string is returned untouched rather than rebuilt, so
                // its exact formatting survives.
                if (defauleMouthPosition == selectMouthPosition
                        && defauleDayPosition == selectDayPosition
                        && defauleHour == ctp_time.getCurrentHour()
                        && defauleMinute == ctp_time.getCurrentMinute()
                        ) {
                    OkDate = defaultTime;
                } else {
                    // Otherwise the result is rebuilt from the first month, the page offset, the
                    // day number stored in the selected cell (not the cell index) and the picker's
                    // hour and minute-slot index.
                    OkDate = selectDateUtils.getSelectTime(defaultStartTime,
                            selectMouthPosition,
                            fragmentDataList.get(selectMouthPosition).get(selectDayPosition),
                            ctp_time.getCurrentHour(),
                            ctp_time.getCurrentMinute());
                }
                if (selectDateListener != null) {
                    selectDateListener.OnOk(OkDate);
                }
            }
        });
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two tabs act as a toggle: the active tab is disabled so it cannot be clicked
                // again, and only one of the date and time panels stays visible.
                tv_date.setEnabled(false);
                tv_time.setEnabled(true);
                tv_date.setTextColor(colorSelectText);
                tv_time.setTextColor(colorSelectBack);
                ll_time.setVisibility(View.GONE);
                ll_date.setVisibility(View.VISIBLE);
            }
        });
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_date.setEnabled(true);
                tv_time.setEnabled(false);
                tv_date.setTextColor(colorSelectBack);
                tv_time.setTextColor(colorSelectText);
                ll_time.setVisibility(View.VISIBLE);
                ll_date.setVisibility(View.GONE);
            }
        });
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return fragmentDataList.size();
            }

            @Override
            public View instantiateItem(ViewGroup container, final int positions) {
                NoScrollGridView3 noScrollGridView3 = new NoScrollGridView3(context);
                noScrollGridView3.setNumColumns(7);
                BaseAdapter baseAdapter = new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return fragmentDataList.get(positions).size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return fragmentDataList.get(positions).get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        List<Integer> dayList = fragmentDataList.get(positions);
                        final int intDay = dayList.get(position);
                        TextView textView = new CustomTextView(context);
                        textView.setTextSize(16);
                        // -1 marks a padding cell before the first weekday and shows blank text.
                        if (intDay == -1) {
                            textView.setText(" ");
                        } else if (intDay == 1) {
                            textView.setTextColor(colorSelectBack);
                            String showMouthString = selectDateUtils.getShowMouthString(defaultStartTime, positions);
                            if (showMouthString.length() > 3) {
                                textView.setTextSize(16);
                                SpannableStringBuilder spannable = new SpannableStringBuilder(showMouthString);
                                spannable.setSpan(
                                        new RelativeSizeSpan(0.7f), showMouthString.length() - 5, showMouthString.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                textView.setText(spannable);
                            } else {
                                textView.setTextSize(17);
                                textView.setText(showMouthString);
                            }
                        } else {
                            // Only on the first page are days below today's value from
                            // getIntTime(todayTime, 3) greyed out; later months are drawn in
                            // black.
                            if (positions == 0 && intDay < selectDateUtils.getIntTime(todayTime, 3)) {
                                textView.setTextColor(colorHintText);
                            } else {
                                textView.setTextColor(colorBlackText);
                            }
                            textView.setText("" + intDay);
                        }
                        textView.setGravity(Gravity.CENTER);
                        // The selected cell takes priority over the today cell and rewrites its
                        // text as the plain number, so a selected day 1 loses its month label.
                        // Every other cell gets the plain background.
                        if (selectMouthPosition == positions && selectDayPosition == position) {
                            textView.setText("" + intDay);
                            textView.setTextSize(17);
                            textView.setBackgroundResource(R.drawable.select_date_day_back_on);
                            textView.setTextColor(colorSelectText);
                        } else if (todayMouthPosition == positions && todayDayPosition == position) {
                            textView.setText("" + intDay);
                            textView.setTextColor(colorSelectBack);
                            textView.setBackgroundResource(R.drawable.select_date_day_back_on_today);
                        } else {
                            textView.setBackgroundResource(R.drawable.shape_date_day_back);
                        }
                        // Each cell gets a fixed 49.5dp height converted to pixels, so row height
                        // does not depend on text size.
                        textView.setHeight(DensityUtil.dp2px (49.5f));
                        return textView;
                    }
                };
                noScrollGridView3.setAdapter(baseAdapter);
                noScrollGridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        final int clickDay = fragmentDataList.get(positions).get(position);
                        // Clicks are ignored on blank cells and, on the first page, on days before
                        // today's, which is the same test as the grey colouring. An accepted click
                        // moves the selection, updates the date label and calls
                        // notifyDataSetChanged, which with POSITION_NONE rebuilds every page so
                        // the old highlight disappears.
                        if ((positions > 0 || clickDay >= selectDateUtils.getIntTime(todayTime, 3))
                                && clickDay != -1) {
                            selectMouthPosition = positions;
                            selectDayPosition = position;
                            tv_date.setText(selectDateUtils.getShowDate(defaultStartTime, selectMouthPosition, clickDay));
                            pagerAdapter.notifyDataSetChanged();
                        }
                    }
                });
                container.addView(noScrollGridView3);
                return noScrollGridView3;
            }

            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE makes every notifyDataSetChanged destroy and recreate
                // all live pages; both the selection highlight and the appended months rely on
                // this.
                return PagerAdapter.POSITION_NONE;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        verticalviewpager.setAdapter(pagerAdapter);
        verticalviewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                int size = fragmentDataList.get(position).size();
                // The spacer is resized and the pager rebuilt only when the new page's cell count
                // differs from the previous one; for example, a 42-cell month after a 35-cell one
                // switches the size from 10 to 400.
                if (lastMouthDaySize != size) {
                    if (size > 35) {
                        tool_height.setTextSize(400);
                    } else {
                        tool_height.setTextSize(10);
                    }
                    pagerAdapter.notifyDataSetChanged();
                    lastMouthDaySize = size;
                }
                // Load more months when nearing the end of the list
                if (4 > fragmentDataList.size() - position) {
                    initDate();
                    pagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void initView() {
          popwindow = DialogUtils.createPopwindow(context, null, null);

        // The inflated layout becomes the popup's content, and every widget lookup below depends
        // on these ids existing in layout_select_date.
        View rootView = View.inflate(context, R.layout.layout_select_date, null);
        verticalviewpager = (VerticalViewPager) rootView.findViewById(R.id.verticalviewpager);
        tv_ok = (TextView) rootView.findViewById(R.id.tv_ok);
        tool_height = (TextView) rootView.findViewById(R.id.tool_height);
        tv_date = (TextView) rootView.findViewById(R.id.tv_date);
        tv_time = (TextView) rootView.findViewById(R.id.tv_time);
        ll_time = (LinearLayout) rootView.findViewById(R.id.ll_time);
        ll_date = (LinearLayout) rootView.findViewById(R.id.ll_date);
        ctp_time = (CustomTimePicker) rootView.findViewById(R.id.ctp_time);
        popwindow.setContentView(rootView);

        // The selection starts on defaultTime: its month offset from today's month becomes the
        // page, and getDayPosition gives its cell. The same pair is copied as the defaults for the
        // OK comparison.
        selectMouthPosition = selectDateUtils.getMouthPosition(todayTime, defaultTime);
        selectDayPosition = selectDateUtils.getDayPosition(defaultTime);
        defauleMouthPosition = selectMouthPosition;
        defauleDayPosition = selectDayPosition;

        // Today's coordinates are used only to mark the today-style cell in getView.
        todayMouthPosition = selectDateUtils.getMouthPosition(todayTime, todayTime);
        todayDayPosition = selectDateUtils.getDayPosition(todayTime);

        defauleHour = selectDateUtils.getIntTime(defaultTime, 4);
        // Minutes become a slot index by integer division: 30 or 45 give 1, while 0 or 15 give 0,
        // matching the two picker entries set below.
        defauleMinute = selectDateUtils.getIntTime(defaultTime, 5) / 30;
        // Blocking descendant focus keeps the picker's inner fields from taking focus.
        ctp_time.setDescendantFocusability(ctp_time.FOCUS_BLOCK_DESCENDANTS);
        IntDateBean intDateBean = selectDateUtils.setIntTimeBean(defaultTime);
        tv_date.setText(intDateBean.tYear + "年" + intDateBean.tMonth + "月" + intDateBean.tDay + "日");
        tv_time.setText(defaultTime.split(" ")[1]);

        // A click on the content's root view dismisses the popup.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ctp_time.setIs24HourView(true);
        ctp_time.setTextColor(colorSelectBack);
        ctp_time.setMinuts(new String[]{"00", "30"});
        ctp_time.setCurrentHour(defauleHour);
        ctp_time.setCurrentMinute(defauleMinute);
        // This listener uses its second argument as the hour. Both listeners build the label from
        // the minute slot index: index 0 prints 0 followed by 0, giving 00, and index 1 prints 30.
        // For example, hour 9 with index 1 gives 09:30.
        ctp_time.setOnHourChangedListener(new CustomTimePicker.OnMinuteChangedListener() {
            @Override
            public void onMinuteChanged(NumberPicker spinner, int hourOfDay, int minute) {
                if (hourOfDay < 10) {
                    tv_time.setText("0" + hourOfDay + ":" +
                            (ctp_time.getCurrentMinute() == 0 ? 0 : "") +
                            ctp_time.getCurrentMinute() * 30);
                } else {
                    tv_time.setText(hourOfDay + ":" +
                            (ctp_time.getCurrentMinute() == 0 ? 0 : "") +
                            ctp_time.getCurrentMinute() * 30);
                }
            }
        });
        ctp_time.setOnMinuteChangedListener(new CustomTimePicker.OnMinuteChangedListener() {
            @Override
            public void onMinuteChanged(NumberPicker spinner, int oldVal, int newVal) {
                // The minute listener ignores its arguments, reads both values back from the
                // picker and formats them the same way as the hour listener.
                int hourOfDay = ctp_time.getCurrentHour();
                if (hourOfDay < 10) {
                    tv_time.setText("0" + hourOfDay + ":" +
                            (ctp_time.getCurrentMinute() == 0 ? 0 : "") +
                            ctp_time.getCurrentMinute() * 30);
                } else {
                    tv_time.setText(hourOfDay + ":" +
                            (ctp_time.getCurrentMinute() == 0 ? 0 : "") +
                            ctp_time.getCurrentMinute() * 30);
                }
            }
        });
    }

    private void initDate() {
        // Each call appends six consecutive months starting at startTime and leaves startTime on
        // the month after the last one added, so the next call continues from where this one
        // stopped.
        for (int i = 0; i < 6; i++) {
            ArrayList<Integer> dayList = selectDateUtils.getDayList(startTime);
            fragmentDataList.add(dayList);
            startTime = selectDateUtils.getNextMouth(startTime);
        }
    }

    public void show() {
        // The popup is shown at the bottom relative to the view passed to the constructor.
        popwindow.showAtBottom(mRootView);
    }
    public void dismiss() {
        popwindow.dismiss();
    }

    /**
     * OnOk receives either defaultTime unchanged or the string built by getSelectTime.
     */
    public interface SelectDateListener {
        public void OnOk(String data);
    }

}
