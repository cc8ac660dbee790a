/*
 * Sets up a window with no title bar and in fullscreen.
 */
package com.torvato.sdk.framework.utils;

import android.view.Window;
import android.view.WindowManager;

public class WindowUtils {

    /**
     * SDK 页面：无标题栏、全屏
     */
    public static void setupWindow(Window window) {
        // requestFeature must run before the window's content is set, or it throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
