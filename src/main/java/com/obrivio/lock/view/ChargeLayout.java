package com.obrivio.lock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Root of both lock pages. A swipe to the right across a third of the width dismisses the page.
 * It never intercepts, so only touches that no child consumes arrive here, and the ad cards keep
 * their own swipes.
 */
public class ChargeLayout extends FrameLayout {

    public interface OnChargeLayoutListener {
        void onChargeDismissed();
    }

    private OnChargeLayoutListener listener;
    private float downX;
    private boolean tracking;

    public ChargeLayout(Context context) {
        this(context, null);
    }

    public ChargeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChargeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnChargeLayoutListener(OnChargeLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                tracking = true;
                return true;
            case MotionEvent.ACTION_UP:
                // With width 1080 the finger must end more than 360 px right of where it went
                // down; a left or shorter swipe does nothing.
                if (tracking && event.getX() - downX > getWidth() / 3f) {
                    tracking = false;
                    if (listener != null) {
                        listener.onChargeDismissed();
                    }
                    return true;
                }
                tracking = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                return true;
            default:
                return tracking;
        }
    }
}
