/*
 * Hosts the game screen on the Egret launcher's BaseActivity. In onCreate it creates a
 * Jingdian2Sdk as the channel's PlatformCore and publishes it on the IFoxMsdk singleton. Every
 * later lifecycle, new-intent, activity-result, permission and configuration callback first runs
 * the base class's handling. It then passes the same arguments to the matching m-prefixed method
 * of that controller.
 */
package com.veltevio.h5;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.torvato.channel.jingdian2.Jingdian2Sdk;
import com.torvato.sdk.m.IFoxMsdk;
import com.torvato.sdk.m.controller.PlatformCore;

import org.egret.launcher.h5.BaseActivity;

/**
 * 游戏界面：创建渠道的 PlatformCore，并把 Activity 生命周期转给它
 */
public class MainActivity extends BaseActivity {
    /**
     * Set only in onCreate. Every other callback here runs after onCreate, so they use it without
     * a null check.
     */
    private PlatformCore controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is created before any forwarded callback can run. Storing it on the
        // IFoxMsdk singleton lets code outside this Activity reach this same instance; the tests
        // read it there.
        controller = new Jingdian2Sdk();
        IFoxMsdk.getInstance().controller = controller;
    }

    @Override
    protected void onStart() {
        super.onStart();
        controller.mOnStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        controller.mOnRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.mOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.mOnPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        controller.mOnStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.mOnDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        controller.mOnNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        controller.mOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        controller.mOnRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        controller.mOnConfigurationChanged(newConfig);
    }
}
