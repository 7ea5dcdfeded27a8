package com.obrivio.lock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obrivio.lock.R;
import com.obrivio.lock.lock.BatteryMonitor;

/**
 * Battery block of the charge lock: the level, the time left until full and the charging stage,
 * drawn over a rising wave. The wave is redrawn every frame while the view is attached.
 */
public class ChargePercentView extends FrameLayout implements BatteryMonitor.BatteryListener {

    private TextView percentText;
    private TextView leftTimeText;
    private TextView speedView;
    private TextView continuousView;
    private TextView trickleView;
    private View firstLine;
    private View secondLine;
    private LockContext lockContext;
    /**
     * The monitor this view registered with. release() runs after ChargeActivity.finish() has
     * reset the monitors, so asking getInstance again would build and register a new one.
     */
    private BatteryMonitor batteryMonitor;

    public ChargePercentView(Context context) {
        this(context, null);
    }

    public ChargePercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChargePercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.cl_battery_percent_layout, this);
        percentText = findViewById(R.id.percent);
        leftTimeText = findViewById(R.id.left_minites);
        ViewGroup speedTabView = findViewById(R.id.speedTabView);
        inflater.inflate(R.layout.cl_speed_tabview_layout, speedTabView);
        speedView = speedTabView.findViewById(R.id.speed);
        continuousView = speedTabView.findViewById(R.id.continuous);
        trickleView = speedTabView.findViewById(R.id.trickle);
        firstLine = speedTabView.findViewById(R.id.power_saving_mode_line_1);
        secondLine = speedTabView.findViewById(R.id.power_saving_mode_line_2);

        lockContext = new LockContext(context);
        lockContext.setRootLayer(new WaveEffectLayer(lockContext));

        // addListener reports the current level at once, so the texts are filled from here on.
        batteryMonitor = BatteryMonitor.getInstance(context);
        batteryMonitor.addListener(this);
    }

    @Override
    public void onLevelChanged(int level) {
        percentText.setText(getResources().getString(R.string.cl_power_percent_proportion, level));
        leftTimeText.setText(getLeftTimeText(level));
        showStage(level);
    }

    /**
     * With 3.5 minutes per percent, level 40 leaves 60 × 3.5 = 210 minutes: "3 h 30 min".
     */
    private String getLeftTimeText(int level) {
        if (level >= 100) {
            return getResources().getString(R.string.cl_power_saving_time_charge_full);
        }
        int minutes = Math.round((100 - level) * batteryMonitor.getMinutesPerPercent());
        int hours = minutes / 60;
        String hourUnit = getResources().getString(R.string.cl_power_saving_time_unit_hour);
        String minuteUnit = getResources().getString(R.string.cl_power_saving_time_unit_minute);
        String time;
        if (hours > 0) {
            time = hours + " " + hourUnit + " " + (minutes % 60) + " " + minuteUnit;
        } else {
            time = minutes + " " + minuteUnit;
        }
        return getResources().getString(R.string.cl_power_saving_charging_text, time);
    }

    /**
     * Speed below 80 %, continuous from 80 to 99 and trickle at 100. Stages already passed keep
     * their line lit.
     */
    private void showStage(int level) {
        int stage = level < 80 ? 0 : (level < 100 ? 1 : 2);
        markStage(speedView, stage == 0, R.drawable.cl_power_saving_speed_2, R.drawable.cl_power_saving_speed);
        markStage(continuousView, stage == 1, R.drawable.cl_power_saving_contiuous_2,
                R.drawable.cl_power_saving_contiuous);
        markStage(trickleView, stage == 2, R.drawable.cl_power_saving_trickle_2, R.drawable.cl_power_saving_trickle);
        int lit = getResources().getColor(R.color.cl_progressbar_color);
        int dim = getResources().getColor(R.color.cl_battery_backgroud_color);
        firstLine.setBackgroundColor(stage >= 1 ? lit : dim);
        secondLine.setBackgroundColor(stage >= 2 ? lit : dim);
    }

    private void markStage(TextView view, boolean current, int currentIcon, int otherIcon) {
        view.setCompoundDrawablesWithIntrinsicBounds(0, current ? currentIcon : otherIcon, 0, 0);
        view.setTextColor(getResources().getColor(
                current ? R.color.chargelocker_white : R.color.cl_battery_text_minute_color));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        lockContext.setSize(w, h);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        lockContext.start();
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        lockContext.stop();
        super.onDetachedFromWindow();
    }

    /**
     * The wave is drawn first, so the texts stay on top of it. Each drawn frame asks for the next
     * one until the frames are stopped.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        lockContext.drawFrame(canvas, getWidth(), getHeight());
        super.dispatchDraw(canvas);
        if (lockContext.isRunning()) {
            postInvalidateOnAnimation();
        }
    }

    public void release() {
        batteryMonitor.removeListener(this);
        lockContext.stop();
    }
}
