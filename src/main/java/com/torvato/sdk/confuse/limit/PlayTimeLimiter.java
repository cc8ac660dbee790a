/*
 * Enforces a daily play-time cutoff for underage players and shows age-band tips. checkLimit asks
 * LimitService for the player's age and passes adults (18+) straight through with callback code 1.
 * Younger players get a non-cancelable dialog whose message counts down to the cutoff once per
 * second; accepting it opens a floating countdown TextView in the top-right corner through
 * showFloatTimer. Both countdowns reschedule themselves on shared static Handlers and open the
 * exit dialog from showDialog once no time remains. The cutoff hour is cached in limitSeconds, and
 * texts come from ConfigStore properties, Base64-decoded when present.
 */
package com.torvato.sdk.confuse.limit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torvato.open.interfaces.TorvatoCallback;
import com.torvato.open.utils.OUtils;
import com.torvato.open.utils.StringCipher;
import com.torvato.sdk.confuse.dialog.TipDialog;
import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.interfaces.ResultCallback;
import com.torvato.sdk.m.utils.ConfigStore;
import com.torvato.sdk.confuse.log.DebugLog;
import com.torvato.sdk.m.utils.MViewUtil;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 防沉迷时间限制逻辑
 */
public class PlayTimeLimiter {


    /**
     * Template for the countdown dialog: checkLimit replaces it with the decoded configured text,
     * and startDialogCountdown substitutes the formatted remaining time into it on every tick.
     */
    private static String warningText = StringCipher.decrypt("");
    /**
     * Message of the exit dialog; showDialog overwrites it only when a configured value decodes,
     * otherwise the last value stays.
     */
    private static String tipText = StringCipher.decrypt("");

    /**
     * Cutoff as seconds since local midnight; 0 means not computed yet, so getLimitSeconds
     * recomputes on every call while it remains 0.
     */
    private static int limitSeconds  = 0;

    /**
     * Both Handlers are bound to the looper of the thread that initializes this class, so all
     * countdown ticks run on that thread.
     */
    private static final Handler dialogHandler = new Handler(Looper.myLooper());
    /**
     * Kept apart from dialogHandler so dismissing the dialog (removeMessages(0) there) stops only
     * its ticks while the floating timer keeps running.
     */
    private static final Handler tipHandler = new Handler(Looper.myLooper());

    /**
     * Only one floating view is tracked, so showFloatTimer can remove the previous one before
     * adding a new one.
     */
    private static TextView floatView = null;


    /**
     * Parses the configured cutoff hour and caches it in seconds. If the property is missing or
     * not a number, parseInt throws and defaultTime keeps 21.
     */
    private static int getLimitSeconds() {
        if (limitSeconds == 0) {
            String property = null;
            int defaultTime = 21;
            try {
                property = ConfigStore.properties.getProperty(StringCipher.decrypt(""), StringCipher.decrypt(""));
                defaultTime = Integer.parseInt(property);
                DebugLog.log(StringCipher.decrypt("") + property
                        + StringCipher.decrypt("") + defaultTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Example: hour 21 gives 21 * 3600 = 75600 seconds after midnight.
            limitSeconds = defaultTime * 60 * 60;
            DebugLog.log(StringCipher.decrypt("") + limitSeconds);
        }

        return limitSeconds;
    }

    /**
     * Remaining time is the cutoff minus seconds elapsed today. At 20:30:15 now is 73815, so 75600
     * - 73815 = 1785; after the cutoff the result is negative until the clock passes midnight.
     */
    private static int getRemainingSeconds() {
        Calendar calendar = Calendar.getInstance();//使用日历类
        int hour = calendar.get(Calendar.HOUR_OF_DAY);//小时
        int minute = calendar.get(Calendar.MINUTE);//分
        int second = calendar.get(Calendar.SECOND);//秒
        int nowSecond = hour * 60 * 60 + minute * 60 + second;
        return getLimitSeconds() - nowSecond;
    }

    /**
     * 是否启用游戏防沉迷时间限制
     */
    public static boolean isEnabled() {
        String playTimeEnabled = ConfigStore.properties
                .getProperty(StringCipher.decrypt(""), StringCipher.decrypt(""));
        // The feature is on only when the configured flag equals the expected constant exactly.
        return StringCipher.decrypt("").equals(playTimeEnabled);
    }

    /**
     * Builds the exit dialog. It cannot be cancelled by back or outside touches, so its button,
     * which ends the process, is the only way out.
     */
    public static void showDialog(Context context) {
        TipDialog tipDialog = new TipDialog(context);
        tipDialog.setCancelable(false);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tipDialog.dismiss();
            }
        });

