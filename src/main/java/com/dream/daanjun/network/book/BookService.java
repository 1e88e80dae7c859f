/*
 * Wraps a Retrofit interface of book, bookmark, collection and purchase endpoints behind one
 * lazily created singleton whose public methods mirror the interface one for one. Each public
 * method first gets a BookApi proxy from RetrofitClient by passing the caller's tag to
 * getJsonService. It then calls the matching endpoint and passes the resulting Observable through
 * applySchedulers, inherited from SchedulerTransformer. The only field is the singleton reference,
 * so the caller supplies the tag and builds the request object on every call.
 */
package com.dream.daanjun.network.book;

import com.dream.daanjun.config.network.RetrofitClient;
import com.dream.daanjun.config.network.SchedulerTransformer;
import com.dream.daanjun.mbookrack.model.bean.BookDataBean;
import com.dream.daanjun.mbookrack.model.bean.BookDetailBean;
import com.dream.daanjun.mbookrack.model.bean.BookDocDetailBean;
import com.dream.daanjun.mbookrack.model.bean.CataloguBean;
import com.dream.daanjun.mbookrack.model.bean.DocTypeBean;
import com.dream.daanjun.mbookrack.model.bean.HotCollectBookBean;
import com.dream.daanjun.mbookrack.model.bean.MeCollectBookBean;
import com.dream.daanjun.mbookrack.model.bean.MineBuyBookBean;
import com.dream.daanjun.mbookrack.model.bean.ReadUrlBean;
import com.dream.daanjun.mbookrack.model.bean.TermClassBean;
import com.dream.daanjun.mbookrack.model.request.RequestBookDetail;
import com.dream.daanjun.mbookrack.model.request.RequestBookDocDetail;
import com.dream.daanjun.mbookrack.model.request.RequestBookMarkAdd;
import com.dream.daanjun.mbookrack.model.request.RequestBookMarkDelete;
import com.dream.daanjun.mbookrack.model.request.RequestCatalogu;
import com.dream.daanjun.mbookrack.model.request.RequestCollectBook;
import com.dream.daanjun.mbookrack.model.request.RequestFeedBack;
import com.dream.daanjun.mbookrack.model.request.RequestMeBuyBook;
import com.dream.daanjun.mbookrack.model.request.RequestMeCollectBook;
import com.dream.daanjun.mbookrack.model.request.RequestReadUrl;
import com.dream.daanjun.mbookrack.model.request.RequestTerm;
import com.dream.daanjun.mbookrack.model.request.RequestUserAnswer;
import com.dream.daanjun.mstart.model.bean.BaseBean;
import com.dream.daanjun.mstart.model.request.RequestNoParam;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The book endpoints. Each method sends one request through the service built for its tag and
 * hands the reply on unchanged; BookRepository decrypts and checks it.
 */
public class BookService extends SchedulerTransformer {

    public interface BookApi {
        @POST("api/v1/bookCollect/hot")
        Observable<HotCollectBookBean> getHotCollectBooks(@Body RequestNoParam body);

        /**
         * getBookData and getBookDetail send the same request type to two paths and differ only in
         * path and reply type, so a change to RequestBookDetail affects both.
         */
        @POST("api/v1/book/data")
        Observable<BookDataBean> getBookData(@Body RequestBookDetail body);

        @POST("api/v1/book/detail")
        Observable<BookDetailBean> getBookDetail(@Body RequestBookDetail body);

        /**
         * Both doc-detail endpoints share request and reply types; only the path tells them apart.
         */
        @POST("api/v1/book/doc/detail")
        Observable<BookDocDetailBean> getBookDocDetail(@Body RequestBookDocDetail body);

        @POST("api/v1/book/userDoc/detail")
        Observable<BookDocDetailBean> getUserDocDetail(@Body RequestBookDocDetail body);

        /**
         * Bookmark add and delete, collect, uncollect, feedback and user answer replies are typed
         * only as BaseBean, so callers get nothing beyond what BaseBean holds.
         */
        @POST("api/v1/bookmark/add")
        Observable<BaseBean> addBookMark(@Body RequestBookMarkAdd body);

        @POST("api/v1/bookmark/delete")
        Observable<BaseBean> deleteBookMark(@Body RequestBookMarkDelete body);

        @POST("api/v1/book/catalogue")
        Observable<CataloguBean> getCatalogue(@Body RequestCatalogu body);

        /**
         * Collect and uncollect take the same RequestCollectBook, so one object can be sent to
         * either path; the path alone decides the action.
         */
        @POST("api/v1/bookCollect/add")
        Observable<BaseBean> collectBook(@Body RequestCollectBook body);

        @POST("api/v1/bookCollect/cancel")
        Observable<BaseBean> uncollectBook(@Body RequestCollectBook body);

