/*
 * Holds a decoded catalogue reply; the detail screen maps each chapter to a ChapterBean and each
 * section to a SectionBean to build the collapsible tree.
 */
package com.dream.daanjun.mbookrack.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

import java.util.List;

/**
 * A book's catalogue: chapters, each with its sections and the page they start on.
 */
public class CataloguBean extends EncryptedBean {

    private String code;
    private String msg;
    private List<ChapterItem> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ChapterItem> getData() {
        return data;
    }

    public static class ChapterItem {
        private String name;
        /**
         * The detail screen reads null as an empty list, so such a chapter has no children.
         */
        private List<SectionItem> sections;

        public String getName() {
            return name;
        }

        public List<SectionItem> getSections() {
            return sections;
        }
    }

    public static class SectionItem {
        private String name;
        private String docId;
        /**
         * A section's answer is this page of document docId. The page is kept as text and shown
         * after a P, so "12" reads P12.
         */
        private String page;

        public String getName() {
            return name;
        }

        public String getDocId() {
            return docId;
        }

        public String getPage() {
            return page;
        }
    }
}
