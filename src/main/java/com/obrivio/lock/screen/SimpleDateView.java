/*
 * Builds a small one-week calendar in code: a month-and-year heading, a row of weekday names from
 * Sunday to Saturday, and a row with the day numbers of the current week, with today's name and
 * number highlighted. Every value comes from a single Calendar read at construction, so the view
 * does not change when the day does. Day numbers that fall outside the current month wrap using
 * the day counts of this month and the previous one.
 */
package com.obrivio.lock.screen;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrivio.lock.R;
import com.obrivio.lock.util.CalendarUtil;
import com.obrivio.lock.util.DensityUtil;
import com.obrivio.lock.util.Logger;

import java.util.Calendar;

public class SimpleDateView extends LinearLayout {

    /**
     * Holds Calendar.DAY_OF_WEEK, 1 for Sunday to 7 for Saturday, so today's column index is
     * dayOfWeek - 1.
     */
    private int dayOfWeek;//星期
    private int dayOfMonth;//1号-31号
    private int currentMonthDays;//这个月总共有多少天
    private int lastMonthDays;//上个月总共有多少天

    public SimpleDateView(Context context) {
        this(context, null);
    }

    public SimpleDateView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SimpleDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);

        dayOfMonth = calendar.get(Calendar.DATE);
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int y,m;//上一个月所在的年份，月份
        // Calendar.MONTH is zero-based, so January (0) steps back to December (11) of the previous
        // year.
        if (month-1<0){
            m=11;
            y=year-1;
        }else{
            y=year;
            m=month-1;
        }
        // Both months are passed to CalendarUtil as 1-based values, hence the + 1 on each.
        currentMonthDays = CalendarUtil.getDaysInMonth(month + 1, year);
        lastMonthDays = CalendarUtil.getDaysInMonth(m + 1, y);//上个月

        Logger.log("SimpleDateView","month" + month
                + "  dayOfMonth " + dayOfMonth
                + "    dayOfWeek " + dayOfWeek
                + "currentMonthDays" + currentMonthDays
                +"lastMonthDays" +lastMonthDays);

        //当前年月
        TextView tvDate=new TextView(context);
        tvDate.setText("year"+year + "month" + month
                + "dayOfMonth" + dayOfMonth
                + "dayOfWeek" + dayOfWeek);
        tvDate.setTextColor(Color.parseColor("#BCA196"));
        int instMonth=month+1;
        // This text replaces the one set just above and shows the month as 1-based: month index 2
        // is shown as 3, followed by the year.
        tvDate.setText(instMonth+"月 "+year);
        addView(tvDate);

        //星期
        LinearLayout weekdayNameLayout=new LinearLayout(context);
        weekdayNameLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The row height of 80 is in raw pixels, while the margins are converted from dp.
        LayoutParams weekdayNameLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,80);
        weekdayNameLayoutParams.topMargin = DensityUtil.dpToPx(20);
        weekdayNameLayout.setLayoutParams(weekdayNameLayoutParams);

        for (int i = 0; i < 7; ++i) {//7代表周日-周六
            TextView tv=new TextView(context);
            tv.setTextColor(Color.WHITE);
            setWeekdayName(i,tv);
            LayoutParams tvDayParams=new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            tvDayParams.weight=1;
            tv.setLayoutParams(tvDayParams);
            weekdayNameLayout.addView(tv);
        }
        addView(weekdayNameLayout);

        //本周日期
        LinearLayout dayNumberLayout=new LinearLayout(context);
        dayNumberLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dayNumberLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,80);
        dayNumberLayoutParams.topMargin = DensityUtil.dpToPx(5);
        dayNumberLayoutParams.leftMargin=DensityUtil.dpToPx(2);
        dayNumberLayout.setLayoutParams(dayNumberLayoutParams);
        for (int i = 0; i < 7; ++i) {//7代表周日-周六
            TextView tvWeek=new TextView(context);
            tvWeek.setTextColor(Color.WHITE);
            setDayNumber(i,tvWeek);
            LayoutParams tvParams=new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            tvParams.weight=1;
            tvWeek.setLayoutParams(tvParams);
            dayNumberLayout.addView(tvWeek);
        }
        addView(dayNumberLayout);

    }

    /**
     * Indices outside 0 to 6 leave the text unchanged. The column matching today's dayOfWeek - 1
     * is coloured to mark today.
     */
    public void setWeekdayName(int i,TextView tvDay) {
        switch (i) {
            case 0:
                tvDay.setText(getResources().getString(R.string.cl_date_sunday_));
                break;
            case 1:
                tvDay.setText(getResources().getString(R.string.cl_date_monday_));
                break;
            case 2:
                tvDay.setText(getResources().getString(R.string.cl_date_tuesday_));
                break;
            case 3:
                tvDay.setText(getResources().getString(R.string.cl_date_wednesday_));
                break;
            case 4:
                tvDay.setText(getResources().getString(R.string.cl_date_thursday_));
                break;
            case 5:
                tvDay.setText(getResources().getString(R.string.cl_date_friday_));
                break;
            case 6:
                tvDay.setText(getResources().getString(R.string.cl_date_saturday_));
                break;
        }
        if (dayOfWeek - 1 == i) {
            tvDay.setTextColor(Color.parseColor("#ffffbb33"));
        }
    }


    public void setDayNumber(int i,TextView tvWeek) {
        // Worked example: on Wednesday the 2nd (dayOfWeek 4), column 0 gives 2 + 1 - 4 + 0 = -1,
        // and adding a previous month of 31 days gives 30. On Friday the 30th of a 30-day month
        // (dayOfWeek 6), column 6 gives 31, and subtracting 30 gives 1.
        int currentDay = dayOfMonth + 1 - dayOfWeek + i;//大于总数说明下个月了，小于1说明是上个月
        if (currentDay > currentMonthDays) {
            currentDay -= currentMonthDays;
        } else if (currentDay < 1) {
            currentDay += lastMonthDays;
        }
        tvWeek.setText(String.valueOf(currentDay));
        if (dayOfWeek - 1 == i) {
            tvWeek.setTextColor(Color.parseColor("#ffffbb33"));
        }
    }

}
