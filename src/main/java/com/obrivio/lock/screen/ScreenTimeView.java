/*
 * Shows the current time as large hour and minute text plus an optional AM/PM label, picking a 12-
 * or 24-hour format from the system TIME_12_24 setting. The two TextViews are built in code at
 * construction and filled once. The view then registers with the TimeTickMonitor singleton so each
 * onTick redraws the time. Exceptions during setup and on each tick are caught and printed.
 */
package com.obrivio.lock.screen;

import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrivio.lock.R;
import com.obrivio.lock.lock.TimeTickMonitor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ScreenTimeView extends LinearLayout implements TimeTickMonitor.TickListener {

    private TextView hourView;
    private TextView ampmView;

    public ScreenTimeView(Context context) {
        this(context, null);
    }

    public ScreenTimeView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ScreenTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            initViews(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews(Context context){
        setOrientation(HORIZONTAL);
        hourView = new TextView(context);
        hourView.setTextColor(Color.WHITE);
        LayoutParams hourViewLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hourView.setLayoutParams(hourViewLp);
        hourView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,50f);
        addView(hourView);
        ampmView = new TextView(context);
        ampmView.setTextColor(Color.WHITE);
        addView(ampmView);
        updateTime();
        // Registration comes after the first updateTime, so the text is filled before any tick. If
        // an earlier step throws, the constructor's catch means the listener is never added.
        TimeTickMonitor.getInstance(getContext()).addListener(this);
    }

    @Override
    public void onTick() {
        try {
            updateTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateTime(){
        String format = "HH:mm";
        String fmt = Settings.System.getString(getContext().getContentResolver(), Settings.System.TIME_12_24);
        // Only the exact value "12" selects the 12-hour form, and a null setting or "24" uses
        // HH:mm. For example, 14:05 shows as "02:05" with the PM label in 12-hour mode and as
        // "14:05" otherwise.
        if ("12".equals(fmt)){
            format = "hh:mm";
            int amPm = Calendar.getInstance().get(Calendar.AM_PM);
            ampmView.setVisibility(VISIBLE);
            if (amPm==Calendar.AM){
                ampmView.setText(getResources().getString(R.string.chargelock_am));
            }else if (amPm==Calendar.PM){
                ampmView.setText(getResources().getString(R.string.chargelock_pm));
            }
        }else{
            ampmView.setVisibility(GONE);
        }
        // The default locale is used, so the digits follow the device's locale.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        String tvDate = sdf.format(new Date(System.currentTimeMillis()));
        hourView.setText(tvDate);
    }


}
