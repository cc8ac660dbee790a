/*
 * Turns an object's own declared instance fields into a name-to-value map through reflection; a
 * null object throws NullPointerException.
 */
package com.jallafen.gamesdk.common.utils_base.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * 对象转 map
 */
public class ObjectUtils {

    /**
     * 以字段名为 key、字段值为 value（基本类型装箱）
     */
    public static HashMap<String, Object> objectToMap(Object obj) {
        HashMap<String, Object> map = new HashMap<>();
        // getDeclaredFields skips inherited fields, so parent-class fields are left out, and field
        // order is not guaranteed.
        for (Field field : obj.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            // Needed to read private fields such as those in PayParams.
            field.setAccessible(true);
            try {
                map.put(field.getName(), field.get(obj));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
