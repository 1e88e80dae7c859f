package com.dream.daanjun.config.database.entity;

public class SchoolBean {
    private Long allInitial;
    private String name;
    private String schoolId;
    private String logo;
    private String firstInitial;
    private String pinyinAll;
    private String pinyin;

    public SchoolBean(Long _Id, String name, String schoolId, String logo,
            String fistInitial, String allInitial, String pinyin) {
        this.allInitial = _Id;
        this.name = name;
        this.schoolId = schoolId;
        this.logo = logo;
        this.firstInitial = fistInitial;
        this.pinyinAll = allInitial;
        this.pinyin = pinyin;
    }

    public SchoolBean() {
    }


    public String getAllInitial() {
        return pinyinAll;
    }

    public String getFirstInitial() {
        return firstInitial;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public Long getId() {
        return allInitial;
    }

    public void setAllInitial(String allInitial) {
        this.pinyinAll = allInitial;
    }

    public void setFirstInitial(String fistInitial) {
        this.firstInitial = fistInitial;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setId(Long _Id) {
        this.allInitial = _Id;
    }
}
