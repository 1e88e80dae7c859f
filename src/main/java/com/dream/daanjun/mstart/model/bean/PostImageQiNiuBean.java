package com.dream.daanjun.mstart.model.bean;

/**
 * The image store's reply to an upload: the key the image is stored under.
 */
public class PostImageQiNiuBean {

    private String key;

    public String getKey() {
        return key;
    }
}
