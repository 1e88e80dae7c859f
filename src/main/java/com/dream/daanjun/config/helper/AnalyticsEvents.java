/*
 * Reports user actions to the Umeng analytics SDK through static one-line wrappers around
 * MobclickAgent, so callers never build event IDs or attribute maps themselves. Methods that take
 * descriptive values put them into a fresh HashMap under short keys such as name, title, bid, cid
 * or sid and send it with onEventObject. Methods with a single free-form value pass it as the
 * label of onEvent, and the rest send a bare event ID. No state is kept between calls, and each
 * method sends exactly one event per call, so the event ID string is what identifies the event in
 * the reported data.
 */
package com.dream.daanjun.config.helper;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsEvents {

    /**
     * 搜索考研内容
     * @param keyword 搜索的关键词
     */
    public static void searchPostgraduate(Context context,String keyword){
        // A new map is built on every call, so attributes from one event never carry into another;
        // the keyword goes in unchanged, null included, since HashMap accepts null values.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name",keyword);
        // The event ID and the name key are what group these attributes in the reported data, so
        // renaming either separates new data from old.
        MobclickAgent.onEventObject(context, "search_postgraduate", map);
    }

    /**
     * 查看Banner
     * @param position 位置
     * @param keyword banner的标题名称
     * @param id banner的id
     */
    public static void seeBanner(Context context,String position,String keyword,String id){
        // Three attributes travel together, so one banner view can be broken down by where it was
        // shown, its title and its id.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("position",position);
        map.put("name",keyword);
        map.put("bid",id);
        MobclickAgent.onEventObject(context, "see_banner", map);
    }

    /**
     * 查看图书
     * @param keyword title
     */
    public static void seeBook(Context context,String keyword){
        Map<String, Object> map = new HashMap<String, Object>();
        // Books are keyed by title here, while seeRecommend also adds the book id under bid.
        map.put("title",keyword);
        MobclickAgent.onEventObject(context, "see_book", map);
    }


    /**
     * 查看课程
     * @param keyword 名称
     * @param id id
     */
    public static void seeClassroom(Context context,String keyword,String id){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name",keyword);
        // The course id goes under cid, a different key from the bid and sid that other events use
        // for their ids.
        map.put("cid",id);
        MobclickAgent.onEventObject(context, "see_classroom", map);
    }


    /**
     * 查看论文
     * @param keyword 名称
     */
    public static void seePapers(Context context,String keyword){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name",keyword);
        MobclickAgent.onEventObject(context, "see_papers", map);
    }


    /**
     * 查看推荐列表中的图书
     * @param keyword title
     * @param bid id
     */
    public static void seeRecommend(Context context,String keyword,String bid){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("title",keyword);
        map.put("bid",bid);
        MobclickAgent.onEventObject(context, "see_recommend", map);
    }


    /**
     * 查看科目
     * @param keyword 名称
     * @param id id
     */
    public static void seeSubject(Context context,String keyword,String id){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name",keyword);
        // seeSubject and selectSchool both put their id under sid, so the same attribute key means
        // different things depending on the event ID it is sent with.
        map.put("sid",id);
        MobclickAgent.onEventObject(context, "see_subject", map);
    }


    /**
     * 选择学校
     * @param keyword 学校名称
     * @param id id
     */
    public static void selectSchool(Context context,String keyword,String id){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name",keyword);
        map.put("sid",id);
        MobclickAgent.onEventObject(context, "select_school", map);
    }



    /**
     * 分享
     * @param keyword 分享类型
     */
    public static void share(Context context,String keyword){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type",keyword);
        MobclickAgent.onEventObject(context, "share", map);
    }






    /**
     * From here on most methods send only an event ID with no attributes, so they count
     * occurrences but say nothing about what was acted on.
     */
    public static void bookCode(Context context){
        MobclickAgent.onEvent(context,"BookCode");
    }

    public static void bookCodeSucceed(Context context){
        MobclickAgent.onEvent(context,"BookCode_succeed");
    }


    public static void errorRecovery(Context context){
        MobclickAgent.onEvent(context,"ErrorRecovery");
    }


    public static void lookLecture(Context context){
        MobclickAgent.onEvent(context,"Look_Lecture");
    }


    public static void myDiscountCoupon(Context context){
        MobclickAgent.onEvent(context,"MyDiscountCoupon");
    }


    public static void needAnswer(Context context){
        MobclickAgent.onEvent(context,"NeedAnswer");
    }


    public static void saveInformation(Context context){
        MobclickAgent.onEvent(context,"Save_information");
    }


    public static void shareLecture(Context context){
        MobclickAgent.onEvent(context,"Share_Lecture");
    }


    public static void updateInformation(Context context){
        MobclickAgent.onEvent(context,"Update_information");
    }


    public static void uploadAnswer(Context context){
        MobclickAgent.onEvent(context,"uploadAnswer");
    }


    public static void addBookMark(Context context){
        MobclickAgent.onEvent(context,"Add_BookMark");
    }


    public static void bookCourseClick(Context context,String keyword){
        // The keyword is sent as the event label, the single-string form of onEvent, rather than
        // as a keyed attribute map.
        MobclickAgent.onEvent(context,"Book_course_click",keyword);
    }


    /**
     * 收藏
     * @param title 标题
     */
    public static void collect(Context context,String title){
        // Unlike the neighbouring bare events, a collect event carries the collected item's title
        // as an attribute.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("title",title);
        MobclickAgent.onEventObject(context, "collect", map);
    }



    public static void discountCouponCourse(Context context,String keyword){
        MobclickAgent.onEvent(context,"DiscountCoupon_course",keyword);
    }


    public static void discountCouponIndex(Context context,String keyword){
        MobclickAgent.onEvent(context,"DiscountCoupon_index",keyword);
    }

    public static void deleteBookMark(Context context){
        MobclickAgent.onEvent(context,"Delete_BookMark");
    }


    /**
     * The event ID is spelled differently from the method name; events are matched by the string,
     * so it must stay exactly as written for data to keep accumulating under it.
     */
    public static void discountSucceed(Context context){
        MobclickAgent.onEvent(context,"Discount_suceed");
    }


    public static void discountList(Context context){
        MobclickAgent.onEvent(context,"Discountlist");
    }


    public static void footmark(Context context){
        MobclickAgent.onEvent(context,"Footmark");
    }

    /**
     * 与 footmark 上报同一事件
     */
    public static void footmarkRevisit(Context context){
        MobclickAgent.onEvent(context,"Footmark");
    }


    public static void openMarkList(Context context){
        MobclickAgent.onEvent(context,"Open_Marklist");
    }


    /**
     * Same label form as bookCourseClick: the keyword becomes the label of MyCourse_page.
     */
    public static void myCoursePage(Context context,String keyword){
        MobclickAgent.onEvent(context,"MyCourse_page",keyword);
    }


    public static void lookMyMn(Context context){
        MobclickAgent.onEvent(context,"Look_MyMN");
    }


    /**
     * The three search events below all use the name key and differ only in event ID, so the event
     * ID is the only thing that tells these searches apart.
     */
    public static void searchSubject(Context context,String keyword){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name",keyword);
        MobclickAgent.onEventObject(context, "search_subject", map);
    }


    public static void searchAnswer(Context context,String keyword){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name",keyword);
        MobclickAgent.onEventObject(context, "search_answer", map);
    }


    public static void searchHome(Context context,String keyword){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name",keyword);
        MobclickAgent.onEventObject(context, "search_home", map);
    }



}
