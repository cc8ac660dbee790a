package com.torvato.open.interfaces;

/**
 * 广告结果回调，结果格式同 TorvatoCallback
 */
public interface AdCallback extends TorvatoCallback {
}
