/* Stand-in for the cocos2d-x engine: a plain Activity that sets the game view; not the real library. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCocosView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public void setCocosView(Cocos2dxGLSurfaceView view) {
        setContentView(view);
    }

    /**
     * There is no GL thread here: the task runs on the UI thread.
     */
    public void runOnGLThread(Runnable task) {
        runOnUiThread(task);
    }
}
