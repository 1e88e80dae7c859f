/*
 * Static entry points that fetch home-page and search data. Each method first reads
 * AppConfig.networkState, then checks some of its arguments, wraps the inputs in a request object
 * and hands it, with the caller's requestTag, to the singleton com.dream.daanjun.api2.HomeApi. An
 * inner RequestCallback passes the api2 failure, error and success events on to the caller's
 * ProgressCallback, and success arrives there as onResult. A networkState of -1 returns before any
 * callback method runs, so the caller hears nothing. An argument that fails its check is reported
 * through onError, and then no request is built. The class declares no fields, so the methods
 * share no state except the read of AppConfig.networkState.
 */
package com.dream.daanjun.api3;

import com.dream.daanjun.config.AppConfig;
import com.dream.daanjun.config.base.BaseApi;
import com.dream.daanjun.config.callback.ProgressCallback;
import com.dream.daanjun.config.callback.RequestCallback;
import com.dream.daanjun.config.helper.StringUtils;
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

/**
 * 首页API
 */
public class HomeApi extends BaseApi {

    /**
     * 获取大学英语等级考试分类列表
     *
     * @param requestTag 取消的标签
     * @param callback   请求回调
     */
    public static void getCetComputersType(String requestTag, final ProgressCallback<CetComputersTypeBean> callback) {
        // When networkState is -1 the method returns here without calling any method on callback,
        // so the caller gets neither an error nor a result. Every method in this class opens with
        // this same check.
        if (AppConfig.networkState == -1)
            return;
        callback.onCancel();//取消
        // The request carries no parameters (RequestNoParam). requestTag is passed through
        // unchanged as the first argument, as in every other call in this class.
        com.dream.daanjun.api2.HomeApi.getInstance().getCetComputersType(requestTag, new RequestNoParam(), new RequestCallback<CetComputersTypeBean>() {

            // The anonymous callback only relays events. Failure keeps both the code and the
            // message, and the data objects are not read or changed on the way through.
            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);//失败直接返回fail
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);//错误信息直接返回
            }

