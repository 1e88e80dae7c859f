/*
 * Data holder for a two-level category tree. The response holds top-level subjects, and each
 * subject holds sub-categories that have the same cateId and name shape but no list of their own.
 * NewSearchActivity passes the top-level list straight to its category adapter, and that list may
 * be null.
 */
package com.dream.daanjun.mhome.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

import java.util.List;

/**
 * Subjects and their sub-categories.
 */
public class SubjectDataBean extends EncryptedBean {

    private String code;
    private String msg;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String cateId;
        private String name;
        /**
         * Sub-categories go only one level deep, because SubCategoryBean has no child list.
         */
        private List<SubCategoryBean> subCategory;

        public String getCateId() {
            return cateId;
        }

        public String getName() {
            return name;
        }

        public List<SubCategoryBean> getSubCategory() {
            return subCategory;
        }

        public static class SubCategoryBean {
            private String cateId;
            private String name;

            public String getCateId() {
                return cateId;
            }

            public String getName() {
                return name;
            }
        }
    }
}
