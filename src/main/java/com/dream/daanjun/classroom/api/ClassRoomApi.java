/*
 * Sends classroom requests through ClassroomRepository and turns each reply into RequestCallback
 * events. Every public method subscribes to the Observable the repository returns. If a reply
 * carries both requestData and encrypted values, the success handler passes them to
 * ApiCrypto.decryptResponse and rebuilds the bean from the returned JSON with the shared Gson;
 * otherwise it uses the bean as received. It then compares the bean's code with AppConfig's
 * REQUEST_SUCESS_CODE, calls exactly one of onSuccess, onFailure or onError, and then calls
 * onComplete. The error handler logs under the caller's tag and calls onStart then onComplete. The
 * constructor creates the static Gson, so an instance must exist before any reply is handled.
 */
package com.dream.daanjun.classroom.api;

import androidx.annotation.NonNull;

import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.callback.RequestCallback;
import com.dream.daanjun.config.helper.ApiCrypto;
import com.dream.daanjun.config.helper.Logger;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import rx.functions.Action1;

//课堂
public class ClassRoomApi {
    /**
     * Cached instance. getInstance builds it on its first call and returns the same object on
     * later calls.
     */
    private static ClassRoomApi instance;
    /**
     * Gson shared by every success handler to rebuild beans from decrypted JSON. It is static but
     * assigned in the constructor, so it stays null until an instance has been built, and each
     * construction replaces it for every instance.
     */
    private static Gson gson;

    /**
     * Creates the Gson held in the static field. getInstance calls this only on its first call,
     * when the cached instance is still null.
     */
    public ClassRoomApi() {
        gson = new Gson();
    }

    /**
     * Returns the cached instance and builds it, together with the shared Gson, when none exists
     * yet. Every request method below depends on that Gson whenever a reply has to be rebuilt from
     * decrypted text.
     */
    public static ClassRoomApi getInstance() {
        if (instance == null) {
            instance = new ClassRoomApi();
        }
        return instance;
    }

