/*
 * Exposes the app's home, school, category, search, banner, bookshelf, question and pay-order
 * endpoints as RxJava Observables built on Retrofit. CourseApiService declares each POST path, the
 * request object sent as the JSON body, and the bean the reply is read into. Each public load
 * method asks RetrofitClient for an implementation of that interface, calls one endpoint, passes
 * the Observable through the inherited applySchedulers, and maps each emitted bean to itself.
 * Callers use the single instance from getInstance, and no request is sent until the returned
 * Observable is subscribed.
 */
package com.dream.daanjun.api2;

import com.dream.daanjun.config.network.RetrofitClient;
import com.dream.daanjun.config.network.SchedulerTransformer;
import com.dream.daanjun.maccount.model.bean.MyClassListBean;
import com.dream.daanjun.mhome.model.bean.AdvancedSearchBean;
import com.dream.daanjun.mhome.model.bean.BannerBean;
import com.dream.daanjun.mhome.model.bean.BookshelfBean;
import com.dream.daanjun.mhome.model.bean.CetComputersTypeBean;
import com.dream.daanjun.mhome.model.bean.CommonCoursesTypeBean;
import com.dream.daanjun.mhome.model.bean.EndTermCoursesBean;
import com.dream.daanjun.mhome.model.bean.HomeBookBean;
import com.dream.daanjun.mhome.model.bean.HotSearchBean;
import com.dream.daanjun.mhome.model.bean.NetWorkClassAnswerBean;
import com.dream.daanjun.mhome.model.bean.SearchBean;
import com.dream.daanjun.mhome.model.bean.SelectSchoolBean;
import com.dream.daanjun.mhome.model.bean.SubjectDataBean;
import com.dream.daanjun.mhome.model.bean.WXFormBean;
import com.dream.daanjun.mhome.model.request.RequestAdvanced;
import com.dream.daanjun.mhome.model.request.RequestBanner;
import com.dream.daanjun.mhome.model.request.RequestBookshelf;
import com.dream.daanjun.mhome.model.request.RequestCetComputersSearch;
import com.dream.daanjun.mhome.model.request.RequestCommonCoursesSearch;
import com.dream.daanjun.mhome.model.request.RequestHotClass;
import com.dream.daanjun.mhome.model.request.RequestISBN;
import com.dream.daanjun.mhome.model.request.RequestNetWorkClassAnswer;
import com.dream.daanjun.mhome.model.request.RequestProfessionalCourses;
import com.dream.daanjun.mhome.model.request.RequestSchoolList;
import com.dream.daanjun.mhome.model.request.RequestSearch;
import com.dream.daanjun.mhome.model.request.RequestSearchMore;
import com.dream.daanjun.mstart.model.request.RequestNoParam;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;
import rx.functions.Func1;

/**
 * Holds no per-call state beyond the shared singleton field, so every method builds its pipeline
 * afresh from its own arguments.
 */
public class CourseModel extends SchedulerTransformer{

    public interface CourseApiService {
        /**
         * getHome and six more endpoints below send a RequestNoParam body: getHotSchool,
         * getPopularSearch, getCategoryList, getWxPayOrder and the two category calls at the end.
         */
        @POST("api/v1/home")
        Observable<HomeBookBean> getHome(@Body RequestNoParam request);

        @POST("api/v1/school/hotSchool")
        Observable<SelectSchoolBean> getHotSchool(@Body RequestNoParam request);

        @POST("api/v1/search/popular")
        Observable<HotSearchBean> getPopularSearch(@Body RequestNoParam request);

        /**
         * The only v2 path here. It shares SelectSchoolBean as its response type with getHotSchool
         * but takes a RequestSchoolList body instead of an empty one.
         */
        @POST("api/v2/school/list")
        Observable<SelectSchoolBean> getSchoolList(@Body RequestSchoolList request);

        @POST("api/v1/category/list")
        Observable<SubjectDataBean> getCategoryList(@Body RequestNoParam request);

