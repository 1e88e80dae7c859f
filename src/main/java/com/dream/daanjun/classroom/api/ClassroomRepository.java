/*
 * Wraps the course, order, coupon and OCR-token HTTP endpoints as RxJava 1 Observables for
 * callers. The nested Retrofit interface declares each POST path with its request and response
 * bean types. Each public method gets an implementation of that interface from RetrofitClient for
 * the URL the caller passes, calls the matching endpoint, and chains applySchedulers and a map
 * onto the result. The only state is the shared instance, and no request or response is stored
 * here, so the methods do not depend on each other's calls.
 */
package com.dream.daanjun.classroom.api;

import com.dream.daanjun.config.network.RetrofitClient;
import com.dream.daanjun.config.network.SchedulerTransformer;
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

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;
import rx.functions.Func1;

/**
 * Each ClassroomService endpoint gets one method here. The method takes the service URL and
 * request body and passes the Retrofit Observable through applySchedulers. It then passes the
 * result through an identity Func1.
 */
public class ClassroomRepository extends SchedulerTransformer {

    /**
     * Shared instance handed out by getInstance; it stays null until the first call, and the class
     * keeps no other field.
     */
    private static ClassroomRepository instance;

    public static ClassroomRepository getInstance() {
        // The first call creates the instance; each later call returns that same object.
        if (instance == null) {
            instance = new ClassroomRepository();
        }
        return instance;
    }

    public interface ClassroomService {

        @POST("api/v1/course")
        Observable<ClassRoomBean> queryCourseList(@Body RequestClassRoom body);

        @POST("api/v1/course/queryType")
        Observable<QueryTypeBean> queryType(@Body RequestClassType body);

        /**
         * Takes the same RequestClassRoomDetail type as queryParticulars, but posts to
         * course/detail and returns a different bean.
         */
        @POST("api/v1/course/detail")
        Observable<ClassRoomDetailBean> queryCourseDetail(@Body RequestClassRoomDetail body);

        /**
         * cancelOrder and collectOrder share the RequestAppUnify body and BaseBean response and
         * differ only in path.
         */
        @POST("api/v1/commonOrder/cancel")
        Observable<BaseBean> cancelOrder(@Body RequestAppUnify body);

        @POST("api/v1/course/catalog/list")
        Observable<CatalogListBean> queryCatalogList(@Body RequestCatalogList body);

        /**
         * Takes RequestWxOrder, not RequestAppUnify as the cancel and collect calls do.
         */
        @POST("api/v1/commonOrder/appUnify")
        Observable<AppUnifyBean> appUnify(@Body RequestWxOrder body);

        @POST("api/v1/commonOrder/collect")
        Observable<BaseBean> collectOrder(@Body RequestAppUnify body);

        @POST("api/v1/course/particulars")
        Observable<ParticularsBean> queryParticulars(@Body RequestClassRoomDetail body);

        @POST("api/v1/course/catalog/playUrl")
        Observable<PlayUrlBean> queryPlayUrl(@Body RequestPlayUrl body);

        /**
         * queryCoupons and queryUserCoupons both return CouponBean, though their request types and
         * paths differ.
         */
        @POST("api/v1/coupon/query")
        Observable<CouponBean> queryCoupons(@Body RequestCouponQuery body);

        @POST("api/v1/coupon/receive")
        Observable<BaseBean> receiveCoupon(@Body RequestCouponReceive body);

        @POST("api/v1/coupon/user")
        Observable<CouponBean> queryUserCoupons(@Body RequestCouponUser body);

        @POST("api/v1/ocr/token")
        Observable<DataBaseBean> queryOcrToken();

        @POST("api/v1/type/query")
        Observable<QueryCourseTypeBean> queryCourseTypes();

        @POST("api/v1/course/queryLabel")
        Observable<QueryLabelBean> queryLabels();

    }

