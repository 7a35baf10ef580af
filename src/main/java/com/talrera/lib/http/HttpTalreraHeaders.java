/*
 * Stores header values per name in a LinkedHashMap, so keySet returns names in the order first
 * added and a name added twice keeps both values in one list.
 */
package com.talrera.lib.http;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Headers by name, each with its values in the order added.
 */
public class HttpTalreraHeaders implements TalreraHeaders {
    private final Map<String, List<String>> headers = new LinkedHashMap<>();

    public void add(String key, String value) {
        List<String> values = headers.get(key);
        if (values == null) {
            values = new ArrayList<>();
            headers.put(key, values);
        }
        values.add(value);
    }

    public void remove(String key) {
        headers.remove(key);
    }

    @Override
    public Set<String> keySet() {
        return headers.keySet();
    }

    @Override
    public List<String> getValues(String key) {
        List<String> values = headers.get(key);
        // A missing name yields a new empty list, not null; adding to that list stores nothing,
        // while a present name returns its stored list.
        return values == null ? new ArrayList<String>() : values;
    }

    /**
     * True when a "sign" header is present.
     */
    public boolean isSign() {
        return headers.containsKey("sign");
    }
}
