package com.talrera.lib.upload;

/**
 * What an upload is: its kind, file extension and bucket, sent when asking for a token.
 */
public class Type {
    public String type;
    public String ext;
    public String bucket;

    public Type(String type, String ext, String bucket) {
        this.type = type;
        this.ext = ext;
        this.bucket = bucket;
    }
}