        /**
         * The pay-order reply is read into WXFormBean, and loadWxForm is its only caller in this
         * class.
         */
        @POST("api/v1/order/appVipWxPay")
        Observable<WXFormBean> getWxPayOrder(@Body RequestNoParam request);

        @POST("api/v1/banner")
        Observable<BannerBean> getBanner(@Body RequestBanner bean);

        /**
         * Queries the bookshelf collection with a RequestBookshelf body. The reply uses the same
         * BookshelfBean as the professional list and three of the advanced searches.
         */
        @POST("api/v1/bookCollect/query")
        Observable<BookshelfBean> queryBookCollect(@Body RequestBookshelf bean);

        /**
         * Shares the RequestProfessionalCourses body type with getFinalExamList. This path's reply
         * becomes a BookshelfBean, while the final-exam reply becomes an EndTermCoursesBean.
         */
        @POST("api/v1/postgraduate/professionalList")
        Observable<BookshelfBean> getPostgraduateProfessionalList(@Body RequestProfessionalCourses bean);

        @POST("api/v1/finalExam/list")
        Observable<EndTermCoursesBean> getFinalExamList(@Body RequestProfessionalCourses bean);

        /**
         * This and the next four methods all post to the same advanced-search path. They differ
         * only in the body type serialized and the reply type: BookshelfBean for the book, CET and
         * common-course variants, and AdvancedSearchBean for the ISBN and "more" variants.
         */
        @POST("api/v1/search/advanced")
        Observable<BookshelfBean> searchAdvancedBooks(@Body RequestAdvanced bean);

        @POST("api/v1/search/advanced")
        Observable<BookshelfBean> searchAdvancedCet(@Body RequestCetComputersSearch bean);

        @POST("api/v1/search/advanced")
        Observable<BookshelfBean> searchAdvancedCommon(@Body RequestCommonCoursesSearch bean);

        @POST("api/v1/search/advanced")
        Observable<AdvancedSearchBean> searchAdvancedIsbn(@Body RequestISBN bean);

        @POST("api/v1/search/advanced")
        Observable<AdvancedSearchBean> searchAdvancedMore(@Body RequestSearchMore bean);

        /**
         * Global search takes RequestSearch and returns SearchBean, a bean used by no other
         * endpoint here.
         */
        @POST("api/v1/search/global")
        Observable<SearchBean> searchGlobal(@Body RequestSearch bean);

        /**
         * Course search takes RequestHotClass and returns MyClassListBean from the maccount
         * package. It is the only response bean here outside mhome.
         */
        @POST("api/v1/search/course")
        Observable<MyClassListBean> searchCourse(@Body RequestHotClass bean);

        /**
         * Question lookup posts a RequestNetWorkClassAnswer and is reached through
         * loadNetWorkClassAnswer.
         */
        @POST("api/v1/question/query")
        Observable<NetWorkClassAnswerBean> queryQuestion(@Body RequestNetWorkClassAnswer bean);

        /**
         * Both category endpoints at the end send an empty-parameter body. The postgraduate one is
         * reached through loadCommonCoursesType, not through a method named after it.
         */
        @POST("api/v1/category/cetComputer")
        Observable<CetComputersTypeBean> getCetComputerCategory(@Body RequestNoParam bean);

        @POST("api/v1/category/postgraduate")
        Observable<CommonCoursesTypeBean> getPostgraduateCategory(@Body RequestNoParam bean);
    }
    /**
     * Set on the first getInstance call and then returned to every later caller.
     */
    private static CourseModel instance;

    /**
     * Creates the CourseModel only when the field is still null, so every call after the first
     * returns the same object.
     */
    public static CourseModel getInstance(){
        if (instance == null){
            instance = new CourseModel();
        }
        return instance;
    }

