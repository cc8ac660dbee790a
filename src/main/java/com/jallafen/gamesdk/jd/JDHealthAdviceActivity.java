/*
 * Makes the user accept a privacy notice before the game starts, then hands off to another
 * activity. On first launch no "initType" is stored, so the default 1 shows the consent dialog.
 * Agreeing stores 2 so later launches skip the dialog, and refusing ends the process. Both the
 * agree path and the skip path end in onSplashStop. It waits one second, starts the activity named
 * in the "package_name" meta-data, and finishes this one.
 */
package com.jallafen.gamesdk.jd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jallafen.gamesdk.common.utils_base.cache.SPUtils;
import com.jallafen.gamesdk.common.utils_base.utils.ParameterUtils;
import com.jallafen.gamesdk.common.utils_base.utils.ResourceUtils;

public class JDHealthAdviceActivity extends Activity {

    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout draw edge to edge behind a transparent status bar.
        setStatusT();
        activity = this;
        setContentView(ResourceUtils.getLayoutId(this, "jd_health_advice_activity"));
        // Only "yes" writes 2, but any stored value other than 1 skips consent.
        if (SPUtils.getInstance(activity).getInt("initType", 1) == 1) {
            final JDPrivacyMessageDialog dialog = new JDPrivacyMessageDialog(activity);

            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            dialog.setNoOnclickListener(new JDPrivacyMessageDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();
                    // The whole process is ended rather than just this activity, so nothing of the
                    // game runs after a refusal.
                    System.exit(0);
                }
            });
            dialog.setYesOnclickListener(new JDPrivacyMessageDialog.onYesOnclickListener() {
                @Override
                public void onYesOnclick() {
                    onSplashStop();
                    SPUtils.getInstance(activity).put("initType", 2);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            onSplashStop();
        }
    }

    private void onSplashStop() {
        // A Handler built with no Looper binds to the calling thread's looper, here the main
        // thread, so the launch runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String packageName = ParameterUtils.getMetaData(activity, "package_name");
                Intent intent = new Intent();
                // setClassName(Context, String) uses this app's package, so the meta-data value
                // must be a full activity class name inside it.
                intent.setClassName(JDHealthAdviceActivity.this, packageName);
                activity.startActivity(intent);
                // Finishing drops this screen from the back stack, so Back from the started
                // activity does not return here.
                activity.finish();
            }
        }, 1000);
    }

    /**
     * 设置沉浸式状态栏
     */
    protected void setStatusT() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // setStatusBarColor exists only from Lollipop and takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // From Android P, short-edges mode lets content extend into a display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }
}
