// Stand-in for the Egret H5 launcher (the engine host that runs the game's H5 page), not the real
// launcher: a plain Activity holding the launcher's permission settings.
package org.egret.launcher.h5;

import android.app.Activity;

public class BaseActivity extends Activity {
    // true: skip the launcher's own runtime-permission request
    public static boolean mFoucePassPermission = false;
    // runtime permissions the launcher asks for
    public static String[] mRequestPermissions = {
            "android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
}