    /**
     * @param tag 请求标识，也用于日志
     * @param requestWxOrder Body
     * @param requestCallback 接口回调
     * 统一下单
     */
    public void requestWxOrder(@NonNull String tag, RequestWxOrder requestWxOrder,
                               @NonNull RequestCallback<AppUnifyBean> requestCallback) {
        // Passes the tag and order body to the repository and subscribes two actions: one for each
        // emitted AppUnifyBean, one for an error signal. No scheduler is chosen here, so both
        // actions run on whichever thread the repository's Observable delivers on. Callers should
        // not assume the main thread unless the repository arranges it.
        ClassroomRepository.getInstance().appUnifyOrder(tag, requestWxOrder)
                .subscribe(new Action1<AppUnifyBean>() {
                    // Success handler. It may replace the received bean with a decrypted copy
                    // before the code check, so every branch below reads the local variable rather
                    // than the original reply.
                    @Override
                    public void call(AppUnifyBean appUnifyBean) {
                        // A reply is unwrapped only when both encrypted and requestData are
                        // non-empty according to StringUtils.isEmpty. For example, a reply with
                        // requestData set but encrypted empty skips decryption and goes straight
                        // to the code check with its own fields.
                        if (!StringUtils.isEmpty(appUnifyBean.getEncrypted())&&
                                !StringUtils.isEmpty(appUnifyBean.getRequestData()))
                        {
                            // requestData supplies the payload, passed first to decryptResponse;
                            // encrypted supplies the second argument. Swapping them changes what
                            // decryptResponse receives.
                            String dest = appUnifyBean.getRequestData();
                            String keys = appUnifyBean.getEncrypted();
                            // nullToEmpty is applied to both arguments before the call. The
                            // returned string is logged and then parsed as JSON of the same bean
                            // type.
                            String result = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(dest), StringUtils.nullToEmpty(keys));
                            // Logs the decrypted text under the caller's tag followed by a fixed
                            // suffix, so debug output for one request can be found by its tag.
                            Logger.logDebug(tag+":解密:",result);
                            // Replaces the wrapper with a bean parsed from the decrypted JSON; the
                            // anonymous TypeToken subclass supplies the target type. Gson returns
                            // null for empty input, which the null check below sends to onError.
                            appUnifyBean = gson.fromJson(result, new TypeToken<AppUnifyBean>() {
                            }.getType());
                        }
                        // A null bean and a bean with an empty code both end in onError with the
                        // fixed "数据异常" message. So onSuccess and onFailure are only ever called
                        // with a bean whose code is non-empty.
                        if (appUnifyBean != null && !StringUtils.isEmpty(appUnifyBean.getCode())) {
                            // Equality with the configured success code decides the branch. For
                            // example, when the reply's code equals REQUEST_SUCESS_CODE, onSuccess
                            // receives the whole bean; any other non-empty code goes on to the
                            // message check.
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(appUnifyBean.getCode())) {
                                requestCallback.onSuccess(appUnifyBean);
                            } else if (!StringUtils.isEmpty(appUnifyBean.getMsg())) {
                                requestCallback.onFailure(appUnifyBean.getCode(), appUnifyBean.getMsg());
                            } else {
                                // A non-success code with no message falls back to the same fixed
                                // message used for a missing bean or code, so the caller cannot
                                // tell these cases apart.
                                requestCallback.onError("数据异常");
                            }
                        }else {
                            requestCallback.onError("数据异常");
                        }
                        // Runs after whichever result callback was chosen above, so onComplete
                        // always comes last on this path.
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    // Error handler, used when the repository's Observable signals an error
                    // instead of emitting a bean.
                    @Override
                    public void call(Throwable throwable) {
                        // Only the throwable's message is logged, not its stack trace; getMessage
                        // may return null and is passed to Logger unchanged.
                        Logger.logDebug(tag+":报异常:",throwable.getMessage());
                        // On this path the callback receives onStart followed by onComplete, and
                        // no onSuccess, onFailure or onError call is made.
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * @param tag 请求标识，也用于日志
     * @param requestAppUnify Body
     * @param requestCallback 接口回调
     */
    public void cancelCollectCourse(@NonNull String tag, RequestAppUnify requestAppUnify,
                               @NonNull RequestCallback<BaseBean> requestCallback) {
        // Sends the RequestAppUnify body to the repository's cancelOrder and handles the reply
        // with the same unwrap, code check and callback order as requestWxOrder, using BaseBean as
        // the result type.
        ClassroomRepository.getInstance().cancelOrder(tag, requestAppUnify)
                .subscribe(new Action1<BaseBean>() {
                    @Override
                    public void call(BaseBean baseBean) {
                        // Both fields must be non-empty before decryption is attempted; a BaseBean
                        // carrying only one of them is judged by its own code and msg.
                        if (!StringUtils.isEmpty(baseBean.getEncrypted())&&
                                !StringUtils.isEmpty(baseBean.getRequestData()))
                        {
                            String dest = baseBean.getRequestData();
                            String keys = baseBean.getEncrypted();
                            String result = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(dest), StringUtils.nullToEmpty(keys));
                            Logger.logDebug(tag+":解密:",result);
                            // Rebuilds a BaseBean from the decrypted JSON. By default Gson skips
                            // JSON fields that BaseBean does not declare, so they never reach the
                            // callback.
                            baseBean = gson.fromJson(result, new TypeToken<BaseBean>() {
                            }.getType());
                        }
                        if (baseBean != null && !StringUtils.isEmpty(baseBean.getCode())) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(baseBean.getCode())) {
                                requestCallback.onSuccess(baseBean);
                            } else if (!StringUtils.isEmpty(baseBean.getMsg())) {
                                requestCallback.onFailure(baseBean.getCode(), baseBean.getMsg());
                            } else {
                                requestCallback.onError("数据异常");
                            }
                        }else {
                            requestCallback.onError("数据异常");
                        }
                        // onComplete follows the single result callback, whichever branch produced
                        // it.
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logDebug(tag+":报异常:",throwable.getMessage());
                        // A failed cancelOrder call reaches the caller only as onStart then
                        // onComplete, after the message is logged under the tag.
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * @param tag 请求标识，也用于日志
     * @param requestCatalogList Body
     * @param requestCallback 接口回调
     * 目录
     */
    public void requestCatalogList(@NonNull String tag, RequestCatalogList requestCatalogList,
                              @NonNull RequestCallback<CatalogListBean> requestCallback) {
        // Catalog request through getCatalogList. The handler parameter is named baseBean but
        // typed CatalogListBean; the TypeToken below must name that same class.
        ClassroomRepository.getInstance().getCatalogList(tag, requestCatalogList)
                .subscribe(new Action1<CatalogListBean>() {
                    @Override
                    public void call(CatalogListBean baseBean) {
                        if (!StringUtils.isEmpty(baseBean.getEncrypted())&&
                                !StringUtils.isEmpty(baseBean.getRequestData()))
                        {
                            String dest = baseBean.getRequestData();
                            String keys = baseBean.getEncrypted();
                            String result = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(dest), StringUtils.nullToEmpty(keys));
                            Logger.logDebug(tag+":解密:",result);
                            // fromJson with a Type is unchecked, so if the TypeToken named a
                            // different class than the variable, the mismatch would only appear at
                            // runtime as a ClassCastException at this assignment.
                            baseBean = gson.fromJson(result, new TypeToken<CatalogListBean>() {
                            }.getType());
                        }
                        if (baseBean != null && !StringUtils.isEmpty(baseBean.getCode())) {
                            // Example: a decrypted reply whose code equals the configured success
                            // code goes to onSuccess with the parsed CatalogListBean, then
                            // onComplete.
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(baseBean.getCode())) {
                                requestCallback.onSuccess(baseBean);
                            } else if (!StringUtils.isEmpty(baseBean.getMsg())) {
                                requestCallback.onFailure(baseBean.getCode(), baseBean.getMsg());
                            } else {
                                requestCallback.onError("数据异常");
                            }
                        }else {
                            requestCallback.onError("数据异常");
                        }
                        // Always reached after the branch above has made its single result call.
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logDebug(tag+":报异常:",throwable.getMessage());
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * @param tag 请求标识，也用于日志
     * @param requestClassRoom Body
     * @param requestCallback 接口回调
     * 列表
     */
    public void requestClassRoom(@NonNull String tag, RequestClassRoom requestClassRoom,
                                   @NonNull RequestCallback<ClassRoomBean> requestCallback) {
        // List request through getCourseList. The reply is delivered as ClassRoomBean, with the
        // same decryption and code rules as the other methods.
        ClassroomRepository.getInstance().getCourseList(tag, requestClassRoom)
                .subscribe(new Action1<ClassRoomBean>() {
                    @Override
                    public void call(ClassRoomBean baseBean) {
                        if (!StringUtils.isEmpty(baseBean.getEncrypted())&&
                                !StringUtils.isEmpty(baseBean.getRequestData()))
                        {
                            String dest = baseBean.getRequestData();
                            String keys = baseBean.getEncrypted();
                            String result = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(dest), StringUtils.nullToEmpty(keys));
                            Logger.logDebug(tag+":解密:",result);
                            // The parsed ClassRoomBean replaces the received wrapper, so onSuccess
                            // never sees the encrypted form when both fields were present.
                            baseBean = gson.fromJson(result, new TypeToken<ClassRoomBean>() {
                            }.getType());
                        }
                        // Example: a ClassRoomBean with a non-empty code that differs from the
                        // success code and an empty msg ends in onError("数据异常") followed by
                        // onComplete.
                        if (baseBean != null && !StringUtils.isEmpty(baseBean.getCode())) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(baseBean.getCode())) {
                                requestCallback.onSuccess(baseBean);
                            } else if (!StringUtils.isEmpty(baseBean.getMsg())) {
                                requestCallback.onFailure(baseBean.getCode(), baseBean.getMsg());
                            } else {
                                requestCallback.onError("数据异常");
                            }
                        }else {
                            requestCallback.onError("数据异常");
                        }
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logDebug(tag+":报异常:",throwable.getMessage());
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * @param tag 请求标识，也用于日志
     * @param requestClassRoomDetail Body
     * @param requestCallback 接口回调
     * 详情
     */
    public void requestClassRoomDetail(@NonNull String tag, RequestClassRoomDetail requestClassRoomDetail,
                                 @NonNull RequestCallback<ClassRoomDetailBean> requestCallback) {
        // Detail request through getCourseDetail. Its RequestClassRoomDetail body type is also
        // used by requestParticulars, which calls a different repository method and returns
        // ParticularsBean.
        ClassroomRepository.getInstance().getCourseDetail(tag, requestClassRoomDetail)
                .subscribe(new Action1<ClassRoomDetailBean>() {
                    @Override
                    public void call(ClassRoomDetailBean baseBean) {
                        if (!StringUtils.isEmpty(baseBean.getEncrypted())&&
                                !StringUtils.isEmpty(baseBean.getRequestData()))
                        {
                            String dest = baseBean.getRequestData();
                            String keys = baseBean.getEncrypted();
                            String result = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(dest), StringUtils.nullToEmpty(keys));
                            Logger.logDebug(tag+":解密:",result);
                            // Rebuilt as ClassRoomDetailBean from the decrypted text.
                            baseBean = gson.fromJson(result, new TypeToken<ClassRoomDetailBean>() {
                            }.getType());
                        }
                        if (baseBean != null && !StringUtils.isEmpty(baseBean.getCode())) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(baseBean.getCode())) {
                                // Only a code equal to REQUEST_SUCESS_CODE reaches onSuccess; any
                                // other non-empty code leads to onFailure or onError, depending on
                                // msg.
                                requestCallback.onSuccess(baseBean);
                            } else if (!StringUtils.isEmpty(baseBean.getMsg())) {
                                requestCallback.onFailure(baseBean.getCode(), baseBean.getMsg());
                            } else {
                                requestCallback.onError("数据异常");
                            }
                        }else {
                            requestCallback.onError("数据异常");
                        }
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logDebug(tag+":报异常:",throwable.getMessage());
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * @param tag 请求标识，也用于日志
     * @param requestClassType Body
     * @param requestCallback 接口回调
     * 类型
     */
    public void requestClassType(@NonNull String tag, RequestClassType requestClassType,
                                       @NonNull RequestCallback<QueryTypeBean> requestCallback) {
        // Type query through getCourseType, delivering QueryTypeBean with the same unwrap and
        // callback order.
        ClassroomRepository.getInstance().getCourseType(tag, requestClassType)
                .subscribe(new Action1<QueryTypeBean>() {
                    @Override
                    public void call(QueryTypeBean baseBean) {
                        if (!StringUtils.isEmpty(baseBean.getEncrypted())&&
                                !StringUtils.isEmpty(baseBean.getRequestData()))
                        {
                            String dest = baseBean.getRequestData();
                            String keys = baseBean.getEncrypted();
                            String result = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(dest), StringUtils.nullToEmpty(keys));
                            Logger.logDebug(tag+":解密:",result);
                            baseBean = gson.fromJson(result, new TypeToken<QueryTypeBean>() {
                            }.getType());
                        }
                        // Here getCode's value is passed through String.valueOf before the
                        // emptiness test, which is the only place in this class where the code is
                        // converted instead of used directly.
                        if (baseBean != null && !StringUtils.isEmpty(String.valueOf(baseBean.getCode()))) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(baseBean.getCode())) {
                                requestCallback.onSuccess(baseBean);
                            } else if (!StringUtils.isEmpty(baseBean.getMsg())) {
                                // The code is converted with String.valueOf again, because
                                // onFailure takes the code as a String.
                                requestCallback.onFailure(String.valueOf(baseBean.getCode()), baseBean.getMsg());
                            } else {
                                requestCallback.onError("数据异常");
                            }
                        }else {
                            requestCallback.onError("数据异常");
                        }
                        // Marks the end of the success path for this query, after exactly one of
                        // the three result callbacks.
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logDebug(tag+":报异常:",throwable.getMessage());
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * @param tag 请求标识，也用于日志
     * @param requestAppUnify Body
     * @param requestCallback 接口回调
     * 收藏/取消收藏
     */
    public void collectCourse(@NonNull String tag, RequestAppUnify requestAppUnify,
                              @NonNull RequestCallback<BaseBean> requestCallback) {
        // Wraps the repository's collectOrder call with a RequestAppUnify body, the same body type
        // that cancelCollectCourse sends to cancelOrder.
        ClassroomRepository.getInstance().collectOrder(tag, requestAppUnify)
                .subscribe(new Action1<BaseBean>() {
                    // The reply is handled exactly as in cancelCollectCourse, including BaseBean
                    // as the parsed type, so the two methods differ only in the repository method
                    // they reach.
                    @Override
                    public void call(BaseBean baseBean) {
                        if (!StringUtils.isEmpty(baseBean.getEncrypted())&&
                                !StringUtils.isEmpty(baseBean.getRequestData()))
                        {
                            String dest = baseBean.getRequestData();
                            String keys = baseBean.getEncrypted();
                            String result = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(dest), StringUtils.nullToEmpty(keys));
                            Logger.logDebug(tag+":解密:",result);
                            baseBean = gson.fromJson(result, new TypeToken<BaseBean>() {
                            }.getType());
                        }
                        if (baseBean != null && !StringUtils.isEmpty(baseBean.getCode())) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(baseBean.getCode())) {
                                // Example: a success code sends the parsed BaseBean to onSuccess,
                                // then onComplete.
                                requestCallback.onSuccess(baseBean);
                            } else if (!StringUtils.isEmpty(baseBean.getMsg())) {
                                requestCallback.onFailure(baseBean.getCode(), baseBean.getMsg());
                            } else {
                                requestCallback.onError("数据异常");
                            }
                        }else {
                            requestCallback.onError("数据异常");
                        }
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Logged under the same tag as the request so both outcomes appear
                        // together in debug output.
                        Logger.logDebug(tag+":报异常:",throwable.getMessage());
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * @param tag 请求标识，也用于日志
     * @param requestCouponQuery Body
     * @param requestCallback 接口回调
     * 优惠券列表
     */
    public void requestCouponQuery(@NonNull String tag, RequestCouponQuery requestCouponQuery,
                               @NonNull RequestCallback<CouponBean> requestCallback) {
        // Coupon list request through getCouponList. It delivers CouponBean, the same result type
        // that requestCouponUser delivers from getUserCoupons.
        ClassroomRepository.getInstance().getCouponList(tag, requestCouponQuery)
                .subscribe(new Action1<CouponBean>() {
                    @Override
                    public void call(CouponBean baseBean) {
                        if (!StringUtils.isEmpty(baseBean.getEncrypted())&&
                                !StringUtils.isEmpty(baseBean.getRequestData()))
                        {
                            String dest = baseBean.getRequestData();
                            String keys = baseBean.getEncrypted();
                            String result = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(dest), StringUtils.nullToEmpty(keys));
                            Logger.logDebug(tag+":解密:",result);
                            // Rebuilt as CouponBean. requestCouponUser uses the same TypeToken
                            // class, so both coupon queries hand the caller beans of one shape.
                            baseBean = gson.fromJson(result, new TypeToken<CouponBean>() {
                            }.getType());
                        }
                        if (baseBean != null && !StringUtils.isEmpty(baseBean.getCode())) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(baseBean.getCode())) {
                                requestCallback.onSuccess(baseBean);
                            } else if (!StringUtils.isEmpty(baseBean.getMsg())) {
                                // A non-success code with a message is passed through unchanged,
                                // so the caller sees the code and text exactly as the reply
                                // carried them.
                                requestCallback.onFailure(baseBean.getCode(), baseBean.getMsg());
                            } else {
                                requestCallback.onError("数据异常");
                            }
                        }else {
                            requestCallback.onError("数据异常");
                        }
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logDebug(tag+":报异常:",throwable.getMessage());
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * @param tag 请求标识，也用于日志
     * @param requestCouponReceive Body
     * @param requestCallback 接口回调
     * 领取优惠券
     */
    public void requestCouponReceive(@NonNull String tag, RequestCouponReceive requestCouponReceive,
                               @NonNull RequestCallback<BaseBean> requestCallback) {
        // Coupon receive request through receiveCoupon. The result is a BaseBean, so only the
        // common code and msg checks apply to it.
        ClassroomRepository.getInstance().receiveCoupon(tag, requestCouponReceive)
                .subscribe(new Action1<BaseBean>() {
                    @Override
                    public void call(BaseBean baseBean) {
                        if (!StringUtils.isEmpty(baseBean.getEncrypted())&&
                                !StringUtils.isEmpty(baseBean.getRequestData()))
                        {
                            String dest = baseBean.getRequestData();
                            String keys = baseBean.getEncrypted();
                            String result = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(dest), StringUtils.nullToEmpty(keys));
                            Logger.logDebug(tag+":解密:",result);
                            baseBean = gson.fromJson(result, new TypeToken<BaseBean>() {
                            }.getType());
                        }
                        if (baseBean != null && !StringUtils.isEmpty(baseBean.getCode())) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(baseBean.getCode())) {
                                requestCallback.onSuccess(baseBean);
                            } else if (!StringUtils.isEmpty(baseBean.getMsg())) {
                                // Example: a reply with code differing from the success code and
                                // msg "x" produces onFailure(code, "x") and then onComplete.
                                requestCallback.onFailure(baseBean.getCode(), baseBean.getMsg());
                            } else {
                                requestCallback.onError("数据异常");
                            }
                        }else {
                            requestCallback.onError("数据异常");
                        }
                        // Follows the result callback on every branch of the success handler.
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logDebug(tag+":报异常:",throwable.getMessage());
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * @param tag 请求标识，也用于日志
     * @param requestCouponUser Body
     * @param requestCallback 接口回调
     * 我的优惠券
     */
    public void requestCouponUser(@NonNull String tag, RequestCouponUser requestCouponUser,
                               @NonNull RequestCallback<CouponBean> requestCallback) {
        // User coupon request through getUserCoupons, with the same CouponBean handling as
        // requestCouponQuery.
        ClassroomRepository.getInstance().getUserCoupons(tag, requestCouponUser)
                .subscribe(new Action1<CouponBean>() {
                    @Override
                    public void call(CouponBean baseBean) {
                        if (!StringUtils.isEmpty(baseBean.getEncrypted())&&
                                !StringUtils.isEmpty(baseBean.getRequestData()))
                        {
                            String dest = baseBean.getRequestData();
                            String keys = baseBean.getEncrypted();
                            String result = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(dest), StringUtils.nullToEmpty(keys));
                            Logger.logDebug(tag+":解密:",result);
                            baseBean = gson.fromJson(result, new TypeToken<CouponBean>() {
                            }.getType());
                        }
                        if (baseBean != null && !StringUtils.isEmpty(baseBean.getCode())) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(baseBean.getCode())) {
                                // The caller receives the whole CouponBean, including fields
                                // beyond code and msg that were parsed from the decrypted JSON.
                                requestCallback.onSuccess(baseBean);
                            } else if (!StringUtils.isEmpty(baseBean.getMsg())) {
                                requestCallback.onFailure(baseBean.getCode(), baseBean.getMsg());
                            } else {
                                requestCallback.onError("数据异常");
                            }
                        }else {
                            requestCallback.onError("数据异常");
                        }
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // As in every method here, the error path logs under the tag and then
                        // delivers onStart and onComplete.
                        Logger.logDebug(tag+":报异常:",throwable.getMessage());
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * @param tag 请求标识，也用于日志
     * @param requestCallback 接口回调
     */
    public void requestOcrToken(@NonNull String tag, @NonNull RequestCallback<DataBaseBean> requestCallback) {
        // Takes no request body; the repository receives only the tag. The reply is handled as a
        // DataBaseBean with the usual unwrap and code rules.
        ClassroomRepository.getInstance().getOcrToken(tag)
                .subscribe(new Action1<DataBaseBean>() {
                    @Override
                    public void call(DataBaseBean baseBean) {
                        if (!StringUtils.isEmpty(baseBean.getEncrypted())&&
                                !StringUtils.isEmpty(baseBean.getRequestData()))
                        {
                            String dest = baseBean.getRequestData();
                            String keys = baseBean.getEncrypted();
                            String result = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(dest), StringUtils.nullToEmpty(keys));
                            Logger.logDebug(tag+":解密:",result);
                            // Rebuilt as DataBaseBean from the decrypted text when both fields are
                            // present.
                            baseBean = gson.fromJson(result, new TypeToken<DataBaseBean>() {
                            }.getType());
                        }
                        if (baseBean != null && !StringUtils.isEmpty(baseBean.getCode())) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(baseBean.getCode())) {
                                requestCallback.onSuccess(baseBean);
                            } else if (!StringUtils.isEmpty(baseBean.getMsg())) {
                                requestCallback.onFailure(baseBean.getCode(), baseBean.getMsg());
                            } else {
                                requestCallback.onError("数据异常");
                            }
                        }else {
                            // A missing bean or empty code gives the caller only the fixed
                            // message, without any value from the reply.
                            requestCallback.onError("数据异常");
                        }
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logDebug(tag+":报异常:",throwable.getMessage());
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * @param tag 请求标识，也用于日志
     * @param requestClassRoomDetail Body
     * @param requestCallback 接口回调
     * 详情列表
     */
    public void requestParticulars(@NonNull String tag, RequestClassRoomDetail requestClassRoomDetail,
                                 @NonNull RequestCallback<ParticularsBean> requestCallback) {
        // Fetches the detail list through getCourseParticulars, sending the same
        // RequestClassRoomDetail body type as requestClassRoomDetail but expecting
        // ParticularsBean.
        ClassroomRepository.getInstance().getCourseParticulars(tag, requestClassRoomDetail)
                .subscribe(new Action1<ParticularsBean>() {
                    @Override
                    public void call(ParticularsBean baseBean) {
                        if (!StringUtils.isEmpty(baseBean.getEncrypted())&&
                                !StringUtils.isEmpty(baseBean.getRequestData()))
                        {
                            String dest = baseBean.getRequestData();
                            String keys = baseBean.getEncrypted();
                            String result = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(dest), StringUtils.nullToEmpty(keys));
                            Logger.logDebug(tag+":解密:",result);
                            // The TypeToken names ParticularsBean to match the handler parameter;
                            // naming ClassRoomDetailBean here would fail at runtime despite the
                            // shared request type.
                            baseBean = gson.fromJson(result, new TypeToken<ParticularsBean>() {
                            }.getType());
                        }
                        if (baseBean != null && !StringUtils.isEmpty(baseBean.getCode())) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(baseBean.getCode())) {
                                requestCallback.onSuccess(baseBean);
                            } else if (!StringUtils.isEmpty(baseBean.getMsg())) {
                                requestCallback.onFailure(baseBean.getCode(), baseBean.getMsg());
                            } else {
                                requestCallback.onError("数据异常");
                            }
                        }else {
                            requestCallback.onError("数据异常");
                        }
                        // onComplete follows whichever of the three result callbacks ran.
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logDebug(tag+":报异常:",throwable.getMessage());
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * @param tag 请求标识，也用于日志
     * @param requestPlayUrl Body
     * @param requestCallback 接口回调
     * 播放地址
     */
    public void requestPlayUrl(@NonNull String tag, RequestPlayUrl requestPlayUrl,
                                   @NonNull RequestCallback<PlayUrlBean> requestCallback) {
        // Play address request through getPlayUrl, delivering PlayUrlBean through the same unwrap
        // and callback order.
        ClassroomRepository.getInstance().getPlayUrl(tag, requestPlayUrl)
                .subscribe(new Action1<PlayUrlBean>() {
                    @Override
                    public void call(PlayUrlBean baseBean) {
                        if (!StringUtils.isEmpty(baseBean.getEncrypted())&&
                                !StringUtils.isEmpty(baseBean.getRequestData()))
                        {
                            String dest = baseBean.getRequestData();
                            String keys = baseBean.getEncrypted();
                            String result = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(dest), StringUtils.nullToEmpty(keys));
                            Logger.logDebug(tag+":解密:",result);
                            // Rebuilt as PlayUrlBean from the decrypted JSON when both fields are
                            // present.
                            baseBean = gson.fromJson(result, new TypeToken<PlayUrlBean>() {
                            }.getType());
                        }
                        if (baseBean != null && !StringUtils.isEmpty(baseBean.getCode())) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(baseBean.getCode())) {
                                // Only here does the caller receive the parsed PlayUrlBean; the
                                // failure branches pass on just the code and message, or the fixed
                                // text.
                                requestCallback.onSuccess(baseBean);
                            } else if (!StringUtils.isEmpty(baseBean.getMsg())) {
                                requestCallback.onFailure(baseBean.getCode(), baseBean.getMsg());
                            } else {
                                requestCallback.onError("数据异常");
                            }
                        }else {
                            requestCallback.onError("数据异常");
                        }
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logDebug(tag+":报异常:",throwable.getMessage());
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * @param tag 请求标识，也用于日志
     * @param requestCallback 接口回调
     * 课程的类型
     */
    public void queryCourseType(@NonNull String tag, @NonNull RequestCallback<QueryCourseTypeBean> requestCallback) {
        // Course type query with no body, through getCourseTypes. It returns QueryCourseTypeBean
        // and checks the code directly, unlike requestClassType, which converts it with
        // String.valueOf.
        ClassroomRepository.getInstance().getCourseTypes(tag)
                .subscribe(new Action1<QueryCourseTypeBean>() {
                    @Override
                    public void call(QueryCourseTypeBean baseBean) {
                        if (!StringUtils.isEmpty(baseBean.getEncrypted())&&
                                !StringUtils.isEmpty(baseBean.getRequestData()))
                        {
                            String dest = baseBean.getRequestData();
                            String keys = baseBean.getEncrypted();
                            String result = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(dest), StringUtils.nullToEmpty(keys));
                            Logger.logDebug(tag+":解密:",result);
                            // Rebuilt as QueryCourseTypeBean from the decrypted text.
                            baseBean = gson.fromJson(result, new TypeToken<QueryCourseTypeBean>() {
                            }.getType());
                        }
                        if (baseBean != null && !StringUtils.isEmpty(baseBean.getCode())) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(baseBean.getCode())) {
                                requestCallback.onSuccess(baseBean);
                            } else if (!StringUtils.isEmpty(baseBean.getMsg())) {
                                requestCallback.onFailure(baseBean.getCode(), baseBean.getMsg());
                            } else {
                                requestCallback.onError("数据异常");
                            }
                        }else {
                            requestCallback.onError("数据异常");
                        }
                        // Last step of the success handler for this query.
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.logDebug(tag+":报异常:",throwable.getMessage());
                        requestCallback.onStart();
                        requestCallback.onComplete();
                    }
                });
    }

    /**
     * @param tag 请求标识，也用于日志
     * @param requestCallback 接口回调
     * 课程的标签
     */
    public void queryLabel(@NonNull String tag, @NonNull RequestCallback<QueryLabelBean> requestCallback) {
        // Label query with no body, through getCourseLabels, delivering QueryLabelBean under the
        // same rules as every other method here.
        ClassroomRepository.getInstance().getCourseLabels(tag)
                .subscribe(new Action1<QueryLabelBean>() {
                    @Override
                    public void call(QueryLabelBean baseBean) {
                        if (!StringUtils.isEmpty(baseBean.getEncrypted())&&
                                !StringUtils.isEmpty(baseBean.getRequestData()))
                        {
                            String dest = baseBean.getRequestData();
                            String keys = baseBean.getEncrypted();
                            String result = ApiCrypto.decryptResponse(StringUtils.nullToEmpty(dest), StringUtils.nullToEmpty(keys));
                            Logger.logDebug(tag+":解密:",result);
                            // Rebuilt as QueryLabelBean. A decrypted empty string parses to null
                            // and ends in onError followed by onComplete.
                            baseBean = gson.fromJson(result, new TypeToken<QueryLabelBean>() {
                            }.getType());
                        }
                        if (baseBean != null && !StringUtils.isEmpty(baseBean.getCode())) {
                            if (AppConfig.getInstance().REQUEST_SUCESS_CODE.equals(baseBean.getCode())) {
                                // Example: a QueryLabelBean whose code equals the configured
                                // success code is passed whole to onSuccess.
                                requestCallback.onSuccess(baseBean);
                            } else if (!StringUtils.isEmpty(baseBean.getMsg())) {
                                requestCallback.onFailure(baseBean.getCode(), baseBean.getMsg());
                            } else {
                                requestCallback.onError("数据异常");
                            }
                        }else {
                            requestCallback.onError("数据异常");
                        }
                        requestCallback.onComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Logs the error message under the caller's tag before the closing
                        // callbacks.
                        Logger.logDebug(tag+":报异常:",throwable.getMessage());
                        requestCallback.onStart();
                        // Last call on the error path, after onStart, so each request gives the
                        // caller onComplete on both its success and its error path.
                        requestCallback.onComplete();
                    }
                });
    }

}
