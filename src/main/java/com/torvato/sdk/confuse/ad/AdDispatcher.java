/*
 * Picks an ad variant for a caller by weighted daily rotation, launches it through one of five
 * dispatchers, and reports each ad event over HTTP. Configs live in the shared static map configs,
 * filled by loadConfig from encoded preferences or by updateConfigs from a server response.
 * updateConfigs normalizes variant weights, persists the encoded result, refreshes the report
 * endpoints and calls three loaders once. showAd wraps the caller's callback so each event code is
 * reported once and forwarded unless excluded. configs must be filled before showAd can find any
 * mode.
 */
package com.torvato.sdk.confuse.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.torvato.open.interfaces.AdCallback;
import com.torvato.open.interfaces.TorvatoCallback;
import com.torvato.open.utils.OUtils;
import com.torvato.open.utils.StringDecoder;
import com.torvato.sdk.confuse.config.GameInfo;
import com.torvato.sdk.confuse.log.DebugLog;
import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.http.HttpClient;
import com.torvato.sdk.framework.http.HttpRequest;
import com.torvato.sdk.framework.utils.JsonUtils;
import com.torvato.sdk.framework.utils.PrefUtils;
import com.torvato.sdk.m.IFoxMsdk;
import com.torvato.sdk.m.controller.PlatformLogCore;
import com.torvato.sdk.m.http.HttpConfig;
import com.torvato.sdk.m.utils.PropertyDecoder;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class AdDispatcher {
    /**
     * Scenes for which showAd advances the stored display counters; other scenes still select a
     * variant but leave the counts unchanged.
     */
    private static final Set<String> enabledTypes = new HashSet<>();
    /**
     * Event codes that are still reported through reportEvent but are not forwarded to the
     * caller's callback.
     */
    private static final Set<Integer> passThroughCodes = new HashSet<>();
    /**
     * Event code to report URL, copied from HttpConfig by mapEndpoints; sendReport drops any code
     * with no entry, such as 2, 3 or 11.
     */
    private static Map<Integer, String> endpointByCode = new HashMap<>();
    /**
     * Keyed by the mode string read from the ad param; each value holds a variant weight map and
     * per-variant configs, read through decoded keys in showAd.
     */
    public static final Map<String, JSONObject> configs = new HashMap<>();
    /**
     * Created once at class load and shared by every report request.
     */
    private static HttpClient httpClient;

    static {
        // 调用一次解码器，结果不使用
        StringDecoder.decode("");

        // 计入展示统计的场景
        enabledTypes.add(StringDecoder.decode(""));
        enabledTypes.add(StringDecoder.decode(""));
        enabledTypes.add(StringDecoder.decode(""));
        enabledTypes.add(StringDecoder.decode(""));
        enabledTypes.add(StringDecoder.decode(""));
        enabledTypes.add(StringDecoder.decode(""));

        // 不回调给调用方的事件码
        passThroughCodes.add(5);
        passThroughCodes.add(8);
        passThroughCodes.add(9);
        passThroughCodes.add(10);

        // Runs at class load, so the map starts from HttpConfig's field values at that moment.
        mapEndpoints();

        httpClient = new HttpClient(null);
    }

    // 事件码与上报地址映射
    private static void mapEndpoints() {
        // The map stores the field values as read now; later assignments to HttpConfig fields are
        // not seen until this runs again, which is why updateConfigs calls it after overriding
        // them.
        endpointByCode.put(1, HttpConfig.endpoint1);
        endpointByCode.put(4, HttpConfig.endpoint4);
        endpointByCode.put(5, HttpConfig.endpoint5);
        endpointByCode.put(6, HttpConfig.endpoint6);
        endpointByCode.put(7, HttpConfig.endpoint7);
        endpointByCode.put(8, HttpConfig.endpoint8);
        endpointByCode.put(9, HttpConfig.endpoint9);
        endpointByCode.put(10, HttpConfig.endpoint10);
    }

    // 生成当前日期的键
    public static String dateKey() {
        // Calendar.MONTH is zero-based, hence the +1; for month index 2 and day 7 the suffix is
        // "0307". Because keys carry the date, the display counters start again from zero each
        // day.
        Calendar cal = Calendar.getInstance();
        return StringDecoder.decode("") +
                cal.get(Calendar.YEAR) +
                String.format(Locale.US, "%02d%02d", cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
    }

    // 构建基于日期和平台的键
    public static String buildKey(String platformKey) {
        // Key for the per-mode daily total; it has the same layout as a variant key, with a
        // decoded value in the variant slot.
        return buildSubKey(platformKey, StringDecoder.decode(""));
    }

    // 构建基于日期、平台和子配置的键
    public static String buildSubKey(String platformKey, String adUnitKey) {
        // Joins the date key, mode and variant with decoded separators, so each mode and variant
        // gets its own counter per day.
        return StringDecoder.decode("") +
                dateKey() +
                StringDecoder.decode("") +
                platformKey +
                StringDecoder.decode("") +
                adUnitKey +
                StringDecoder.decode("");
    }

    /**
     * 展示广告
     * @param activity 上下文Activity
     * @param param 广告参数
     * @param callback 结果回调
     * @param scene 广告事件类型
     */
    public static void showAd(final Activity activity, JSONObject param, final AdCallback callback, String scene) {
        // Any exception in selection or dispatch is caught below and reported to the caller as
        // code 2.
        try {
            // 确保参数不为null
            if (param == null) {
                // A missing param is replaced so the scene can still be stored and the mode read.
                param = new JSONObject();
            }

            // 保存广告事件场景
            param.putOpt(StringDecoder.decode(""), scene);
            // The mode is read after the scene is stored; a missing mode yields an empty string
            // from optString, which is then looked up like any other key.
            String charMode = param.optString(StringDecoder.decode(""));

            if (configs.containsKey(charMode)) {
                JSONObject config = configs.get(charMode);

                // Two scenes skip selection: each of three loaders gets the raw param with a null
                // callback, and the caller gets 11 at once, with no counters and no reports.
                if (StringDecoder.decode("").equals(scene) || StringDecoder.decode("").equals(scene)) {
                    // 特定场景: 依次调用各平台后回调 11
                    ReflectiveAdLoader.loadAd(activity, param, null);
                    AdCallDispatcher.dispatch(activity, param, null);
                    ReflectiveAdPropertyLoader.loadAdWithProps(activity, param, null);
                    OUtils.callback(callback, 11);
                    return;
                }

                // 获取广告配置
                JSONObject priorityConfig = config.optJSONObject(StringDecoder.decode(""));

                // 选出第一个展示比例低于其权重的子配置
                String selectedKey = StringDecoder.decode("");
                // Takes the first variant, in key order, whose share of today's displays is below
                // its weight. Example: weights A 0.6, B 0.4, stored total 4, A 3, B 1; total
                // becomes 5, A 3/5 = 0.6 is not below 0.6, B 1/5 = 0.2 is, so B is chosen.
                Iterator<String> iterator = priorityConfig.keys();
                while (iterator.hasNext()) {
                    final String key = iterator.next();
                    final float weight = (float) priorityConfig.optDouble(key, 0);
                    // The +1 counts the display being chosen now, so on the first call of the day
                    // every rate is 0/1 and the first variant with a positive weight wins.
                    final float totalDisplayCount = PrefUtils.getInt(activity, StringDecoder.decode(""), buildKey(charMode), 0) + 1;
                    final float keyDisplayCount = PrefUtils.getInt(activity, StringDecoder.decode(""), buildSubKey(charMode, key), 0);
                    OUtils.log(buildKey(charMode));
                    OUtils.log(buildSubKey(charMode, key));
                    final float displayRate = keyDisplayCount / totalDisplayCount;
                    // A weight of 0, as updateConfigs sets for unsupported variants, can never win
                    // because a rate is never negative.
                    if (displayRate < weight) {
                        OUtils.log(StringDecoder.decode("") + key + StringDecoder.decode("") + 
                                keyDisplayCount + StringDecoder.decode("") + 
                                totalDisplayCount + StringDecoder.decode("") + 
                                weight + StringDecoder.decode("") + 
                                displayRate);
                        // 更新展示统计
                        if (enabledTypes.contains(scene)) {
                            // Storing the incremented total and variant count is what moves later
                            // calls on to other variants.
                            PrefUtils.putInt(activity, StringDecoder.decode(""), buildKey(charMode), (int) totalDisplayCount);
                            PrefUtils.putInt(activity, StringDecoder.decode(""), buildSubKey(charMode, key), (int)(keyDisplayCount + 1));
                        }
                        selectedKey = key;
                        break;
                    }
                }

                // 获取选中配置
                JSONObject selectedConfig = config.optJSONObject(StringDecoder.decode(""))
                        .optJSONObject(selectedKey);

                // 合并配置
                JSONObject finalConfig = new JSONObject();
                // finalConfig is a fresh object holding both the param and the chosen variant's
                // fields; it is the config passed to the dispatcher and read by every report.
                JsonUtils.merge(finalConfig, param);
                JsonUtils.merge(finalConfig, selectedConfig);

                // 定义内部回调
                AdCallback innerCallback = new AdCallback() {
                    // 防止同一事件码被多次处理
                    Set<Integer> triggeredCodes = new HashSet<>();

                    // triggeredCodes belongs to this one showAd call, so a dispatcher that fires
                    // the same code twice has it reported and forwarded only once.
                    @Override
                    public void callback(JSONObject r) {
                        int resultCode = r.optInt(StringDecoder.decode(""));

                        if (triggeredCodes.contains(resultCode)) {
                            OUtils.log(StringDecoder.decode("") + resultCode);
                            return;
                        }

                        triggeredCodes.add(resultCode);

                        // 事件上报
                        reportEvent(activity, finalConfig, r);

                        // 不在排除列表中的事件回调给调用方
                        if (!passThroughCodes.contains(resultCode)) {
                            OUtils.log(StringDecoder.decode("") + resultCode);
                            callback.callback(r);
                        }

                        // 处理奖励逻辑
                        if (resultCode == 7) {
                            PlatformLogCore logCore = IFoxMsdk.getInstance().controller.getLogCore();
                            if (logCore != null) {
                                logCore.LogRewarded();
                            }
                        }
                    }
                };

                // 按广告类型分发
                if (finalConfig.optInt(StringDecoder.decode("")) == 3) {
                    ReflectiveAdLoader.loadAd(activity, finalConfig, innerCallback);
                } else if (finalConfig.optInt(StringDecoder.decode("")) == 4) {
                    AdCallDispatcher.dispatch(activity, finalConfig, innerCallback);
                } else if (finalConfig.optInt(StringDecoder.decode("")) == 10) {
                    AdRouter.dispatchAd(activity, finalConfig, innerCallback);
                } else if (finalConfig.optInt(StringDecoder.decode("")) == 11) {
                    ReflectiveAdPropertyLoader.loadAdWithProps(activity, finalConfig, innerCallback);
                } else if (finalConfig.optInt(StringDecoder.decode("")) == 12) {
                    AdInvoker.dispatchAd(activity, finalConfig, innerCallback);
                } else {
                    OUtils.callback(callback, 2, StringDecoder.decode(""));
                }
            } else {
                // No config for the mode: code 2 with the mode appended to the message.
                OUtils.callback(callback, 2, StringDecoder.decode("") + charMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            OUtils.callback(callback, 2, StringDecoder.decode(""));
        }
    }

    /**
     * 从本地存储加载广告配置
     *
     * @param application 应用程序上下文
     */
    public static void loadConfig(Application application) {
        // Reads the encoded config string, decodes it with PropertyDecoder and copies each
        // top-level entry into configs; an empty stored value or an empty decode leaves configs
        // unchanged.
        try {
            // 从本地存储读取配置
            String encryptKey = StringDecoder.decode("");
            String encryptedData = PrefUtils.getString(application, encryptKey, StringDecoder.decode(""), StringDecoder.decode(""));
            DebugLog.log(StringDecoder.decode("") + encryptedData);

            if (!TextUtils.isEmpty(encryptedData)) {
                // 解码配置数据
                String decryptedConfig = PropertyDecoder.decode(application, encryptedData);
                DebugLog.log(StringDecoder.decode("") + decryptedConfig);

                if (!TextUtils.isEmpty(decryptedConfig)) {
                    // 解析配置JSON
                    JSONObject configObj = new JSONObject(decryptedConfig);

                    // 遍历所有配置并存入内存
                    Iterator<String> iterator = configObj.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // Existing entries are not cleared first: keys in the stored data
                        // overwrite, others stay. optJSONObject stores null for a value that is
                        // not an object.
                        configs.put(key, configObj.optJSONObject(key));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报事件到服务器
     *
     * @param activity   上下文
     * @param adConfig 广告配置
     * @param e 事件数据
     */
    public static void reportEvent(Context activity, JSONObject adConfig, JSONObject e) {
        // Sends without a callback, so the result of the request is not seen by the caller.
        sendReport(activity, adConfig, e, null);
    }

    /**
     * 发送事件上报请求
     *
     * @param activity   上下文
     * @param adConfig 广告配置
     * @param e 事件数据
     * @param callback 回调函数
     */
    public static void sendReport(Context activity, JSONObject adConfig, JSONObject e, final TorvatoCallback callback) {
        try {
            // The event code comes from the event JSON and selects the URL; unmapped codes are
            // logged and dropped.
            int eventType = e.optInt(StringDecoder.decode(""));

            if (!endpointByCode.containsKey(eventType)) {
                OUtils.log(StringDecoder.decode(""));
                return;
            }

            String url = endpointByCode.get(eventType);

            // An empty URL, possible after a server override, is also dropped without a request.
            if (TextUtils.isEmpty(url)) {
                OUtils.log(StringDecoder.decode(""));
                return;
            }

            // 构建上报参数
            HashMap params = new HashMap<>();
            // Game and user identifiers are sent with every report.
            params.put(StringDecoder.decode(""), GameInfo.getGamePid(activity));
            params.put(StringDecoder.decode(""), GameInfo.getGameId(activity));
            params.put(StringDecoder.decode(""), GameInfo.getUserToken(activity));

            // Which config field supplies this parameter depends on whether the first decoded key
            // is present.
            if (adConfig.has(StringDecoder.decode(""))) {
                params.put(StringDecoder.decode(""), adConfig.optString(StringDecoder.decode("")));
            } else {
                params.put(StringDecoder.decode(""), adConfig.optString(StringDecoder.decode("")));
            }

            params.put(StringDecoder.decode(""), adConfig.optInt(StringDecoder.decode("")) + StringDecoder.decode(""));
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            params.put(StringDecoder.decode(""), adConfig.optInt(StringDecoder.decode("")) + StringDecoder.decode(""));

            // 针对奖励事件添加额外数据
            if (eventType == 7) {
                // Only code 7 carries a timestamp, in whole seconds since the epoch, plus three
                // config fields.
                params.put(StringDecoder.decode(""), StringDecoder.decode("") +
                        (System.currentTimeMillis() / 1000));
                params.put(StringDecoder.decode(""),
                        adConfig.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                params.put(StringDecoder.decode(""),
                        adConfig.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                params.put(StringDecoder.decode(""), adConfig.optString(StringDecoder.decode("")));
            }

            // 创建并发送HTTP请求
            HttpRequest request = new HttpRequest();
            request.setUrl(url);
            request.setParams(params);
            // Sent as a non-POST request, with the params in the request.
            request.setPost(false);
            request.setTag(StringDecoder.decode(""));

            httpClient.send(request, new HttpCallBack() {
                @Override
                public void onSuccess(String s) {
                    try {
                        JSONObject response = new JSONObject(s);
                        int result = response.getInt(StringDecoder.decode(""));
                        String msg = response.getString(StringDecoder.decode(""));

                        // Success needs a JSON body whose result field is 200; a body missing
                        // either read field throws and falls to the catch, giving code 2.
                        if (result == 200) {
                            OUtils.callback(callback, 1); // 发送成功
                        } else {
                            OUtils.callback(callback, 2, msg); //发送失败
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        OUtils.callback(callback, 2, StringDecoder.decode(""));
                    }
                }

                @Override
                public void onFail(int code, String s) {
                    // Transport failures pass the client's message through as code 2.
                    OUtils.callback(callback, 2, s);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            OUtils.callback(callback, 2, StringDecoder.decode(""));
        }
    }

    /**
     * 清除所有广告配置
     *
     * @param context 上下文
     */
    public static void clearConfigs(Context context) {
        try {
            // 清除内存中的配置
            configs.clear();

            // 清除持久化存储中的配置
            PrefUtils.putString(context, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新广告配置
     *
     * @param r 包含新配置的响应数据
     * @param context context
     */
    public static void updateConfigs(JSONObject r, Context context) {
        try {
            // 先清除旧配置
            clearConfigs(context);

            // updateConfigs has already cleared everything, so a response without the payload
            // leaves no configs at all.
            if (!r.has(StringDecoder.decode(""))) {
                return;
            }

            // 获取配置JSON对象
            JSONObject configVo = r.optJSONObject(StringDecoder.decode(""));
            if (configVo == null) {
                return;
            }

            // 构建支持的广告类型列表
            Set<String> supportedTypes = new HashSet<>();
            // Each dispatcher that reports itself available adds its variant key; only these
            // variants keep a weight.
            if (ReflectiveAdLoader.isAvailable()) supportedTypes.add(StringDecoder.decode(""));
            if (AdCallDispatcher.isAvailable()) supportedTypes.add(StringDecoder.decode(""));
            if (AdRouter.isAvailable()) supportedTypes.add(StringDecoder.decode(""));
            if (ReflectiveAdPropertyLoader.isAvailable()) supportedTypes.add(StringDecoder.decode(""));
            if (AdInvoker.isAvailable()) supportedTypes.add(StringDecoder.decode(""));

            // 处理每个广告配置，单个配置出错不影响其余配置
            Iterator<String> iterator = configVo.keys();
            while (iterator.hasNext()) {
                try {
                    String key = iterator.next();
                    final JSONObject adConfig = configVo.optJSONObject(key);

                    // 验证和调整广告变体权重
                    JSONObject variants = adConfig.optJSONObject(StringDecoder.decode(""));
                    Iterator<String> variantIterator = variants.keys();

                    float totalWeight = 0;
                    // Unsupported variants are set to 0 and left out of the total.
                    while (variantIterator.hasNext()) {
                        String variantKey = variantIterator.next();
                        // 如果类型不支持，设置权重为0
                        if (!supportedTypes.contains(variantKey)) {
                            variants.put(variantKey, 0);
                            continue;
                        }

                        float weight = (float) variants.optDouble(variantKey, 0);
                        totalWeight += weight;
                    }

                    // 归一化权重
                    if (totalWeight > 0) {
                        variantIterator = variants.keys();
                        while (variantIterator.hasNext()) {
                            String variantKey = variantIterator.next();
                            float weight = (float) variants.optDouble(variantKey, 0);
                            variants.put(variantKey, weight / totalWeight);
                        }
                    }
                } catch (Exception e) {
                    // A failing entry is skipped and kept as it stands, so the other entries are
                    // still normalized and saved.
                    e.printStackTrace();
                }
            }

            // 保存处理后的配置
            PrefUtils.putString(context, StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    PropertyDecoder.encode(context, configVo.toString()));

            // 将配置加载到内存中
            Iterator<String> adKeyIterator = configVo.keys();
            // With org.json, optJSONObject returns the stored objects themselves, so the in-memory
            // configs hold the same normalized weights as the saved copy.
            while (adKeyIterator.hasNext()) {
                String adKey = adKeyIterator.next();
                configs.put(adKey, configVo.optJSONObject(adKey));
            }

            // 更新API端点配置
            try {
                // Missing endpoint keys keep the current value through optString's fallback;
                // mapEndpoints then copies the new values into endpointByCode.
                if (configVo.has(StringDecoder.decode(""))) {
                    JSONObject endpoints = configVo.getJSONObject(StringDecoder.decode(""));
                    HttpConfig.endpoint1 = endpoints.optString(StringDecoder.decode(""), HttpConfig.endpoint1);
                    HttpConfig.endpoint4 = endpoints.optString(StringDecoder.decode(""), HttpConfig.endpoint4);
                    HttpConfig.endpoint5 = endpoints.optString(StringDecoder.decode(""), HttpConfig.endpoint5);
                    HttpConfig.endpoint6 = endpoints.optString(StringDecoder.decode(""), HttpConfig.endpoint6);
                    HttpConfig.endpoint7 = endpoints.optString(StringDecoder.decode(""), HttpConfig.endpoint7);
                    HttpConfig.endpoint8 = endpoints.optString(StringDecoder.decode(""), HttpConfig.endpoint8);
                    HttpConfig.endpoint9 = endpoints.optString(StringDecoder.decode(""), HttpConfig.endpoint9);
                    HttpConfig.endpoint10 = endpoints.optString(StringDecoder.decode(""), HttpConfig.endpoint10);
                    mapEndpoints();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 用第一个含该节点的配置调用 ReflectiveAdLoader
            try {
                // Uses the first config, in HashMap iteration order, whose selection node has this
                // key. The context is cast to Activity; an exception on one config is caught
                // inside the loop, and the next config is tried.
                Iterator<JSONObject> configIterator = configs.values().iterator();
                while (configIterator.hasNext()) {
                    JSONObject config = configIterator.next();
                    try {
                        JSONObject selectVo = config.optJSONObject(StringDecoder.decode(""));
                        if (selectVo.has(StringDecoder.decode(""))) {
                            // The sub-object is copied by re-parsing its text, so putOpt changes
                            // only the copy and not the stored config.
                            JSONObject paramObj = new JSONObject(selectVo
                                    .optJSONObject(StringDecoder.decode("")).toString());
                            paramObj.putOpt(StringDecoder.decode(""), StringDecoder.decode(""));
                            ReflectiveAdLoader.loadAd((Activity) context, paramObj, null);
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 用第一个含该节点的配置调用 ReflectiveAdPropertyLoader
            try {
                // Same search and copy as above, calling ReflectiveAdPropertyLoader with the first
                // matching config and no callback.
                Iterator<JSONObject> configIterator = configs.values().iterator();
                while (configIterator.hasNext()) {
                    JSONObject config = configIterator.next();
                    try {
                        JSONObject selectVo = config.optJSONObject(StringDecoder.decode(""));
                        if (selectVo.has(StringDecoder.decode(""))) {
                            JSONObject paramObj = new JSONObject(selectVo
                                    .optJSONObject(StringDecoder.decode("")).toString());
                            paramObj.putOpt(StringDecoder.decode(""), StringDecoder.decode(""));
                            ReflectiveAdPropertyLoader.loadAdWithProps((Activity) context, paramObj, null);
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 用第一个含该节点的配置调用 AdInvoker
            try {
                // Same search and copy again, for AdInvoker; each of the three blocks stops at its
                // first match, independently of the others.
                Iterator<JSONObject> configIterator = configs.values().iterator();
                while (configIterator.hasNext()) {
                    JSONObject config = configIterator.next();
                    try {
                        JSONObject selectVo = config.optJSONObject(StringDecoder.decode(""));
                        if (selectVo.has(StringDecoder.decode(""))) {
                            JSONObject staticVo = new JSONObject(selectVo
                                    .optJSONObject(StringDecoder.decode("")).toString());
                            staticVo.putOpt(StringDecoder.decode(""), StringDecoder.decode(""));
                            AdInvoker.dispatchAd((Activity) context, staticVo, null);
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
