/*
 * Inflates the clock page and fills a 24-hour time line and a weekday, month and day line from the
 * current Calendar, once at construction and again on each minute tick from TimeTickMonitor. The
 * setting icon only reveals the turn-off button; pressing that button hides it again and opens a
 * confirm dialog. Confirming calls ChargeLockSDK.setUserSwitch with false, dismisses the dialog
 * and finishes the activity given to setParentActivity. setParentActivity has to be called before
 * the user confirms, otherwise the switch is turned off but the page stays open.
 */
package com.obrivio.lock.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obrivio.lock.ChargeLockSDK;
import com.obrivio.lock.R;
import com.obrivio.lock.lock.TimeTickMonitor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Clock and date of the charge lock, refreshed on every minute tick. The setting icon shows a
 * turn-off button, whose dialog switches the charge lock off and closes the page.
 */
public class DateTimeView extends FrameLayout implements TimeTickMonitor.TickListener {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one: Calendar numbers Sunday 1 through Saturday 7, so
     * Sunday maps to index 0 and Saturday to 6, and the order here must stay Sunday first.
     */
    private static final int[] WEEKDAYS = {
            R.string.cl_date_sunday, R.string.cl_date_monday, R.string.cl_date_tuesday,
            R.string.cl_date_wednesday, R.string.cl_date_thursday, R.string.cl_date_friday,
            R.string.cl_date_saturday
    };
    /**
     * Indexed directly by Calendar.MONTH, which runs from 0 for January to 11 for December, so the
     * twelve entries must stay in calendar order.
     */
    private static final int[] MONTHS = {
            R.string.cl_date_january, R.string.cl_date_february, R.string.cl_date_march,
            R.string.cl_date_april, R.string.cl_date_may, R.string.cl_date_june,
            R.string.cl_date_july, R.string.cl_date_august, R.string.cl_date_september,
            R.string.cl_date_october, R.string.cl_date_november, R.string.cl_date_december
    };

    private TextView hourMinuteText;
    private TextView monthYearText;
    private View turnOffButton;
    /**
     * Null until setParentActivity is called; while it is null, confirming the dialog switches the
     * lock off without closing the page.
     */
    private Activity parentActivity;

    public DateTimeView(Context context) {
        this(context, null);
    }

    public DateTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cl_chardingview_mainpage_layout, this);
        hourMinuteText = findViewById(R.id.hour_minute);
        monthYearText = findViewById(R.id.month_year);
        turnOffButton = findViewById(R.id.turn_off_button);
        findViewById(R.id.setting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                turnOffButton.setVisibility(VISIBLE);
            }
        });
        turnOffButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden before the dialog opens, so the button is gone whichever dialog button
                // the user then presses.
                turnOffButton.setVisibility(GONE);
                showTurnOffDialog();
            }
        });
        // Filled here so the page shows the time at once rather than blank until the next minute.
        updateTime();
        // Nothing arrives on add: the first tick comes with the next minute broadcast.
        TimeTickMonitor.getInstance(context).addListener(this);
    }

    /**
     * The activity finished when the user turns the charge lock off.
     */
    public void setParentActivity(Activity activity) {
        this.parentActivity = activity;
    }

    @Override
    public void onTick() {
        // An exception from updateTime is printed and swallowed, so it does not reach whatever
        // delivered the tick.
        try {
            updateTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows "14:05" and "Monday, March 3"; the date is rebuilt too, so it turns over at midnight.
     */
    private void updateTime() {
        Calendar calendar = Calendar.getInstance();
        // HH is the 24-hour field with two digits, so 9:05 in the evening shows as "21:05"; the
        // default locale decides the digits used.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        hourMinuteText.setText(sdf.format(new Date(calendar.getTimeInMillis())));
        // Monday gives DAY_OF_WEEK 2, index 1, and so the cl_date_monday string.
        String weekday = getResources().getString(WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
        String month = getResources().getString(MONTHS[calendar.get(Calendar.MONTH)]);
        // The day of the month is not padded, so March 3 ends in "March 3" and not "March 03".
        monthYearText.setText(weekday + ", " + month + " " + calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void showTurnOffDialog() {
        // A new dialog is built on each press; nothing keeps it after it is dismissed.
        final Dialog dialog = new Dialog(getContext(), R.style.mydialog);
        dialog.setContentView(R.layout.cl_setting_dialog_layout);
        dialog.findViewById(R.id.positive).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch is turned off before the page is finished, so it is already stored
                // when the activity closes.
                ChargeLockSDK.setUserSwitch(getContext(), false);
                dialog.dismiss();
                if (parentActivity != null) {
                    parentActivity.finish();
                }
            }
        });
        dialog.findViewById(R.id.negative).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
