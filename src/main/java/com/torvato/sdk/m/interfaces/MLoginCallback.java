/*
 * Listener for a login check; PlatformCore.mLoginSuccess calls only onSuccess or onFail.
 */
package com.torvato.sdk.m.interfaces;

import android.os.Bundle;

public interface MLoginCallback {
    void onSwitch();

    void onSuccess(Bundle bundle);

    void onFail(String msg);
}
