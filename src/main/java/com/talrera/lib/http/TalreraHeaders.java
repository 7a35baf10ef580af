/*
 * Read-only view of response headers: the names and each name's values.
 */
package com.talrera.lib.http;

import java.util.List;
import java.util.Set;

public interface TalreraHeaders {

    Set<String> keySet();

    List<String> getValues(String key);
}
