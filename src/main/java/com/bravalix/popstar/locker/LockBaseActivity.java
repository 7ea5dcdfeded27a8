package com.bravalix.popstar.locker;

import android.app.Activity;

/**
 * Base of the lock screen activities; AutoLockScreenActivity needs nothing beyond Activity.
 */
public class LockBaseActivity extends Activity {
}