        tipDialog.setTitle(StringCipher.decrypt(""));

        // The configured message is stored Base64-encoded; if decoding throws, tipText keeps its
        // previous value.
        String tipMessage = ConfigStore.properties
                .getProperty(StringCipher.decrypt(""), StringCipher.decrypt(""));
        if (!TextUtils.isEmpty(tipMessage)) {
            try {
                tipText = new String(Base64.decode(tipMessage.getBytes(StringCipher.decrypt("")), Base64.DEFAULT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tipDialog.setMessage(tipText);

        tipDialog.setPositiveButton(StringCipher.decrypt(""), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
                System.exit(0);
            }
        });

        tipDialog.show();
    }

    /**
     * Writes the floating timer's text every second. When no time remains it opens the exit dialog
     * and stops rescheduling.
     */
    private static void startTextCountdown(final TextView textView) {
        if (textView != null) {
            DebugLog.log(StringCipher.decrypt("") + textView);
            String remaining = formatRemaining(true);
            textView.setText(StringCipher.decrypt("") + remaining);
            int remainingSeconds = getRemainingSeconds();
            if (remainingSeconds <= 0) {
                showDialog(textView.getContext());
                return;
            }
            // Clearing pending ticks before posting keeps a single chain running even if this is
            // started more than once on the same view.
            tipHandler.removeMessages(0);
            tipHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startTextCountdown(textView);
                }
            }, 1000);
        }
    }

    /**
     * 开启定时任务
     */
    private static void startDialogCountdown(final TipDialog tipDialog) {
        // Dialog counterpart of startTextCountdown. It shows minutes rounded up instead of
        // seconds, and uses the dialog's view context for the exit dialog.
        if (tipDialog != null) {
            DebugLog.log(StringCipher.decrypt("") + tipDialog);
            String remaining = formatRemaining(false);
            tipDialog.setMessage(warningText.replace(StringCipher.decrypt(""), remaining));
            int remainingSeconds = getRemainingSeconds();
            if (remainingSeconds <= 0) {
                showDialog(tipDialog.getView().getContext());
                return;
            }
            dialogHandler.removeMessages(0);
            dialogHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startDialogCountdown(tipDialog);
                }
            }, 1000);
        }
    }

    /**
     * Shows a tip chosen by age band. The callback receives onSuccess whenever no tip applies:
     * non-200 code, missing data, show flag not 1, age 18+, parse errors or request failure.
     */
    public static void checkTips(final Context context, final ResultCallback callback) {
        LimitService.fetchAgeInfo(context, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                DebugLog.log(StringCipher.decrypt("") + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optInt(StringCipher.decrypt("")) == 200) {
                        JSONObject data = object.optJSONObject(StringCipher.decrypt(""));
                        if (data == null){
                            if (callback != null){
                                callback.onSuccess();
                            }
                            return;
                        }

                        // optInt returns 0 for an absent field, so a missing age falls into the
                        // under-8 band.
                        int show_tip = data.optInt(StringCipher.decrypt(""));
                        int age = data.optInt(StringCipher.decrypt(""));

                        if (show_tip != 1){
                            if (callback != null){
                                callback.onSuccess();
                            }
                            return;
                        }

                        String tipMsg;
                        // Bands are checked in rising order: below 8, then 8–15, then 16–17. Each
                        // returns after showing its configured or fallback message.
                        if (age < 8){
                            tipMsg = ConfigStore.properties
                                    .getProperty(StringCipher.decrypt(""),
                                            StringCipher.decrypt(""));
                            if (!TextUtils.isEmpty(tipMsg)){
                                tipMsg = new String(Base64.decode(tipMsg.getBytes(StringCipher.decrypt("")), Base64.DEFAULT));
                            } else {
                                tipMsg = StringCipher.decrypt("");
                            }
                            // For the youngest band both outcomes of the tip report onFail, so the
                            // caller is never told to continue.
                            MViewUtil.showTips(context, tipMsg, new ResultCallback() {
                                @Override
                                public void onFail(String msg) {
                                    callback.onFail(StringCipher.decrypt(""));
                                }

                                @Override
                                public void onSuccess() {
                                    callback.onFail(StringCipher.decrypt(""));
                                }
                            });
                            return;
                        }

                        if (age < 16){
                            tipMsg = ConfigStore.properties
                                    .getProperty(StringCipher.decrypt(""),
                                            StringCipher.decrypt(""));
                            if (!TextUtils.isEmpty(tipMsg)){
                                tipMsg = new String(Base64.decode(tipMsg.getBytes(StringCipher.decrypt("")), Base64.DEFAULT));
                            } else {
                                tipMsg = StringCipher.decrypt("");
                            }
                           // Here the caller's callback is handed to showTips directly, so the
                           // tip's own outcome decides the result.
                           MViewUtil.showTips(context, tipMsg, callback);
                            return;
                        }

                        if (age < 18){
                            tipMsg = ConfigStore.properties
                                    .getProperty(StringCipher.decrypt(""),
                                            StringCipher.decrypt(""));
                            if (!TextUtils.isEmpty(tipMsg)){
                                tipMsg = new String(Base64.decode(tipMsg.getBytes(StringCipher.decrypt("")), Base64.DEFAULT));
                            } else {
                                tipMsg = StringCipher.decrypt("");
                            }
                            MViewUtil.showTips(context, tipMsg, callback);
                            return;
                        }

                        // Only ages 18 and above reach this point.
                        if (callback != null){
                            callback.onSuccess();
                        }

                    } else if (callback != null) {
                        callback.onSuccess();
                    }
                } catch (Exception e) {
                    // Malformed responses are treated as "no tip needed" rather than blocking the
                    // player.
                    e.printStackTrace();
                    if (callback != null){
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Network failure also lets the player continue.
                if (callback != null){
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * 检查是否在限制时间段并处理
     *
     * @param activity         当前Activity上下文
     * @param callback         回调：1=继续游戏
     */
    public static void checkLimit(final Activity activity, final TorvatoCallback callback) {
        // With the limit disabled the age lookup is skipped entirely.
        if (!isEnabled()) {
            OUtils.callback(callback, 1);
            return;
        }
        LimitService.fetchAgeInfo(activity, new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                DebugLog.log(StringCipher.decrypt("") + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.optInt(StringCipher.decrypt("")) == 200) {
                        JSONObject data = object.optJSONObject(StringCipher.decrypt(""));
                        if (data == null) {
                            OUtils.callback(callback, 1);
                            return;
                        }

                        int show_tip = data.optInt(StringCipher.decrypt(""));
                        int age = data.optInt(StringCipher.decrypt(""));
                        // Adults continue immediately; for everyone else the countdown dialog
                        // decides.
                        if (age >= 18) {
                            OUtils.callback(callback, 1);
                        } else {
                            // The configured warning is decoded into warningText, which
                            // startDialogCountdown then uses as the message template.
                            String property = ConfigStore
                                    .properties
                                    .getProperty(StringCipher.decrypt(""), StringCipher.decrypt(""));
                            if (!TextUtils.isEmpty(property)) {
                                try {
                                    warningText = new String(Base64.decode(property.getBytes(StringCipher.decrypt("")), Base64.DEFAULT));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            final TipDialog tipDialog = new TipDialog(activity);
                            tipDialog.setCancelable(false);
                            tipDialog.setCanceledOnTouchOutside(false);
                            tipDialog.setMessage(property);
                            tipDialog.setPositiveButton(StringCipher.decrypt(""), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Accepting lets the game continue and replaces any floating
                                    // timer with a fresh one.
                                    tipDialog.dismiss();
                                    OUtils.callback(callback, 1);
                                    showFloatTimer(activity);
                                }
                            });
                            tipDialog.setNegativeButton(StringCipher.decrypt(""), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    System.exit(0);
                                }
                            });
                            tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // Stops the dialog's per-second updates once it is gone.
                                    dialogHandler.removeMessages(0);
                                }
                            });

                            // Runs before show() and immediately replaces the message set above
                            // with the filled-in warningText. If the cutoff has already passed, it
                            // opens the exit dialog at once and this dialog is still shown next.
                            startDialogCountdown(tipDialog);

                            tipDialog.show();
                        }
                    } else {
                        OUtils.callback(callback, 1);
                    }
                } catch (Exception e) {
                    // Parse errors let the player continue with code 1.
                    e.printStackTrace();
                    OUtils.callback(callback, 1);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                OUtils.callback(callback, 1);
            }
        });
    }

    /**
     * 显示悬浮倒计时文本（右上角）
     */
    public static void showFloatTimer(Activity activity) {
        // Adds an application-level window over the activity. The view never takes focus and is
        // not touch-modal, so touches outside it still reach the game.
        try {
            WindowManager windowManager = (WindowManager) activity.getSystemService(StringCipher.decrypt(""));
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.gravity = Gravity.TOP | Gravity.END;
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.format = PixelFormat.RGBA_8888;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // Removes a view left by an earlier call so only one timer is on screen; a removal
            // failure is only printed.
            if (floatView != null) {
                try {
                    windowManager.removeView(floatView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            floatView = new TextView(activity);
            floatView.setPadding(10, 10, 10, 10);
            floatView.setBackgroundColor(Color.parseColor(StringCipher.decrypt("")));
            floatView.setTextColor(Color.parseColor(StringCipher.decrypt("")));
            floatView.setGravity(Gravity.CENTER);
            // Starting the countdown before addView sets the initial text. If time is already up,
            // it also opens the exit dialog.
            startTextCountdown(floatView);

            windowManager.addView(floatView, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clamps negative time to 0 and splits it into parts. Example: 3725 s gives hours 1, minutes
     * 2, seconds 5. The hour part appears only when nonzero; tip=true adds minutes and seconds,
     * and tip=false shows minutes rounded up (3 here).
     */
    private static String formatRemaining(boolean tip) {
        int remainingSeconds = getRemainingSeconds();
        if (remainingSeconds < 0) {
            remainingSeconds = 0;
        }
        // The % 24 keeps the hour part below a day, so larger values wrap.
        long hours = (remainingSeconds / 3600) % 24;
        long minutes = (remainingSeconds / 60) % 60;
        long seconds = remainingSeconds % 60;
        String remaining = StringCipher.decrypt("");
        if (hours > 0) {
            remaining += String.format(Locale.getDefault(), StringCipher.decrypt(""), hours);
        }
        if (tip) {
            remaining += String.format(Locale.getDefault(), StringCipher.decrypt(""), minutes);
            remaining += String.format(Locale.getDefault(), StringCipher.decrypt(""), seconds);
        } else {
            remaining += String.format(Locale.getDefault(), StringCipher.decrypt(""), minutes + (seconds > 0 ? 1 : 0));
        }
        return remaining;
    }
}