        /**
         * This is the only GET endpoint. Its two arguments go into the query string instead of a
         * body, and Retrofit leaves a parameter out of the URL when its value is null.
         */
        @GET("api/v1/book/docType")
        Observable<DocTypeBean> getDocType(@Query("bookId") String bookId, @Query("uploadUserId") String uploadUserId);

        @POST("api/v1/book/feedback")
        Observable<BaseBean> submitFeedback(@Body RequestFeedBack body);

        @POST("api/v1/user/buyBook")
        Observable<MineBuyBookBean> getMineBuyBooks(@Body RequestMeBuyBook body);

        @POST("api/v1/bookCollect/list")
        Observable<MeCollectBookBean> getMeCollectBooks(@Body RequestMeCollectBook body);

        @POST("api/v1/book/readUrl")
        Observable<ReadUrlBean> getReadUrl(@Body RequestReadUrl body);

        @POST("api/v1/book/term")
        Observable<TermClassBean> getTermClasses(@Body RequestTerm body);

        @POST("api/v1/book/userAnswer")
        Observable<BaseBean> submitUserAnswer(@Body RequestUserAnswer body);
    }

    private static BookService instance;

    /**
     * The instance is created on the first call and returned unchanged afterwards. Nothing in this
     * class resets it, so one instance serves the whole process.
     */
    public static BookService getInstance() {
        if (instance == null) {
            instance = new BookService();
        }
        return instance;
    }

    /**
     * The proxy is looked up again on every call rather than cached here, so the tag given to each
     * public method decides which service RetrofitClient hands out for that single request.
     */
    private BookApi api(String tag) {
        return RetrofitClient.getInstance().getJsonService(tag, BookApi.class);
    }

    /**
     * Nothing goes over the network here. A Retrofit Observable is cold, so the request is sent
     * only when the returned Observable is subscribed, and again on each further subscription.
     */
    public Observable<HotCollectBookBean> getHotCollectBooks(String tag, RequestNoParam params) {
        return applySchedulers(api(tag).getHotCollectBooks(params));
    }

    public Observable<BookDataBean> getBookData(String tag, RequestBookDetail params) {
        return applySchedulers(api(tag).getBookData(params));
    }

    public Observable<BookDetailBean> getBookDetail(String tag, RequestBookDetail params) {
        return applySchedulers(api(tag).getBookDetail(params));
    }

    public Observable<BookDocDetailBean> getBookDocDetail(String tag, RequestBookDocDetail params) {
        return applySchedulers(api(tag).getBookDocDetail(params));
    }

    public Observable<BookDocDetailBean> getUserDocDetail(String tag, RequestBookDocDetail params) {
        return applySchedulers(api(tag).getUserDocDetail(params));
    }

    public Observable<BaseBean> addBookMark(String tag, RequestBookMarkAdd params) {
        return applySchedulers(api(tag).addBookMark(params));
    }

    public Observable<BaseBean> deleteBookMark(String tag, RequestBookMarkDelete params) {
        return applySchedulers(api(tag).deleteBookMark(params));
    }

    public Observable<CataloguBean> getCatalogue(String tag, RequestCatalogu params) {
        return applySchedulers(api(tag).getCatalogue(params));
    }

    public Observable<BaseBean> collectBook(String tag, RequestCollectBook params) {
        return applySchedulers(api(tag).collectBook(params));
    }

    public Observable<BaseBean> uncollectBook(String tag, RequestCollectBook params) {
        return applySchedulers(api(tag).uncollectBook(params));
    }

    /**
     * Unlike the other methods, this one takes its values as separate strings instead of a request
     * object, matching the GET query parameters of BookApi.getDocType.
     */
    public Observable<DocTypeBean> getDocType(String tag, String bookId, String uploadUserId) {
        return applySchedulers(api(tag).getDocType(bookId, uploadUserId));
    }

    public Observable<BaseBean> submitFeedback(String tag, RequestFeedBack params) {
        return applySchedulers(api(tag).submitFeedback(params));
    }

    public Observable<MineBuyBookBean> getMineBuyBooks(String tag, RequestMeBuyBook params) {
        return applySchedulers(api(tag).getMineBuyBooks(params));
    }

    public Observable<MeCollectBookBean> getMeCollectBooks(String tag, RequestMeCollectBook params) {
        return applySchedulers(api(tag).getMeCollectBooks(params));
    }

    public Observable<ReadUrlBean> getReadUrl(String tag, RequestReadUrl params) {
        return applySchedulers(api(tag).getReadUrl(params));
    }

    public Observable<TermClassBean> getTermClasses(String tag, RequestTerm params) {
        return applySchedulers(api(tag).getTermClasses(params));
    }

    public Observable<BaseBean> submitUserAnswer(String tag, RequestUserAnswer params) {
        return applySchedulers(api(tag).submitUserAnswer(params));
    }
}
