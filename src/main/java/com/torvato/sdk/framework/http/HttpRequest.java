/*
 * Mutable holder for one request's URL, parameters, method, log tag and loading flag;
 * HttpClient.post sets post to true itself, so callers only fill the rest.
 */
package com.torvato.sdk.framework.http;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    private String url;
    /**
     * setParams stores the caller's own map, so later changes to that map still affect the
     * request.
     */
    private Map<String, String> params = new HashMap<>();
    private boolean post;
    private String tag;
    private boolean showLoading;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public boolean isPost() {
        return post;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }
}
