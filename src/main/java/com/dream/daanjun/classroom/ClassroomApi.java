/*
 * Static entry points for classroom, course catalog, playback, WeChat order, favorites, OCR token,
 * coupon, type and label requests, each delegating to the separate ClassRoomApi singleton returned
 * by getInstance(). Every method first reads the shared AppConfig.networkState and returns at once
 * when it is -1. Some methods then check one required string argument, build a request object and
 * pass it on with requestTag. An anonymous RequestCallback then relays failure, error and success
 * to the caller's ProgressCallback, with success going to onResult.
 */
package com.dream.daanjun.classroom;

import com.dream.daanjun.classroom.api.ClassRoomApi;
import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.base.BaseApi;
import com.dream.daanjun.config.callback.ProgressCallback;
import com.dream.daanjun.config.callback.RequestCallback;
import com.dream.daanjun.config.helper.StringUtils;
import com.dream.daanjun.mclassroom.model.bean.AppUnifyBean;
import com.dream.daanjun.mclassroom.model.bean.BaseBean;
import com.dream.daanjun.mclassroom.model.bean.CatalogListBean;
import com.dream.daanjun.mclassroom.model.bean.ClassRoomBean;
import com.dream.daanjun.mclassroom.model.bean.ClassRoomDetailBean;
import com.dream.daanjun.mclassroom.model.bean.CouponBean;
import com.dream.daanjun.mclassroom.model.bean.DataBaseBean;
import com.dream.daanjun.mclassroom.model.bean.ParticularsBean;
import com.dream.daanjun.mclassroom.model.bean.PlayUrlBean;
import com.dream.daanjun.mclassroom.model.bean.QueryCourseTypeBean;
import com.dream.daanjun.mclassroom.model.bean.QueryLabelBean;
import com.dream.daanjun.mclassroom.model.bean.QueryTypeBean;
import com.dream.daanjun.mclassroom.model.request.RequestAppUnify;
import com.dream.daanjun.mclassroom.model.request.RequestCatalogList;
import com.dream.daanjun.mclassroom.model.request.RequestClassRoom;
import com.dream.daanjun.mclassroom.model.request.RequestClassRoomDetail;
import com.dream.daanjun.mclassroom.model.request.RequestClassType;
import com.dream.daanjun.mclassroom.model.request.RequestCouponQuery;
import com.dream.daanjun.mclassroom.model.request.RequestCouponReceive;
import com.dream.daanjun.mclassroom.model.request.RequestCouponUser;
import com.dream.daanjun.mclassroom.model.request.RequestPlayUrl;
import com.dream.daanjun.mclassroom.model.request.RequestWxOrder;

/**
 * Declares no fields; every member is a static method, so callers use it without an instance, and
 * the only shared state is the AppConfig.networkState value read at the start of each method.
 */
public class ClassroomApi extends BaseApi {

    /**
     * 分页获取课堂列表
     */
    public static void getClassRoomList(String requestTag, String page, String pageSize, final ProgressCallback<ClassRoomBean> callback) {
        // A networkState of -1 ends the call before any callback method runs, so the caller gets
        // neither onError nor onResult and must not rely on a callback arriving to leave a loading
        // state.
        if (AppConfig.networkState == -1) {
            return;
        }
        // Paging values are strings checked only for emptiness, and page is checked first, so with
        // both empty only the page message is reported; contents such as "0" or non-numeric text
        // are not checked here.
        if (StringUtils.isEmpty(page)) {
            // Validation failures go to onError, the same method that later carries request
            // errors, and the method returns before any request is built.
            callback.onError("page为空");
            return;
        } else if (StringUtils.isEmpty(pageSize)) {
            callback.onError("pageSize为空");
            return;
        }
        callback.onCancel();
        // The anonymous callback keeps the server's resultCode and message on failure, passes
        // errorInfo through on error, and hands the parsed bean to onResult on success; the other
        // methods below repeat this relay with their own bean types.
        ClassRoomApi.getInstance().requestClassRoom(requestTag, new RequestClassRoom(page, pageSize), new RequestCallback<ClassRoomBean>() {
            @Override
            public void onFailure(String resultCode, String message) {
                callback.onFailure(resultCode, message);
            }

            @Override
            public void onError(String errorInfo) {
                callback.onError(errorInfo);
            }

            @Override
            public void onSuccess(ClassRoomBean response) {
                callback.onResult(response);
            }

            @Override
            public void onStart() {
                callback.onFinish();
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }
        });
    }

