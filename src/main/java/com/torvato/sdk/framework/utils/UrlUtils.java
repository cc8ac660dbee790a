/*
 * Appends the common SDK parameters built by ParamUtil to a URL as query parameters.
 */
package com.torvato.sdk.framework.utils;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UrlUtils {

    /**
     * 网页地址加上 SDK 公共参数
     */
    public static String buildUrl(Context context, String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // An empty map is passed, so only package_name and version_name are appended; the URL's
        // existing query is kept, and a repeated key is added again rather than replaced.
        for (Map.Entry<String, String> entry : ParamUtil.buildParams(context, new HashMap<String, String>()).entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }
}
