/*
 * Stand-in for NoHttp's Headers: names mapped to their values, repeats kept, names compared
 * without case.
 */
package com.yolanda.nohttp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class Headers {

    private final Map<String, List<String>> mHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public void add(String key, String value) {
        List<String> values = mHeaders.get(key);
        if (values == null) {
            values = new ArrayList<>();
            mHeaders.put(key, values);
        }
        values.add(value);
    }

    public Set<String> keySet() {
        return mHeaders.keySet();
    }

    public List<String> getValues(String key) {
        List<String> values = mHeaders.get(key);
        return values == null ? new ArrayList<String>() : values;
    }

    public String getValue(String key) {
        List<String> values = mHeaders.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }
}