    /**
     * 获取课堂详情
     */
    public static void getClassRoomDetail(String requestTag, String courseId, final ProgressCallback<ClassRoomDetailBean> callback) {
        if (AppConfig.networkState == -1) {
            return;
        }
        // Only emptiness is tested, so a non-empty courseId of any form is sent on; the same test
        // and message appear in getParticulars and getCatalogList.
        if (StringUtils.isEmpty(courseId)) {
            callback.onError("courseId为空");
            return;
        }
        callback.onCancel();
        ClassRoomApi.getInstance().requestClassRoomDetail(requestTag, new RequestClassRoomDetail(courseId), new RequestCallback<ClassRoomDetailBean>() {
            @Override
            public void onFailure(String resultCode, String message) {
                callback.onFailure(resultCode, message);
            }

            @Override
            public void onError(String errorInfo) {
                callback.onError(errorInfo);
            }

            @Override
            public void onSuccess(ClassRoomDetailBean response) {
                // The ClassRoomDetailBean reaches the caller as received; no field of it is read
                // or checked in this class.
                callback.onResult(response);
            }

            @Override
            public void onStart() {
                callback.onFinish();
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }
        });
    }

    /**
     * 按类型分页查询课程
     */
    public static void getClassTypeList(String requestTag, int typeId, int page, int pageSize, final ProgressCallback<QueryTypeBean> callback) {
        if (AppConfig.networkState == -1) {
            return;
        }
        if (StringUtils.isEmpty(String.valueOf(typeId))) {
            callback.onError("typeId为空");
            return;
        }
        callback.onCancel();
        // page and pageSize are ints here, unlike the string pair in getClassRoomList, and neither
        // is range-checked, so 0 or negative values go into RequestClassType as given.
        ClassRoomApi.getInstance().requestClassType(requestTag,new RequestClassType(typeId, page, pageSize), new RequestCallback<QueryTypeBean>() {
            @Override
            public void onFailure(String resultCode, String message) {
                callback.onFailure(resultCode, message);
            }

            @Override
            public void onError(String errorInfo) {
                callback.onError(errorInfo);
            }

            @Override
            public void onSuccess(QueryTypeBean response) {
                callback.onResult(response);
            }

            @Override
            public void onStart() {
                callback.onFinish();
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }
        });
    }

    /**
     * 获取课程详情说明
     */
    public static void getParticulars(String requestTag,String courseId, final ProgressCallback<ParticularsBean> callback) {
        if (AppConfig.networkState == -1) {
            return;
        }
        if (StringUtils.isEmpty(courseId)) {
            callback.onError("courseId为空");
            return;
        }
        callback.onCancel();
        // Builds the same RequestClassRoomDetail as getClassRoomDetail, so both send only
        // courseId, but the response comes back as a ParticularsBean.
        ClassRoomApi.getInstance().requestParticulars(requestTag,new RequestClassRoomDetail(courseId), new RequestCallback<ParticularsBean>() {
            @Override
            public void onFailure(String resultCode, String message) {
                callback.onFailure(resultCode, message);
            }

            @Override
            public void onError(String errorInfo) {
                callback.onError(errorInfo);
            }

            @Override
            public void onSuccess(ParticularsBean response) {
                callback.onResult(response);
            }

            @Override
            public void onStart() {
                callback.onFinish();
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }
        });
    }

