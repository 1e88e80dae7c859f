/*
 * Takes a signed-in user through coupons and a course order: the coupon list holds three, coupon 2
 * is received once and refused the second time, it then heads the user's coupons, and a WeChat
 * order is built for course 1.
 */
package com.dream.daanjun.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dream.daanjun.BackendTest;
import com.dream.daanjun.mclassroom.model.bean.AppUnifyBean;
import com.dream.daanjun.mclassroom.model.bean.BaseBean;
import com.dream.daanjun.mclassroom.model.bean.CouponBean;

import org.junit.Test;

public class ClassroomApiTest extends BackendTest {

    @Test
    public void aReceivedCouponGoesIntoACourseOrder() throws Exception {
        signIn("13800000003");
        assertEquals(3, call((Call<CouponBean> c) -> ClassroomApi.getCouponList("coupons", "1", c)).result.getData().size());
        call((Call<BaseBean> c) -> ClassroomApi.receiveCoupon("receive", "2", c));
        // Receiving coupon 2 again is refused with code 1003.
        assertTrue(call((Call<BaseBean> c) -> ClassroomApi.receiveCoupon("receive", "2", c)).events.contains("failure:1003"));
        assertEquals(2, call((Call<CouponBean> c) -> ClassroomApi.getUserCoupons("mine", false, c)).result.getData().get(0).getId());

        Call<AppUnifyBean> order = call(c -> ClassroomApi.createWxOrder("order", "1", 2, c));
        // The prepay id is built from the order id, and both come from the same reply.
        assertEquals("prepay-" + order.result.getData().getOrderId(), order.result.getData().getPrepayId());
    }
}
