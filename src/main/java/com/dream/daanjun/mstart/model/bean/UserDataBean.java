/*
 * Carries the backend's sign-in reply, with the user in data. NewLoginActivity counts a sign-in as
 * failed unless data, uid and userToken are all present and non-empty. On success it keeps the
 * whole DataBean in AppConfig, and copies uid and userToken into the settings and the prefs. The
 * constructor lets a DataBean also be built in the app, not only read from a reply. After that,
 * only the token and the VIP day count can change.
 */
package com.dream.daanjun.mstart.model.bean;

/**
 * The signed-in user: ids, token and profile.
 */
public class UserDataBean extends EncryptedBean {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * gender: 0 unknown, 1 male, 2 female (-1 when signed out).
     */
    public static class DataBean {
        private String uid;
        private String userToken;
        private String nickName;
        private String avatarurl;
        private int gender;
        private String school;
        private String major;
        private String grade;
        private String desc;
        private int vipSurplusDay;

        /**
         * Every field is set here as passed; nothing is checked or defaulted, so a null uid or
         * token stays null.
         */
        public DataBean(String uid, String userToken, String nickName, String avatarurl, int gender,
                        String school, String major, String grade, String desc, int vipSurplusDay) {
            this.uid = uid;
            this.userToken = userToken;
            this.nickName = nickName;
            this.avatarurl = avatarurl;
            this.gender = gender;
            this.school = school;
            this.major = major;
            this.grade = grade;
            this.desc = desc;
            this.vipSurplusDay = vipSurplusDay;
        }

        public String getUid() {
            return uid;
        }

        public String getUserToken() {
            return userToken;
        }

        /**
         * Replaces only this object's token; copies already put in settings or prefs are not
         * touched.
         */
        public void setUserToken(String userToken) {
            this.userToken = userToken;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatarurl() {
            return avatarurl;
        }

        public int getGender() {
            return gender;
        }

        public String getSchool() {
            return school;
        }

        public String getMajor() {
            return major;
        }

        public String getGrade() {
            return grade;
        }

        public String getDesc() {
            return desc;
        }

        public void setVipSurplusDay(int vipSurplusDay) {
            this.vipSurplusDay = vipSurplusDay;
        }
    }
}
