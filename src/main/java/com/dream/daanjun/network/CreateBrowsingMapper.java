/*
 * Singleton RxJava Func1 used by UserRepository.createBrowsing; call returns the given BaseBean as
 * is, so subscribers receive the response unchanged.
 */
package com.dream.daanjun.network;

import com.dream.daanjun.mstart.model.bean.BaseBean;

import rx.functions.Func1;

public final class CreateBrowsingMapper implements Func1<BaseBean, BaseBean> {
    public static final CreateBrowsingMapper INSTANCE = new CreateBrowsingMapper();

    private CreateBrowsingMapper() {
    }

    @Override
    public final BaseBean call(BaseBean t) {
        return t;
    }
}
