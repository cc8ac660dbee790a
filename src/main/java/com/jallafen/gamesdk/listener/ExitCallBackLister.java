/*
 * Exit callback with three separate outcomes, each a method without arguments.
 */
package com.jallafen.gamesdk.listener;

/**
 * 退出回调
 */
public interface ExitCallBackLister {

    void onExitDialogSuccess();

    void onExitDialogCancel();

    void onNotExitDialog();
}
