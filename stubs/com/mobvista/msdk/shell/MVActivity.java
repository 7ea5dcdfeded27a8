/* Stand-in for the MobVista ad SDK: the app wall page, showing only its unit id; not the real library. */
package com.mobvista.msdk.shell;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MVActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("App wall " + getIntent().getStringExtra("unit_id"));
        setContentView(textView);
    }
}
