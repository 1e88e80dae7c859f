/*
 * Holds a type id with page and page size, all as int, for a paged request.
 */
package com.dream.daanjun.mclassroom.model.request;

public class RequestClassType {

    private int typeId;
    private int page;
    private int pageSize;

    public RequestClassType(int typeId, int page, int pageSize) {
        this.typeId = typeId;
        this.page = page;
        this.pageSize = pageSize;
    }

}