    /**
     * 目录列表
     */
    public static void getCatalogList(String requestTag,String courseId, int subscriptionStatus, int isFree,String sign,
                                      int page, int pageSize, final ProgressCallback<CatalogListBean> callback) {
        // Same silent return on a networkState of -1, written on one line.
        if (AppConfig.networkState == -1) return;
        if (StringUtils.isEmpty(courseId)) {
            callback.onError("courseId为空");
            return;
        }
        callback.onCancel();
        // Only courseId is validated; subscriptionStatus, isFree, sign, page and pageSize go into
        // RequestCatalogList unchecked, so a null or empty sign is not caught here.
        ClassRoomApi.getInstance().requestCatalogList(requestTag,new RequestCatalogList(courseId, subscriptionStatus, isFree,sign, page, pageSize),
                new RequestCallback<CatalogListBean>() {
                    @Override
                    public void onFailure(String resultCode, String message) {
                        callback.onFailure(resultCode, message);
                    }

                    @Override
                    public void onError(String errorInfo) {
                        callback.onError(errorInfo);
                    }

                    @Override
                    public void onSuccess(CatalogListBean response) {
                        callback.onResult(response);
                    }

                    @Override
                    public void onStart() {
                        callback.onFinish();
                    }

                    @Override
                    public void onComplete() {
                        callback.onStart();
                    }
                });
    }

    /**
     * 获取播放地址
     */
    public static void getPlayUrl(String requestTag,String videoId, int subscriptionStatus,Boolean free,
                                  String sign, final ProgressCallback<PlayUrlBean> callback) {
        if (AppConfig.networkState == -1) return;
        // videoId is the one argument checked; an empty value yields the onError message and no
        // request.
        if (StringUtils.isEmpty(videoId)) {
            callback.onError("videoId为空");
            return;
        }
        callback.onCancel();
        // free is a boxed Boolean and may be null; it goes into RequestPlayUrl unchecked together
        // with subscriptionStatus and sign.
        ClassRoomApi.getInstance().requestPlayUrl(requestTag,new RequestPlayUrl(videoId, subscriptionStatus,free, sign),
                new RequestCallback<PlayUrlBean>() {
                    @Override
                    public void onFailure(String resultCode, String message) {
                        callback.onFailure(resultCode, message);
                    }

                    @Override
                    public void onError(String errorInfo) {
                        callback.onError(errorInfo);
                    }

                    @Override
                    public void onSuccess(PlayUrlBean response) {
                        callback.onResult(response);
                    }

                    @Override
                    public void onStart() {
                        callback.onFinish();
                    }

                    @Override
                    public void onComplete() {
                        callback.onStart();
                    }
                });
    }

    /**
     * 创建微信统一订单
     */
    public static void createWxOrder(String requestTag,String goodsId, int couponId, final ProgressCallback<AppUnifyBean> callback) {
        if (AppConfig.networkState == -1) return;
        // Only goodsId is checked; couponId is a primitive int and is never empty, so whatever
        // number the caller supplies is sent.
        if (StringUtils.isEmpty(goodsId)) {
            callback.onError("goodsId为空");
            return;
        }
        callback.onCancel();
        // The 1 between goodsId and couponId is fixed, so every order created through this method
        // carries that same value in that position.
        ClassRoomApi.getInstance().requestWxOrder(requestTag,new RequestWxOrder(goodsId, 1, couponId),
                new RequestCallback<AppUnifyBean>() {
                    @Override
                    public void onFailure(String resultCode, String message) {
                        callback.onFailure(resultCode, message);
                    }

                    @Override
                    public void onError(String errorInfo) {
                        callback.onError(errorInfo);
                    }

                    @Override
                    public void onSuccess(AppUnifyBean response) {
                        // The AppUnifyBean is forwarded untouched; nothing here reads or acts on
                        // the returned order data.
                        callback.onResult(response);
                    }

                    @Override
                    public void onStart() {
                        callback.onFinish();
                    }

                    @Override
                    public void onComplete() {
                        callback.onStart();
                    }
                });
    }

