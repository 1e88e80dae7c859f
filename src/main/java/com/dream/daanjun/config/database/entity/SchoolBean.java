/*
 * Plain data holder for one school record stored by SchoolManager: a boxed Long id, the school's
 * own schoolId string, and name, logo, initial and pinyin strings. It is read and written only
 * through getters and setters.
 */
package com.dream.daanjun.config.database.entity;

public class SchoolBean {
    /**
     * Boxed so it can stay null. SchoolManager.loadById looks rows up by this id, while findById
     * matches schoolId instead.
     */
    private Long id;
    private String name;
    private String schoolId;
    private String logo;
    private String firstInitial;
    private String allInitial;
    private String pinyin;

    /**
     * Copies each argument as given; the argument fistInitial fills firstInitial.
     */
    public SchoolBean(Long _Id, String name, String schoolId, String logo,
            String fistInitial, String allInitial, String pinyin) {
        this.id = _Id;
        this.name = name;
        this.schoolId = schoolId;
        this.logo = logo;
        this.firstInitial = fistInitial;
        this.allInitial = allInitial;
        this.pinyin = pinyin;
    }

    /**
     * Leaves every field null, for code that fills the bean through setters.
     */
    public SchoolBean() {
    }


    public String getAllInitial() {
        return allInitial;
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
        return id;
    }

    public void setAllInitial(String allInitial) {
        this.allInitial = allInitial;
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
        this.id = _Id;
    }
}
