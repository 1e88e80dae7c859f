/*
 * Identity Func1 for book-detail replies: one shared instance, used by ShengCaiModel.loadScBook,
 * that emits each ShengCaiInfoBean unchanged.
 */
package com.dream.daanjun.api2;

import com.dream.daanjun.mhome.model.bean.ShengCaiInfoBean;

import rx.functions.Func1;

public final class ShengCaiBookMapper implements Func1<ShengCaiInfoBean, ShengCaiInfoBean> {
    public static final ShengCaiBookMapper instance = new ShengCaiBookMapper();

    private ShengCaiBookMapper() { }

    @Override
    public ShengCaiInfoBean call(ShengCaiInfoBean bean) {

        return bean;
    }
}
