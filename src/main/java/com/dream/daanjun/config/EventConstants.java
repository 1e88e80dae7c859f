/*
 * Holds the string ids carried by MessageEvent objects on the event bus. A sender and its
 * subscribers match an event by comparing these strings exactly. The fields are instance finals,
 * so callers read them through the shared instance, as BaseActivity does with restartAppEvent and
 * backHomeEvent.
 */
package com.dream.daanjun.config;

public class EventConstants {

    /**
     * Posted by BaseActivity.restartApp only when the calling screen is MainActivity; any other
     * screen finishes instead of posting.
     */
    public final String restartAppEvent = "event_restart_app";
    /**
     * On this id, BaseActivity first runs its subclass hooks, then finishes every receiving screen
     * except MainActivity.
     */
    public final String backHomeEvent = "event_back_home";
    public final String loginSuccessEvent = "event_login_success";
    public final String escLoginEvent = "event_esc_login";
    public final String jpushNotifyEvent = "event_jpush_notify";
    public final String jpushClickNotifyEvent = "event_jpush_click_notify";
    /**
     * Matching is case-sensitive and the values mix styles, such as lower-case "event_" ids and
     * upper-case ids, so a value must be copied exactly or read from this field.
     */
    public final String toNetAnswerEvent = "PLUS_TO_NET_ANSWER";
    public final String toNetAnswerResultEvent = "PLUS_TO_NET_ANSWER_RESULT";
    public final String netAnswerFragment = "NET_ANSWER_FRAGMENT";
    public final String netAnswerFragmentImg = "NET_ANSWER_FRAGMENT_IMG";
    public final String screenShoot = "SCREEN_SHOOT";
    public final String deleteAllRecord = "DELECTE_ALL_RECORD";
    public final String homeRefresh = "HOME_REFRESH";
    public final String chooseSchool = "CHOOSE_SCHOOL";
    public final String searchChooseTag = "SEARCH_CHOOSE_TAG";
    public final String homeBookCollect = "HOME_BOOK_COLLECT";
    public final String homeDocCollect = "HOME_DOC_COLLECT";
    public final String homeToClass = "HOME_TO_CLASS";
    public final String addCateRecord = "ADD_CATE_RECORD";
    public final String toNetClass = "TO_NET_CLASS";
    /**
     * These ids are tested against the event id plus the receiver's pendingEventSuffix, so a
     * receiver with the suffix "1" would test "canSc1" when "canSc" arrives.
     */
    public final String canSc = "canSc";
    public final String canSc1 = "canSc1";
    public final String homeViewPagerChange = "Home_ViewPager_Change";
    public final String userDataUpdate = "User_Data_Update";
    public final String homeCanS = "Home_Can_S";
    public final String homeCanTS = "Home_CanT_S";
    public final String collectEmpty = "COLLECT_EMPTY";
    public final String addReadRecord = "ADD_READ_RECORD";

    public final String bookMarksDetail = "BOOK_MARKS_DETAIL";

    public final String setBookName = "SET_BOOK_NAME";

    /**
     * The shared instance: Kotlin reads this field, Java getInstance(). The fields have fixed
     * values, so any instance yields the same strings.
     */
    public static final EventConstants instance = new EventConstants();

    public EventConstants() {
    }

    public static EventConstants getInstance() {
        return instance;
    }
}
