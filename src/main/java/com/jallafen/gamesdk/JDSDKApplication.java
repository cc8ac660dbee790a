package com.jallafen.gamesdk;

import android.app.Application;

/**
 * SDK 的 Application 基类，渠道 Application 继承它
 */
public class JDSDKApplication extends Application {
}
