/*
 * Shows non-cancellable alert dialogs and reports the button pressed to a ResultCallback.
 * setCancelable(false) blocks both back and outside taps, so the callback is reached only through
 * the buttons.
 */
package com.torvato.sdk.m.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.torvato.sdk.framework.interfaces.ResultCallback;

public class MViewUtil {

    /**
     * 退出确认：退出 → onSuccess，取消 → onFail("cancel")
     */
    public static void showAndoridExit(Context context, final ResultCallback callback) {
        // Unlike showTips, this does not check callback, so it must be non-null.
        new AlertDialog.Builder(context)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes itself after the click; this only tells the caller,
                        // and the caller decides whether to end the game.
                        callback.onSuccess();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The fixed text "cancel" lets the caller tell this case apart from other
                        // failures.
                        callback.onFail("cancel");
                    }
                })
                .show();
    }

    /**
     * 提示框，点确定 → onSuccess
     */
    public static void showTips(Context context, String msg, final ResultCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a null callback this is a plain message box.
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                })
                .show();
    }
}