    /**
     * Looks up the service for serviceUrl on every call instead of keeping one, so successive
     * calls may use different base URLs.
     */
    public Observable<AppUnifyBean> appUnifyOrder(String serviceUrl, RequestWxOrder body) {
        // applySchedulers wraps the raw Retrofit Observable before map is chained, so the map step
        // runs under whatever scheduling that inherited method installs.
        return applySchedulers(RetrofitClient.getInstance()
                .getJsonService(serviceUrl, ClassroomService.class).appUnify(body)
        ).map(new Func1<AppUnifyBean, AppUnifyBean>() {
            // Returns each emitted bean unchanged; errors bypass map and reach the subscriber's
            // onError as emitted. The same pattern repeats in every method below.
            @Override
            public AppUnifyBean call(AppUnifyBean appUnifyBean) {
                return appUnifyBean;
            }
        });
    }

    /**
     * Sends the same RequestAppUnify type as collectOrder; only the path, commonOrder/cancel
     * versus commonOrder/collect, differs.
     */
    public Observable<BaseBean> cancelOrder(String serviceUrl, RequestAppUnify body) {
        return applySchedulers(RetrofitClient.getInstance()
                .getJsonService(serviceUrl, ClassroomService.class).cancelOrder(body)
        ).map(new Func1<BaseBean, BaseBean>() {
            @Override
            public BaseBean call(BaseBean baseBean) {
                return baseBean;
            }
        });
    }


    /**
     * Public names use a get prefix while the interface methods use query, for example
     * getCatalogList calls queryCatalogList.
     */
    public Observable<CatalogListBean> getCatalogList(String serviceUrl, RequestCatalogList body) {
        return applySchedulers(RetrofitClient.getInstance()
                .getJsonService(serviceUrl, ClassroomService.class).queryCatalogList(body)
        ).map(new Func1<CatalogListBean, CatalogListBean>() {
            @Override
            public CatalogListBean call(CatalogListBean catalogListBean) {
                return catalogListBean;
            }
        });
    }

    public Observable<ClassRoomBean> getCourseList(String serviceUrl, RequestClassRoom body) {
        return applySchedulers(RetrofitClient.getInstance()
                .getJsonService(serviceUrl, ClassroomService.class).queryCourseList(body)
        ).map(new Func1<ClassRoomBean, ClassRoomBean>() {
            @Override
            public ClassRoomBean call(ClassRoomBean classRoomBean) {
                return classRoomBean;
            }
        });
    }

    /**
     * A RequestClassRoomDetail built for this call can also be passed to getCourseParticulars,
     * which posts to course/particulars instead.
     */
    public Observable<ClassRoomDetailBean> getCourseDetail(String serviceUrl, RequestClassRoomDetail body) {
        return applySchedulers(RetrofitClient.getInstance()
                .getJsonService(serviceUrl, ClassroomService.class).queryCourseDetail(body)
        ).map(new Func1<ClassRoomDetailBean, ClassRoomDetailBean>() {
            @Override
            public ClassRoomDetailBean call(ClassRoomDetailBean classRoomDetailBean) {
                return classRoomDetailBean;
            }
        });
    }

    /**
     * Posts to course/queryType with a RequestClassType body; not to be confused with
     * getCourseTypes, which posts to type/query with no body and returns QueryCourseTypeBean.
     */
    public Observable<QueryTypeBean> getCourseType(String serviceUrl, RequestClassType body) {
        return applySchedulers(RetrofitClient.getInstance()
                .getJsonService(serviceUrl, ClassroomService.class).queryType(body)
        ).map(new Func1<QueryTypeBean, QueryTypeBean>() {
            @Override
            public QueryTypeBean call(QueryTypeBean queryTypeBean) {
                return queryTypeBean;
            }
        });
    }

    /**
     * Same body type as cancelOrder; only the commonOrder/collect path separates the two.
     */
    public Observable<BaseBean> collectOrder(String serviceUrl, RequestAppUnify body) {
        return applySchedulers(RetrofitClient.getInstance()
                .getJsonService(serviceUrl, ClassroomService.class).collectOrder(body)
        ).map(new Func1<BaseBean, BaseBean>() {
            @Override
            public BaseBean call(BaseBean baseBean) {
                return baseBean;
            }
        });
    }

    /**
     * Returns ParticularsBean rather than ClassRoomDetailBean, even though the request type
     * matches getCourseDetail.
     */
    public Observable<ParticularsBean> getCourseParticulars(String serviceUrl, RequestClassRoomDetail body) {
        return applySchedulers(RetrofitClient.getInstance()
                .getJsonService(serviceUrl, ClassroomService.class).queryParticulars(body)
        ).map(new Func1<ParticularsBean, ParticularsBean>() {
            @Override
            public ParticularsBean call(ParticularsBean particularsBean) {
                return particularsBean;
            }
        });
    }

