/*
 * Identity Func1 for question-detail replies: one shared instance, used by
 * ShengCaiModel.loadScQuestion, that emits each ShengCaiInfoBean unchanged.
 */
package com.dream.daanjun.api2;

import com.dream.daanjun.mhome.model.bean.ShengCaiInfoBean;

import rx.functions.Func1;

public final class ShengCaiQuestionMapper implements Func1<ShengCaiInfoBean, ShengCaiInfoBean> {
    public static final ShengCaiQuestionMapper instance = new ShengCaiQuestionMapper();

    private ShengCaiQuestionMapper() { }

    @Override
    public ShengCaiInfoBean call(ShengCaiInfoBean bean) {

        return bean;
    }
}
