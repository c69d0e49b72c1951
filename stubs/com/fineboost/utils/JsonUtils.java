// Replaces the fineboost SDK's JsonUtils (not served): turns an event record into a map of its fields.
package com.fineboost.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

public class JsonUtils {
    /**
     * Maps each declared instance field of the object, name to value, in declaration order.
     */
    public static Map<String, Object> toJSON(Object object) throws JSONException {
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            for (Field field : object.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                map.put(field.getName(), field.get(object));
            }
        } catch (IllegalAccessException | RuntimeException e) {
            JSONException failure = new JSONException("cannot read the fields of " + object);
            failure.initCause(e);
            throw failure;
        }
        return map;
    }
}