    /**
     * Needs a RequestPlayUrl body and posts to course/catalog/playUrl, next to the catalog list
     * path used by getCatalogList.
     */
    public Observable<PlayUrlBean> getPlayUrl(String serviceUrl, RequestPlayUrl body) {
        return applySchedulers(RetrofitClient.getInstance()
                .getJsonService(serviceUrl, ClassroomService.class).queryPlayUrl(body)
        ).map(new Func1<PlayUrlBean, PlayUrlBean>() {
            @Override
            public PlayUrlBean call(PlayUrlBean playUrlBean) {
                return playUrlBean;
            }
        });
    }

    /**
     * Emits CouponBean like getUserCoupons, so one subscriber type can handle both results; this
     * one posts a RequestCouponQuery to coupon/query.
     */
    public Observable<CouponBean> getCouponList(String serviceUrl, RequestCouponQuery body) {
        return applySchedulers(RetrofitClient.getInstance()
                .getJsonService(serviceUrl, ClassroomService.class).queryCoupons(body)
        ).map(new Func1<CouponBean, CouponBean>() {
            @Override
            public CouponBean call(CouponBean couponBean) {
                return couponBean;
            }
        });
    }

    /**
     * The response is only a BaseBean, so this call returns no coupon data; reload it with
     * getCouponList or getUserCoupons if needed.
     */
    public Observable<BaseBean> receiveCoupon(String serviceUrl, RequestCouponReceive body) {
        return applySchedulers(RetrofitClient.getInstance()
                .getJsonService(serviceUrl, ClassroomService.class).receiveCoupon(body)
        ).map(new Func1<BaseBean, BaseBean>() {
            @Override
            public BaseBean call(BaseBean baseBean) {
                return baseBean;
            }
        });
    }

    /**
     * Posts a RequestCouponUser to coupon/user; the result type matches getCouponList.
     */
    public Observable<CouponBean> getUserCoupons(String serviceUrl, RequestCouponUser body) {
        return applySchedulers(RetrofitClient.getInstance()
                .getJsonService(serviceUrl, ClassroomService.class).queryUserCoupons(body)
        ).map(new Func1<CouponBean, CouponBean>() {
            @Override
            public CouponBean call(CouponBean couponBean) {
                return couponBean;
            }
        });
    }

    /**
     * Takes only serviceUrl because queryOcrToken declares no body; the response arrives as
     * DataBaseBean.
     */
    public Observable<DataBaseBean> getOcrToken(String serviceUrl) {
        return applySchedulers(RetrofitClient.getInstance()
                .getJsonService(serviceUrl, ClassroomService.class).queryOcrToken()
        ).map(new Func1<DataBaseBean, DataBaseBean>() {
            @Override
            public DataBaseBean call(DataBaseBean dataBaseBean) {
                return dataBaseBean;
            }
        });
    }

    /**
     * Body-less like getOcrToken; the type/query path here differs from course/queryType used by
     * getCourseType.
     */
    public Observable<QueryCourseTypeBean> getCourseTypes(String serviceUrl) {
        return applySchedulers(RetrofitClient.getInstance()
                .getJsonService(serviceUrl, ClassroomService.class).queryCourseTypes()
        ).map(new Func1<QueryCourseTypeBean, QueryCourseTypeBean>() {
            @Override
            public QueryCourseTypeBean call(QueryCourseTypeBean queryCourseTypeBean) {
                return queryCourseTypeBean;
            }
        });
    }

    /**
     * Body-less call to course/queryLabel; as in the other methods, the map passes each
     * QueryLabelBean through unchanged.
     */
    public Observable<QueryLabelBean> getCourseLabels(String serviceUrl) {
        return applySchedulers(RetrofitClient.getInstance()
                .getJsonService(serviceUrl, ClassroomService.class).queryLabels()
        ).map(new Func1<QueryLabelBean, QueryLabelBean>() {
            @Override
            public QueryLabelBean call(QueryLabelBean queryLabelBean) {
                return queryLabelBean;
            }
        });
    }
}
