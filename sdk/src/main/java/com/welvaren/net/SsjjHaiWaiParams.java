/*
 * Wraps one LinkedHashMap, so toString lists keys in insertion order and a repeated key overwrites
 * its earlier value in place. add and addObj write into the same map and return this for chaining.
 * The string getters convert any stored object with String.valueOf.
 */
package com.welvaren.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Key/value bag passed between the game and the SDK: string params and object params.
 */
public class SsjjHaiWaiParams {

    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public SsjjHaiWaiParams add(String key, String value) {
        values.put(key, value);
        return this;
    }

    public SsjjHaiWaiParams addObj(String key, Object value) {
        values.put(key, value);
        return this;
    }

    /**
     * The value under key as a string; "" when it is missing.
     */
    public String getStringParam(String key) {
        Object value = values.get(key);
        // A key stored with a null value also reads as "" here, although contains still reports it
        // as present.
        return value == null ? "" : String.valueOf(value);
    }

    public String get(String key) {
        return getStringParam(key);
    }

    public Object getObj(String key) {
        return values.get(key);
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
