/*
 * Holds one page of catalog entries and a flag that says whether a further page exists. It is a
 * plain data holder with getters and setters and no logic.
 */
package com.dream.daanjun.mclassroom.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

import java.util.List;

public class ClassCatalogBean extends EncryptedBean {
    private List<Catalog> catalog;
    private boolean hasNextPage;
    public List<Catalog> getCatalog() {
        return catalog;
    }
    public boolean getHasNextPage() {
        return hasNextPage;
    }public void setCatalog(List<Catalog> catalog) {
        this.catalog = catalog;
    }
    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
