/*
 * Application that runs JDSDKApplication's startup first, then passes itself to
 * TorvatoApplication.initApplication.
 */
package com.torvato.channel.jingdian2;

import com.torvato.sdk.TorvatoApplication;
import com.jallafen.gamesdk.JDSDKApplication;

public class Jingdian2Application extends JDSDKApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        TorvatoApplication.initApplication(this);
    }
}
