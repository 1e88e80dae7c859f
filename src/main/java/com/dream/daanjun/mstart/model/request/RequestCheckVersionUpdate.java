/*
 * Holds a version code and a channel string, both assigned only through the constructor.
 */
package com.dream.daanjun.mstart.model.request;

public class RequestCheckVersionUpdate {
    private String versionCode;
    private String channel;

    public RequestCheckVersionUpdate(String versionCode, String channel) {
        this.versionCode = versionCode;
        this.channel = channel;
    }
}