    /**
     * Fetches CET/computer category data from api/v1/category/cetComputer. urlName is passed
     * unchanged, together with the interface class, to RetrofitClient.getJsonService.
     */
    public Observable<CetComputersTypeBean> loadCetComputersType(String urlName, RequestNoParam queryBean) {
        // The map is attached to the Observable that applySchedulers returns, not to the raw
        // Retrofit one. HTTP or conversion errors pass through the map untouched and reach the
        // subscriber's error handler.
        return applySchedulers(RetrofitClient.getInstance().getJsonService(urlName, CourseApiService.class)
                .getCetComputerCategory(queryBean))
                .map(new Func1<CetComputersTypeBean, CetComputersTypeBean>() {
                    @Override
                    public CetComputersTypeBean call(CetComputersTypeBean bean) {
                        // Identity mapping: the parsed bean is emitted as received, with any
                        // fields the converter left unset.
                        return bean;
                    }
                });
    }

    /**
     * Reads course-type data from api/v1/category/postgraduate into CommonCoursesTypeBean.
     */
    public Observable<CommonCoursesTypeBean> loadCommonCoursesType(String urlName, RequestNoParam queryBean) {
        return applySchedulers(RetrofitClient.getInstance().getJsonService(urlName, CourseApiService.class)
                .getPostgraduateCategory(queryBean))
                .map(new Func1<CommonCoursesTypeBean, CommonCoursesTypeBean>() {
                    @Override
                    public CommonCoursesTypeBean call(CommonCoursesTypeBean bean) {
                        return bean;
                    }
                });
    }

    /**
     * Loads home-page data from api/v1/home with an empty-parameter body.
     */
    public Observable<HomeBookBean> loadHomeBook(String appApiUrl, RequestNoParam queryBean) {
        return applySchedulers(RetrofitClient.getInstance().getJsonService(appApiUrl, CourseApiService.class)
                .getHome(queryBean))
                .map(new Func1<HomeBookBean, HomeBookBean>() {
                    @Override
                    public HomeBookBean call(HomeBookBean bean) {
                        return bean;
                    }
                });
    }

    /**
     * Loads the hot-school list from the v1 hotSchool path. loadSchoolList emits the same bean
     * type from the v2 list path.
     */
    public Observable<SelectSchoolBean> loadSelectSchool(String appApiUrl, RequestNoParam queryBean) {
        return applySchedulers(RetrofitClient.getInstance().getJsonService(appApiUrl, CourseApiService.class)
                .getHotSchool(queryBean))
                .map(new Func1<SelectSchoolBean, SelectSchoolBean>() {
                    @Override
                    public SelectSchoolBean call(SelectSchoolBean bean) {
                        return bean;
                    }
                });
    }

    /**
     * Loads popular search terms from api/v1/search/popular into HotSearchBean.
     */
    public Observable<HotSearchBean> loadHotSearch(String appApiUrl, RequestNoParam queryBean) {
        return applySchedulers(RetrofitClient.getInstance().getJsonService(appApiUrl, CourseApiService.class)
                .getPopularSearch(queryBean))
                .map(new Func1<HotSearchBean, HotSearchBean>() {
                    @Override
                    public HotSearchBean call(HotSearchBean bean) {
                        return bean;
                    }
                });
    }

    /**
     * Loads a school list. Its RequestSchoolList body is the only input besides the URL name.
     */
    public Observable<SelectSchoolBean> loadSchoolList(String appApiUrl, RequestSchoolList queryBean) {
        return applySchedulers(RetrofitClient.getInstance().getJsonService(appApiUrl, CourseApiService.class)
                .getSchoolList(queryBean))
                .map(new Func1<SelectSchoolBean, SelectSchoolBean>() {
                    @Override
                    public SelectSchoolBean call(SelectSchoolBean bean) {
                        return bean;
                    }
                });
    }

    /**
     * Loads the category list from api/v1/category/list and emits it as SubjectDataBean.
     */
    public Observable<SubjectDataBean> loadSubjectData(String appApiUrl, RequestNoParam queryBean) {
        return applySchedulers(RetrofitClient.getInstance().getJsonService(appApiUrl, CourseApiService.class)
                .getCategoryList(queryBean))
                .map(new Func1<SubjectDataBean, SubjectDataBean>() {
                    @Override
                    public SubjectDataBean call(SubjectDataBean bean) {
                        return bean;
                    }
                });
    }

