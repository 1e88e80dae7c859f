/*
 * Passes each DictionaryBean through unchanged as an RxJava map step; the private constructor
 * limits use to the shared INSTANCE.
 */
package com.dream.daanjun.network.api;

import com.dream.daanjun.mstart.model.bean.DictionaryBean;

import rx.functions.Func1;

/**
 * 数据字典
 */
public final class DictionaryResultFunc implements Func1<DictionaryBean, DictionaryBean> {

    private DictionaryResultFunc() {
    }

    public static final DictionaryResultFunc INSTANCE = new DictionaryResultFunc();

    @Override
    public DictionaryBean call(DictionaryBean resultBean) {
        return resultBean;
    }
}
