package com.dream.daanjun.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dream.daanjun.BackendTest;
import com.dream.daanjun.api.ApiService;
import com.dream.daanjun.maccount.model.bean.MyClassListBean;
import com.dream.daanjun.mclassroom.model.bean.AppUnifyBean;
import com.dream.daanjun.mclassroom.model.bean.BaseBean;
import com.dream.daanjun.mclassroom.model.bean.CouponBean;
import com.dream.daanjun.mclassroom.model.bean.PlayUrlBean;

import org.junit.Test;

public class ClassroomApiTest extends BackendTest {

    @Test
    public void receivedCouponBuysACourseOrderThatStaysUnpaid() throws Exception {
        signIn("13800000003");
        Call<CouponBean> offered = call(c -> ClassroomApi.getCouponList("coupons", "1", c));
        assertEquals(3, await(offered).result.getData().size());
        await(call((Call<BaseBean> c) -> ClassroomApi.receiveCoupon("receive", "2", c)));
        Call<BaseBean> twice = call(c -> ClassroomApi.receiveCoupon("receive", "2", c));
        assertTrue(await(twice).events.contains("failure:1003"));
        Call<CouponBean> mine = call(c -> ClassroomApi.getUserCoupons("mine", false, c));
        assertEquals(2, await(mine).result.getData().get(0).getId());

        Call<AppUnifyBean> order = call(c -> ClassroomApi.createWxOrder("order", "1", 2, c));
        assertEquals("prepay-" + await(order).result.getData().getOrderId(), order.result.getData().getPrepayId());
        assertTrue(log.toString("UTF-8").contains("69 yuan, unpaid"));
        Call<MyClassListBean> bought = call(c -> ApiService.fetchMyClassList("bought", true, 1, 10, c));
        assertTrue(await(bought).result.getData().getCourseInfo().isEmpty());
        Call<PlayUrlBean> paidLesson = call(c -> ClassroomApi.getPlayUrl("play", "V2", 1, false, "1", c));
        assertTrue(await(paidLesson).events.contains("failure:1008"));
    }
}
