/*
 * Result with a Bundle payload, used for login data, user info and payment outcomes.
 */
package com.torvato.sdk.framework.interfaces;

import android.os.Bundle;

public interface SdkResultCallback {
    void onSuccess(Bundle bundle);

    void onFail(String msg);
}
