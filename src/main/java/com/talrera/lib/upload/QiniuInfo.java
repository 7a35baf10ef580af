package com.talrera.lib.upload;

/**
 * The upload token reply, parsed with Gson.
 */
public class QiniuInfo {
    private String token;

    public String getToken() {
        return token;
    }
}
