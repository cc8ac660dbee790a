/*
 * One shared, mutable Properties object visible to all SDK code.
 */
package com.torvato.sdk.m.utils;

import java.util.Properties;

/**
 * SDK配置，启动时由 TorvatoApplication 读入
 */
public class ConfigStore {
    public static Properties properties = new Properties();
}
