/*
 * Lazily created, process-wide singleton that holds the active PlatformCore in a public field,
 * which callers assign and read directly.
 */
package com.torvato.sdk.m;

import com.torvato.sdk.m.controller.PlatformCore;

/**
 * 持有当前渠道的 PlatformCore
 */
public class IFoxMsdk {
    private static IFoxMsdk instance;
    public PlatformCore controller;

    public static synchronized IFoxMsdk getInstance() {
        if (instance == null) {
            instance = new IFoxMsdk();
        }
        return instance;
    }
}
