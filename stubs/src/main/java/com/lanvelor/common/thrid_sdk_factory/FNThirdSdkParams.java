// Stands in for the maker's store and third-party SDK dispatcher (com.lanvelor.common.thrid_sdk_factory):
// the string params of a call and of its result.
package com.lanvelor.common.thrid_sdk_factory;

import java.util.HashMap;
import java.util.Map;

public class FNThirdSdkParams {

    private final Map<String, String> values = new HashMap<String, String>();

    public void add(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }
}