    /**
     * 收藏课程
     */
    public static void collectCourse(String requestTag, String goodsId, final ProgressCallback<BaseBean> callback) {
        // This method has no validation step, so goodsId goes into RequestAppUnify as given, even
        // null or empty, paired with the same fixed 1.
        if (AppConfig.networkState == -1) return;
        callback.onCancel();
        // The request object has the same shape as the one cancelCollectCourse sends, so only the
        // ClassRoomApi method chosen here, collectCourse, separates the two operations.
        ClassRoomApi.getInstance().collectCourse(requestTag,new RequestAppUnify(goodsId, 1),
                new RequestCallback<BaseBean>() {
                    @Override
                    public void onFailure(String resultCode, String message) {
                        callback.onFailure(resultCode, message);
                    }

                    @Override
                    public void onError(String errorInfo) {
                        callback.onError(errorInfo);
                    }

                    @Override
                    public void onSuccess(BaseBean response) {
                        callback.onResult(response);
                    }

                    @Override
                    public void onStart() {
                        callback.onFinish();
                    }

                    @Override
                    public void onComplete() {
                        callback.onStart();
                    }
                });
    }

    /**
     * 取消收藏课程
     */
    public static void cancelCollectCourse(String requestTag,String goodsId, final ProgressCallback<BaseBean> callback) {
        if (AppConfig.networkState == -1) return;
        callback.onCancel();
        // Sends the same RequestAppUnify shape as collectCourse, goodsId plus the fixed 1, but
        // through cancelCollectCourse. goodsId is again forwarded unchecked.
        ClassRoomApi.getInstance().cancelCollectCourse(requestTag,new RequestAppUnify(goodsId, 1),
                new RequestCallback<BaseBean>() {
                    @Override
                    public void onFailure(String resultCode, String message) {
                        callback.onFailure(resultCode, message);
                    }

                    @Override
                    public void onError(String errorInfo) {
                        callback.onError(errorInfo);
                    }

                    @Override
                    public void onSuccess(BaseBean response) {
                        callback.onResult(response);
                    }

                    @Override
                    public void onStart() {
                        callback.onFinish();
                    }

                    @Override
                    public void onComplete() {
                        callback.onStart();
                    }
                });
    }

    /**
     * 获取OCR Token
     */
    public static void getOcrToken(String requestTag,final ProgressCallback<DataBaseBean> callback) {
        // Only the offline check runs before the request, since there is no argument to validate.
        if (AppConfig.networkState == -1) return;
        callback.onCancel();
        // requestOcrToken takes no request object, only the tag and the relay callback, and
        // nothing here caches the returned DataBaseBean.
        ClassRoomApi.getInstance().requestOcrToken(requestTag,new RequestCallback<DataBaseBean>() {
            @Override
            public void onFailure(String resultCode, String message) {
                callback.onFailure(resultCode, message);
            }

            @Override
            public void onError(String errorInfo) {
                callback.onError(errorInfo);
            }

            @Override
            public void onSuccess(DataBaseBean response) {
                callback.onResult(response);
            }

            @Override
            public void onStart() {
                callback.onFinish();
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }
        });
    }

    /**
     * 按课程查询优惠券
     */
    public static void getCouponList(String requestTag, String courseId, final ProgressCallback<CouponBean> callback) {
        // Unlike getClassRoomDetail, courseId is not checked here, so null or empty reaches
        // RequestCouponQuery unchanged.
        if(AppConfig.networkState == -1) return;
        callback.onCancel();
        // The CouponBean result type is shared with getUserCoupons, so a caller's handler for one
        // can take results from the other.
        ClassRoomApi.getInstance().requestCouponQuery(requestTag,new RequestCouponQuery(courseId), new RequestCallback<CouponBean>() {
            @Override
            public void onFailure(String resultCode, String message) {
                callback.onFailure(resultCode, message);
            }

            @Override
            public void onError(String errorInfo) {
                callback.onError(errorInfo);
            }

            @Override
            public void onSuccess(CouponBean response) {
                callback.onResult(response);
            }

            @Override
            public void onStart() {
                callback.onFinish();
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }
        });
    }