    /**
     * Posts to api/v1/order/appVipWxPay and emits the returned WXFormBean. Each new subscription
     * sends the order request again.
     */
    public Observable<WXFormBean> loadWxForm(String appApiUrl, RequestNoParam queryBean) {
        return applySchedulers(RetrofitClient.getInstance().getJsonService(appApiUrl, CourseApiService.class)
                .getWxPayOrder(queryBean))
                .map(new Func1<WXFormBean, WXFormBean>() {
                    @Override
                    public WXFormBean call(WXFormBean bean) {
                        return bean;
                    }
                });
    }

    /**
     * Loads banners using the RequestBanner body and emits a BannerBean.
     */
    public Observable<BannerBean> loadBanner(String appApiUrl, RequestBanner queryBean) {
        return applySchedulers(RetrofitClient.getInstance().getJsonService(appApiUrl, CourseApiService.class)
                .getBanner(queryBean))
                .map(new Func1<BannerBean, BannerBean>() {
                    @Override
                    public BannerBean call(BannerBean bean) {
                        return bean;
                    }
                });
    }

    /**
     * Queries the bookshelf collection with the caller's RequestBookshelf.
     */
    public Observable<BookshelfBean> loadBookshelf(String appApiUrl, RequestBookshelf queryBean) {
        return applySchedulers(RetrofitClient.getInstance().getJsonService(appApiUrl, CourseApiService.class)
                .queryBookCollect(queryBean))
                .map(new Func1<BookshelfBean, BookshelfBean>() {
                    @Override
                    public BookshelfBean call(BookshelfBean bean) {
                        return bean;
                    }
                });
    }

    /**
     * Advanced search with a RequestCetComputersSearch body, emitted as BookshelfBean.
     */
    public Observable<BookshelfBean> loadCetComputersBookshelf(String appApiUrl, RequestCetComputersSearch queryBean) {
        return applySchedulers(RetrofitClient.getInstance().getJsonService(appApiUrl, CourseApiService.class)
                .searchAdvancedCet(queryBean))
                .map(new Func1<BookshelfBean, BookshelfBean>() {
                    @Override
                    public BookshelfBean call(BookshelfBean bean) {
                        return bean;
                    }
                });
    }

    /**
     * Advanced search with a RequestCommonCoursesSearch body, emitted as BookshelfBean.
     */
    public Observable<BookshelfBean> loadCommonCoursesBookshelf(String appApiUrl, RequestCommonCoursesSearch queryBean) {
        return applySchedulers(RetrofitClient.getInstance().getJsonService(appApiUrl, CourseApiService.class)
                .searchAdvancedCommon(queryBean))
                .map(new Func1<BookshelfBean, BookshelfBean>() {
                    @Override
                    public BookshelfBean call(BookshelfBean bean) {
                        return bean;
                    }
                });
    }

    /**
     * Loads the final-exam course list into EndTermCoursesBean from a RequestProfessionalCourses
     * body.
     */
    public Observable<EndTermCoursesBean> loadEndTermCourses(String appApiUrl, RequestProfessionalCourses queryBean) {
        return applySchedulers(RetrofitClient.getInstance().getJsonService(appApiUrl, CourseApiService.class)
                .getFinalExamList(queryBean))
                .map(new Func1<EndTermCoursesBean, EndTermCoursesBean>() {
                    @Override
                    public EndTermCoursesBean call(EndTermCoursesBean bean) {
                        return bean;
                    }
                });
    }