            @Override
            public void onSuccess(CetComputersTypeBean data) {
                callback.onResult(data);//成功直接返回数据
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
     * 获取公共课分类列表
     *
     * @param requestTag 取消的标签
     * @param callback   请求回调
     */
    public static void getCommonCoursesType(String requestTag, final ProgressCallback<CommonCoursesTypeBean> callback) {
        // Same flow as getCetComputersType. Only the api2 method and the result type,
        // CommonCoursesTypeBean, differ.
        if (AppConfig.networkState == -1)
            return;
        callback.onCancel();//取消
        com.dream.daanjun.api2.HomeApi.getInstance().getCommonCoursesType(requestTag, new RequestNoParam(), new RequestCallback<CommonCoursesTypeBean>() {

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);//失败直接返回fail
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);//错误信息直接返回
            }

            @Override
            public void onSuccess(CommonCoursesTypeBean data) {
                callback.onResult(data);//成功直接返回数据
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
     * 获取首页图书推荐数据
     *
     * @param requestTag 取消的标签
     * @param callback   请求回调
     */
    public static void getHomeBooks(String requestTag, final ProgressCallback<HomeBookBean> callback) {
        if (AppConfig.networkState == -1)
            return;
        callback.onCancel();
        // This method takes no input besides requestTag, so the network check is the only path
        // that returns without sending a request.
        com.dream.daanjun.api2.HomeApi.getInstance().getHomeBooks(requestTag, new RequestNoParam(), new RequestCallback<HomeBookBean>() {

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(HomeBookBean data) {
                callback.onResult(data);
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
     * 获取可选学校
     *
     * @param requestTag 取消标签
     * @param callback   请求回调
     */
    public static void getSelectSchools(String requestTag, final ProgressCallback<SelectSchoolBean> callback) {
        if (AppConfig.networkState == -1)
            return;
        callback.onCancel();
        // The api2 method here is getSelectSchool (singular), sent an empty request. getSchoolList
        // below returns the same SelectSchoolBean type, but through a different api2 method and
        // with a RequestSchoolList.
        com.dream.daanjun.api2.HomeApi.getInstance().getSelectSchool(requestTag, new RequestNoParam(), new RequestCallback<SelectSchoolBean>() {

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(SelectSchoolBean data) {
                callback.onResult(data);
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
     * 搜索页获取热门搜索
     *
     * @param requestTag 请求取消标记
     * @param callback   请求回调
     */
    public static void getHotSearch(String requestTag, final ProgressCallback<HotSearchBean> callback) {
        if (AppConfig.networkState == -1)
            return;
        callback.onCancel();
        com.dream.daanjun.api2.HomeApi.getInstance().getHotSearch(requestTag, new RequestNoParam(), new RequestCallback<HotSearchBean>() {

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(HotSearchBean data) {
                callback.onResult(data);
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
     * 获取全部的学校列表
     *
     * @param requestTag 取消标签
     * @param callback   请求回调
     */
    public static void getSchoolList(String requestTag, final ProgressCallback<SelectSchoolBean> callback) {
        if (AppConfig.networkState == -1)
            return;
        callback.onCancel();
        // RequestSchoolList is built from fixed constants, not from caller input, so every call
        // sends the same request. Any change to what is listed has to be made in these constants.
        com.dream.daanjun.api2.HomeApi.getInstance().getSchoolList(requestTag, new RequestSchoolList(0, 1000, ""), new RequestCallback<SelectSchoolBean>() {

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(SelectSchoolBean data) {
                callback.onResult(data);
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

    /*
    首页所有资料
     */
    public static void getSubjectData(String requestTag, final ProgressCallback<SubjectDataBean> callback) {
        if (AppConfig.networkState == -1)
            return;
        callback.onCancel();
        // There are no parameters, as in getHomeBooks. The SubjectDataBean payload reaches the
        // caller unchanged through onResult.
        com.dream.daanjun.api2.HomeApi.getInstance().getSubjectData(requestTag, new RequestNoParam(), new RequestCallback<SubjectDataBean>() {

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(SubjectDataBean data) {
                callback.onResult(data);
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
     * 找资源
     *
     * @param requestTag 取消标签
     * @param callback   请求回调
     */
    public static void getWxForm(String requestTag, final ProgressCallback<WXFormBean> callback) {
        if (AppConfig.networkState == -1)
            return;
        callback.onCancel();
        // Parameterless request to the api2 getWxForm. The WXFormBean result is relayed as is.
        com.dream.daanjun.api2.HomeApi.getInstance().getWxForm(requestTag, new RequestNoParam(), new RequestCallback<WXFormBean>() {

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(WXFormBean data) {
                callback.onResult(data);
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
     * 获取Banner图片资源
     *
     * @param requestTag 取消标签
     * @param callback   请求回调
     */
    public static void getBanner(String requestTag, String position, final ProgressCallback<BannerBean> callback) {
        if (AppConfig.networkState == -1)
            return;
        // The position check comes after the network check, so when offline an empty position is
        // never reported. Otherwise the fixed message goes to onError, and neither onCancel nor
        // the request is reached.
        if (StringUtils.isEmpty(position)) {
            callback.onError("position为空");
            return;
        }
        callback.onCancel();
        // position is the only value put into RequestBanner. The api2 method called is getBanners
        // (plural).
        com.dream.daanjun.api2.HomeApi.getInstance().getBanners(requestTag, new RequestBanner(position), new RequestCallback<BannerBean>() {

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(BannerBean data) {
                callback.onResult(data);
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
     * 获取书架列表
     *
     * @param requestTag 请求取消标签
     * @param callback   请求回调
     */
    public static void getBookshelf(String requestTag, int type, int page, int pageSize, final ProgressCallback<BookshelfBean> callback) {
        if (AppConfig.networkState == -1)
            return;
        callback.onCancel();
        // The parameters arrive in the order (type, page, pageSize), but RequestBookshelf takes
        // them as (page, pageSize, type). Keep that order when editing either side. None of the
        // three ints is checked, so zero or negative values go into the request as given.
        com.dream.daanjun.api2.HomeApi.getInstance().getBookshelf(requestTag, new RequestBookshelf(page, pageSize, type), new RequestCallback<BookshelfBean>() {

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(BookshelfBean data) {
                callback.onResult(data);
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
     * 大学ji等级考试列表搜索
     *
     * @param requestTag 取消标签
     * @param callback   回调
     */
    public static void searchCetComputers(String requestTag, String keyword, String cateId, String page, String pageSize, final ProgressCallback<BookshelfBean> callback) {
        if (AppConfig.networkState == -1) {
            return;
        }
        // The checks run in the order keyword, cateId, page, pageSize, and each one returns at
        // once. So a call where both keyword and page fail reports only the keyword message.
        // keyword and cateId go through StringUtils.isEmptyString, while page and pageSize go
        // through StringUtils.isEmpty, which are two separate helpers.
        if (StringUtils.isEmptyString(keyword)) {
            callback.onError("keyword为空");
            return;
        }
        if (StringUtils.isEmptyString(cateId)) {
            callback.onError("cateId为空");
            return;
        }
        if (StringUtils.isEmpty(page)) {
            callback.onError("page为空");
            return;
        }
        if (StringUtils.isEmpty(pageSize)) {
            callback.onError("pageSize为空");
            return;
        }
        callback.onCancel();
        // page and pageSize stay strings and are passed on as given. The result type is
        // BookshelfBean, the same as getBookshelf.
        com.dream.daanjun.api2.HomeApi.getInstance().searchCetComputers(requestTag, new RequestCetComputersSearch(keyword, cateId, page, pageSize), new RequestCallback<BookshelfBean>() {

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(BookshelfBean data) {
                callback.onResult(data);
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
     * 搜索公共课
     *
     * @param requestTag 取消标签
     * @param callback   回调
     */
    public static void searchCommonCourses(String requestTag, String keyword, String cateId, String page, String pageSize, final ProgressCallback<BookshelfBean> callback) {
        if (AppConfig.networkState == -1) {
            return;
        }
        // The four checks match searchCetComputers exactly in order, helper and message. Only the
        // request class and the api2 method below differ.
        if (StringUtils.isEmptyString(keyword)) {
            callback.onError("keyword为空");
            return;
        }
        if (StringUtils.isEmptyString(cateId)) {
            callback.onError("cateId为空");
            return;
        }
        if (StringUtils.isEmpty(page)) {
            callback.onError("page为空");
            return;
        }
        if (StringUtils.isEmpty(pageSize)) {
            callback.onError("pageSize为空");
            return;
        }
        callback.onCancel();
        // RequestCommonCoursesSearch takes the same four strings in the same order as
        // RequestCetComputersSearch, and the result is again a BookshelfBean.
        com.dream.daanjun.api2.HomeApi.getInstance().searchCommonCourses(requestTag, new RequestCommonCoursesSearch(keyword, cateId, page, pageSize), new RequestCallback<BookshelfBean>() {

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(BookshelfBean data) {
                callback.onResult(data);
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
     * 获取学校的期末课程
     *
     * @param schoolId   学校ID
     * @param requestTag 请求标签
     * @param callback   回调
     */
    public static void getEndTermCourses(String requestTag, String schoolId, String page, String pageSize, final ProgressCallback<EndTermCoursesBean> callback) {
        if (AppConfig.networkState == -1) {
            return;
        }
        // All three inputs here use StringUtils.isEmpty, checked in the order schoolId, page,
        // pageSize, and the first one to fail is the only one reported.
        if (StringUtils.isEmpty(schoolId)) {
            callback.onError("schoolId为空");
            return;
        }
        if (StringUtils.isEmpty(page)) {
            callback.onError("page为空");
            return;
        }
        if (StringUtils.isEmpty(pageSize)) {
            callback.onError("pageSize为空");
            return;
        }
        callback.onCancel();
        // This builds RequestProfessionalCourses, the same request class
        // getProfessionalCoursesBookshelf uses. It is sent to the api2 getEndTermCourses, and the
        // result is read as EndTermCoursesBean.
        com.dream.daanjun.api2.HomeApi.getInstance().getEndTermCourses(requestTag, new RequestProfessionalCourses(schoolId, page, pageSize), new RequestCallback<EndTermCoursesBean>() {

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(EndTermCoursesBean data) {
                callback.onResult(data);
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
     * 搜索热门班级
     *
     * @param keyword  关键字
     * @param page     页码
     * @param pageSize 一页条数
     * @param callback 回调
     */
    public static void searchHotClass(String requestTag, String keyword, int page, int pageSize, final ProgressCallback<MyClassListBean> callback) {
        if (AppConfig.networkState == -1) {
            return;
        }
        // Only keyword is checked. page and pageSize are ints passed through untouched, so a page
        // of 0 or a negative size reaches RequestHotClass as given.
        if (StringUtils.isEmpty(keyword)) {
            callback.onError("请输入搜索内容");
            return;
        }
        callback.onCancel();
        // The api2 method is getHotClasses, and the payload type MyClassListBean comes from the
        // account module's bean package, not the home module's.
        com.dream.daanjun.api2.HomeApi.getInstance().getHotClasses(requestTag, new RequestHotClass(keyword, page, pageSize), new RequestCallback<MyClassListBean>() {

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(MyClassListBean data) {
                callback.onResult(data);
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
     * ISBN搜索接口
     *
     * @param requestTag 取消标签
     * @param callback   回调接口
     */
    public static void searchIsbn(String requestTag, String isbn, int page, int pageSize, final ProgressCallback<AdvancedSearchBean> callback) {
        // No argument is checked here. isbn, page and pageSize go into RequestISBN as given, even
        // when isbn is null or empty.
        if (AppConfig.networkState == -1) {
            return;
        }
        callback.onCancel();
        // The api2 call is getIsbnSearch. Its result is an AdvancedSearchBean, the same type
        // searchMore returns.
        com.dream.daanjun.api2.HomeApi.getInstance().getIsbnSearch(requestTag, new RequestISBN(isbn, page, pageSize), new RequestCallback<AdvancedSearchBean>() {

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(AdvancedSearchBean data) {
                callback.onResult(data);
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
     * 获取网课答案
     *
     * @param requestTag 取消标签
     * @param callback   回调接口
     */
    public static void searchNetWorkClassAnswer(String requestTag, String keyword, final ProgressCallback<NetWorkClassAnswerBean> callback) {
        if (AppConfig.networkState == -1) {
            return;
        }
        // keyword is the only input. An empty one is reported with the same prompt text that
        // searchHotClass uses.
        if (StringUtils.isEmpty(keyword)) {
            callback.onError("请输入搜索内容");
            return;
        }
        callback.onCancel();
        // RequestNetWorkClassAnswer holds only the keyword, so no paging values are sent for this
        // search.
        com.dream.daanjun.api2.HomeApi.getInstance().getNetWorkClassAnswer(requestTag, new RequestNetWorkClassAnswer(keyword), new RequestCallback<NetWorkClassAnswerBean>() {
            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(NetWorkClassAnswerBean data) {
                callback.onResult(data);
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
     * 获取专业课程学校
     *
     * @param schoolId   学校ID
     * @param requestTag 请求标签
     * @param callback   回调
     */
    public static void getProfessionalCoursesBookshelf(String requestTag, String schoolId, String page, String pageSize, final ProgressCallback<BookshelfBean> callback) {
        if (AppConfig.networkState == -1) {
            return;
        }
        // These are the same three checks, in the same order and with the same messages, as
        // getEndTermCourses.
        if (StringUtils.isEmpty(schoolId)) {
            callback.onError("schoolId为空");
            return;
        }
        if (StringUtils.isEmpty(page)) {
            callback.onError("page为空");
            return;
        }
        if (StringUtils.isEmpty(pageSize)) {
            callback.onError("pageSize为空");
            return;
        }
        callback.onCancel();
        // The request class matches getEndTermCourses, but this calls api2 getProfessionalCourses
        // and expects a BookshelfBean instead of an EndTermCoursesBean.
        com.dream.daanjun.api2.HomeApi.getInstance().getProfessionalCourses(requestTag, new RequestProfessionalCourses(schoolId, page, pageSize), new RequestCallback<BookshelfBean>() {

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(BookshelfBean data) {
                callback.onResult(data);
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
     * 搜索数据
     *
     * @param requestTag 请求标签
     * @param keyword    关键词
     * @param callback   回调
     */

    public static void search(String requestTag, String keyword, final ProgressCallback<SearchBean> callback) {
        if (AppConfig.networkState == -1) {
            return;
        }
        // An empty keyword is reported before anything else happens here, and no request object is
        // created.
        if (StringUtils.isEmpty(keyword)) {
            callback.onError("请输入关键词");
            return;
        }
        callback.onCancel();
        // Unlike searchMore, this sends only the keyword, with no category or paging. The reply
        // type is SearchBean.
        com.dream.daanjun.api2.HomeApi.getInstance().search(requestTag, new RequestSearch(keyword), new RequestCallback<SearchBean>() {

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(SearchBean data) {
                callback.onResult(data);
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
     * 高级搜索
     *
     * @param keywords   关键字
     * @param page       页码
     * @param pageSize   一页条数
     * @param requestTag 请求标签
     * @param callback   回调
     */
    public static void getAdvancedSearch(String requestTag, String keywords, String cateId, int page, int pageSize, final ProgressCallback<BookshelfBean> callback) {
        if (AppConfig.networkState == -1) {
            return;
        }
        // No argument is checked. keywords, cateId, page and pageSize go into RequestAdvanced as
        // given, null or zero included.
        callback.onCancel();
        // The api2 method is advancedSearch, and the payload arrives as BookshelfBean, not
        // AdvancedSearchBean.
        com.dream.daanjun.api2.HomeApi.getInstance().advancedSearch(requestTag, new RequestAdvanced(keywords, cateId, page, pageSize), new RequestCallback<BookshelfBean>() {
            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(BookshelfBean data) {
                callback.onResult(data);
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
     * 搜索更多数据
     *
     * @param keyword  关键词
     * @param callback 回调
     */
    public static void searchMore(String requestTag, String keyword, String cateId, String page, String pageSize, final ProgressCallback<AdvancedSearchBean> callback) {
        if (AppConfig.networkState == -1) {
            return;
        }
        // The checks, helpers and order are the same as searchCetComputers: keyword and cateId via
        // isEmptyString, then page and pageSize via isEmpty, and the first failure ends the call.
        if (StringUtils.isEmptyString(keyword)) {
            callback.onError("keyword为空");
            return;
        }
        if (StringUtils.isEmptyString(cateId)) {
            callback.onError("cateId为空");
            return;
        }
        if (StringUtils.isEmpty(page)) {
            callback.onError("page为空");
            return;
        }
        if (StringUtils.isEmpty(pageSize)) {
            callback.onError("pageSize为空");
            return;
        }
        callback.onCancel();
        // The paging values stay strings in RequestSearchMore, and the response is relayed as
        // AdvancedSearchBean.
        com.dream.daanjun.api2.HomeApi.getInstance().searchMore(requestTag, new RequestSearchMore(keyword, cateId, page, pageSize), new RequestCallback<AdvancedSearchBean>() {

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }

            @Override
            public void onSuccess(AdvancedSearchBean data) {
                callback.onResult(data);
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
