/*
 * Backed by a HashMap: putting an existing key replaces its value, getString returns null for an
 * absent key, and keySet is the map's live key view in unspecified order.
 */
package com.welvaren.third.params;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * String params handed to and returned by the third-party modules.
 */
public class ParamBundle {

    private final Map<String, String> values = new HashMap<String, String>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key);
    }

    public Set<String> keySet() {
        return values.keySet();
    }
}
