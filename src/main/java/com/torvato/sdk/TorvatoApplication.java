/*
 * Boots the SDK from an Application: it loads key/value settings from an assets properties file
 * into ConfigStore.properties, then calls ReportClient's init and AdDispatcher.loadConfig. The
 * properties load first, so GameInfo's id getters can see them afterwards.
 */
package com.torvato.sdk;

import android.app.Application;
import android.util.Log;

import com.torvato.sdk.confuse.ad.AdDispatcher;
import com.torvato.sdk.confuse.report.ReportClient;
import com.torvato.sdk.m.utils.ConfigStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * SDK 启动：读取SDK配置，初始化上报，加载本地广告配置
 */
public class TorvatoApplication {
    private static final String TAG = "TorvatoSdk";
    private static final String CONFIG_FILE = "torvato_sdk.properties";

    public static void initApplication(Application application) {
        try {
            // A missing file only logs; startup continues and GameInfo's id getters fall back to
            // empty strings.
            InputStream in = application.getAssets().open(CONFIG_FILE);
            ConfigStore.properties.load(in);
            in.close();
        } catch (IOException e) {
            Log.d(TAG, "没有SDK配置文件 " + CONFIG_FILE);
        }
        ReportClient.getInstance().init(application);
        AdDispatcher.loadConfig(application);
    }
}
