/*
 * Wraps one reply's parsed result of type T.
 */
package com.talrera.lib.http;

public interface TalreraResponse<T> {

    T get();
}
