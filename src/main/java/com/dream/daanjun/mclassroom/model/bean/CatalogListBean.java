/*
 * Holds one catalog response (code, msg and a ClassCatalogBean). Only getters exist, so the fields
 * are filled by reflection.
 */
package com.dream.daanjun.mclassroom.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

/**
 * A page of a course's catalog.
 */
public class CatalogListBean extends EncryptedBean {

    private String code;
    private String msg;
    private ClassCatalogBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ClassCatalogBean getData() {
        return data;
    }
}
