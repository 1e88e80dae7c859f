/*
 * Identity Func1 singleton applied by UserRepository.waiveCancel; its private constructor leaves
 * callers with INSTANCE, and call returns its argument.
 */
package com.dream.daanjun.network;

import com.dream.daanjun.mstart.model.bean.BaseBean;

import rx.functions.Func1;

public final class WaiveCancelMapper implements Func1<BaseBean, BaseBean> {
    public static final WaiveCancelMapper INSTANCE = new WaiveCancelMapper();

    private WaiveCancelMapper() {
    }

    @Override
    public final BaseBean call(BaseBean data) {
        return data;
    }
}