    /**
     * Runs the course search (api/v1/search/course) and emits MyClassListBean.
     */
    public Observable<MyClassListBean> loadMyClassList(String appApiUrl, RequestHotClass queryBean) {
        return applySchedulers(RetrofitClient.getInstance().getJsonService(appApiUrl, CourseApiService.class)
                .searchCourse(queryBean))
                .map(new Func1<MyClassListBean, MyClassListBean>() {
                    @Override
                    public MyClassListBean call(MyClassListBean bean) {
                        return bean;
                    }
                });
    }

    /**
     * Advanced search by ISBN request. The reply is read as AdvancedSearchBean, not BookshelfBean.
     */
    public Observable<AdvancedSearchBean> loadIsbnSearch(String appApiUrl, RequestISBN queryBean) {
        return applySchedulers(RetrofitClient.getInstance().getJsonService(appApiUrl, CourseApiService.class)
                .searchAdvancedIsbn(queryBean))
                .map(new Func1<AdvancedSearchBean, AdvancedSearchBean>() {
                    @Override
                    public AdvancedSearchBean call(AdvancedSearchBean bean) {
                        return bean;
                    }
                });
    }

    /**
     * Looks up question answers via api/v1/question/query.
     */
    public Observable<NetWorkClassAnswerBean> loadNetWorkClassAnswer(String appApiUrl, RequestNetWorkClassAnswer queryBean) {
        return applySchedulers(RetrofitClient.getInstance().getJsonService(appApiUrl, CourseApiService.class)
                .queryQuestion(queryBean))
                .map(new Func1<NetWorkClassAnswerBean, NetWorkClassAnswerBean>() {
                    @Override
                    public NetWorkClassAnswerBean call(NetWorkClassAnswerBean bean) {
                        return bean;
                    }
                });
    }

    /**
     * Loads the postgraduate professional list. It takes the same request type as
     * loadEndTermCourses but yields BookshelfBean.
     */
    public Observable<BookshelfBean> loadProfessionalBookshelf(String appApiUrl, RequestProfessionalCourses queryBean) {
        return applySchedulers(RetrofitClient.getInstance().getJsonService(appApiUrl, CourseApiService.class)
                .getPostgraduateProfessionalList(queryBean))
                .map(new Func1<BookshelfBean, BookshelfBean>() {
                    @Override
                    public BookshelfBean call(BookshelfBean bean) {
                        return bean;
                    }
                });
    }

    /**
     * Shares its name with the interface method it calls. This version adds the URL name,
     * applySchedulers and the identity map.
     */
    public Observable<SearchBean> searchGlobal(String appApiUrl, RequestSearch queryBean) {
        return applySchedulers(RetrofitClient.getInstance().getJsonService(appApiUrl, CourseApiService.class)
                .searchGlobal(queryBean))
                .map(new Func1<SearchBean, SearchBean>() {
                    @Override
                    public SearchBean call(SearchBean bean) {
                        return bean;
                    }
                });
    }

    /**
     * Advanced search with a RequestAdvanced body, emitted as BookshelfBean.
     */
    public Observable<BookshelfBean> loadAdvancedBookshelf(String appApiUrl, RequestAdvanced queryBean) {
        return applySchedulers(RetrofitClient.getInstance().getJsonService(appApiUrl, CourseApiService.class)
                .searchAdvancedBooks(queryBean))
                .map(new Func1<BookshelfBean, BookshelfBean>() {
                    @Override
                    public BookshelfBean call(BookshelfBean bean) {
                        return bean;
                    }
                });
    }

    /**
     * Advanced search with a RequestSearchMore body, emitted as AdvancedSearchBean like the ISBN
     * variant.
     */
    public Observable<AdvancedSearchBean> loadAdvancedSearchMore(String appApiUrl, RequestSearchMore queryBean) {
        return applySchedulers(RetrofitClient.getInstance().getJsonService(appApiUrl, CourseApiService.class)
                .searchAdvancedMore(queryBean))
                .map(new Func1<AdvancedSearchBean, AdvancedSearchBean>() {
                    @Override
                    public AdvancedSearchBean call(AdvancedSearchBean bean) {
                        return bean;
                    }
                });
    }

}
