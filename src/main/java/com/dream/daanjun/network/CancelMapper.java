/*
 * Stateless singleton RxJava function that UserRepository.cancelAccount maps over; it returns each
 * BaseBean unchanged, null included.
 */
package com.dream.daanjun.network;

import com.dream.daanjun.mstart.model.bean.BaseBean;

import rx.functions.Func1;

public final class CancelMapper implements Func1<BaseBean, BaseBean> {
    public static final CancelMapper INSTANCE = new CancelMapper();

    private CancelMapper() {
    }

    @Override
    public final BaseBean call(BaseBean t) {
        return t;
    }
}
