/*
 * Two parallel lists share their indexes. add appends to both, so the key and value at one index
 * always belong together. Duplicate keys stay as separate entries, and an out-of-range index
 * throws.
 */
package com.welvaren.net;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered list of key/value pairs, kept in the order they were added.
 */
public class WelvarenParameters {

    private final List<String> keys = new ArrayList<String>();
    private final List<String> values = new ArrayList<String>();

    public void add(String key, String value) {
        keys.add(key);
        values.add(value);
    }

    public int size() {
        return keys.size();
    }

    public String getKey(int index) {
        return keys.get(index);
    }

    public String getValue(int index) {
        return values.get(index);
    }
}
