/*
 * The two HTTP methods a request can use.
 */
package com.talrera.lib.http;

public enum TalreraRequestMethod {
    GET, POST
}
