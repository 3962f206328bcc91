/*
 * Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here. It gives the game a
 * FrameLayout as its content view and a single background thread in place of the GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {
    private static Context sContext;

    private final ExecutorService mGLThread = Executors.newSingleThreadExecutor(work -> {
        Thread thread = new Thread(work, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    protected FrameLayout mFrameLayout;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    /** Runs the work on the engine's thread, in the order it is given. */
    public void runOnGLThread(Runnable work) {
        // A plain single thread here; the engine queues this work on its GL render thread through
        // the surface view.
        mGLThread.execute(work);
    }
}
