/*
 * Wires the ad library into the engine activity: setup runs only after the engine has built its
 * frame, and ad teardown runs before the engine's own destroy.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;

import cn.fenvotor.toolkit.AdmobLibrary;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. Hands itself and the engine's frame to AdmobLibrary, and passes the
 * activity's lifecycle on to it.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mFrameLayout is created inside super.onCreate, so this call must come after it or the
        // library would receive null.
        AdmobLibrary.initData(this, mFrameLayout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdmobLibrary.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdmobLibrary.onResume();
    }

    @Override
    protected void onDestroy() {
        AdmobLibrary.onDestroy();
        super.onDestroy();
    }
}
