/*
 * Keeps one floating label per Activity, keyed in a WeakHashMap, and attaches it to that
 * Activity's decor view, vertically centred at the start edge. show and hide can be repeated: the
 * label is built once and then only added or removed, so its settings survive a hide.
 */
package com.torvato.sdk.confuse.floatwindow;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.WeakHashMap;

/**
 * 悬浮按钮，每个 Activity 一个，加在 Activity 的 decor view 上
 */
public class FloatWindowManager {
    private static final WeakHashMap<Activity, FloatWindowManager> instances = new WeakHashMap<>();

    private final Activity activity;
    private TextView floatView;

    private FloatWindowManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Synchronized so two threads asking for the same Activity cannot each create a manager; the
     * Activity itself is the lookup key.
     */
    public static synchronized FloatWindowManager getInstance(Activity activity) {
        FloatWindowManager manager = instances.get(activity);
        if (manager == null) {
            manager = new FloatWindowManager(activity);
            instances.put(activity, manager);
        }
        return manager;
    }

    public void show() {
        if (floatView == null) {
            floatView = new TextView(activity);
            floatView.setText("SDK");
            floatView.setTextColor(Color.WHITE);
            floatView.setBackgroundColor(Color.argb(160, 0, 0, 0));
            floatView.setPadding(16, 16, 16, 16);
        }
        // Checking the parent stops a second show from adding the same view twice, which a
        // ViewGroup rejects with an IllegalStateException.
        if (floatView.getParent() == null) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(floatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        }
    }

    public void hide() {
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
    }
}