    /**
     * 领取优惠券
     */
    public static void receiveCoupon(String requestTag, String couponId, final ProgressCallback<BaseBean> callback) {
        // couponId is a String here, while createWxOrder takes an int couponId; it is not checked
        // for emptiness before the request is built.
        if(AppConfig.networkState == -1) return;
        callback.onCancel();
        ClassRoomApi.getInstance().requestCouponReceive(requestTag,new RequestCouponReceive(couponId), new RequestCallback<BaseBean>() {
            @Override
            public void onFailure(String resultCode, String message) {
                callback.onFailure(resultCode, message);
            }

            @Override
            public void onError(String errorInfo) {
                callback.onError(errorInfo);
            }

            @Override
            public void onSuccess(BaseBean response) {
                callback.onResult(response);
            }

            @Override
            public void onStart() {
                callback.onFinish();
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }
        });
    }

    /**
     * 获取我的优惠券
     */
    public static void getUserCoupons(String requestTag,boolean showExpired, final ProgressCallback<CouponBean> callback) {
        if(AppConfig.networkState == -1) return;
        callback.onCancel();
        // showExpired is the only request input; as a primitive boolean it cannot be null, so
        // there is nothing to validate.
        ClassRoomApi.getInstance().requestCouponUser(requestTag,new RequestCouponUser(showExpired), new RequestCallback<CouponBean>() {
            @Override
            public void onFailure(String resultCode, String message) {
                callback.onFailure(resultCode, message);
            }

            @Override
            public void onError(String errorInfo) {
                callback.onError(errorInfo);
            }

            @Override
            public void onSuccess(CouponBean response) {
                callback.onResult(response);
            }

            @Override
            public void onStart() {
                callback.onFinish();
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }
        });
    }

    /**
     * 查询课程类型
     */
    public static void getCourseTypes(String requestTag,final ProgressCallback<QueryCourseTypeBean> callback) {
        if (AppConfig.networkState == -1) return;
        callback.onCancel();
        // queryCourseType takes no request object; the QueryCourseTypeBean is passed to onResult
        // as returned.
        ClassRoomApi.getInstance().queryCourseType(requestTag,new RequestCallback<QueryCourseTypeBean>() {
            @Override
            public void onFailure(String resultCode, String message) {
                callback.onFailure(resultCode, message);
            }

            @Override
            public void onError(String errorInfo) {
                callback.onError(errorInfo);
            }

            @Override
            public void onSuccess(QueryCourseTypeBean response) {
                callback.onResult(response);
            }

            @Override
            public void onStart() {
                callback.onFinish();
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }
        });
    }

    /**
     * 查询标签
     */
    public static void getLabels(String requestTag,final ProgressCallback<QueryLabelBean> callback) {
        if (AppConfig.networkState == -1) return;
        callback.onCancel();
        // Same shape as getCourseTypes, with no request object, only the offline check first, and
        // the QueryLabelBean passed to onResult as returned.
        ClassRoomApi.getInstance().queryLabel(requestTag,new RequestCallback<QueryLabelBean>() {
            @Override
            public void onFailure(String resultCode, String message) {
                callback.onFailure(resultCode, message);
            }

            @Override
            public void onError(String errorInfo) {
                callback.onError(errorInfo);
            }

            @Override
            public void onSuccess(QueryLabelBean response) {
                callback.onResult(response);
            }

            @Override
            public void onStart() {
                callback.onFinish();
            }

            @Override
            public void onComplete() {
                callback.onStart();
            }
        });
    }

}
