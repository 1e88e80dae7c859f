/*
 * Holds the decoded document-type reply. The detail screen uses only data.docId, to open an
 * uploader's answer, and opens nothing when data or docId is null.
 */
package com.dream.daanjun.mbookrack.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

/**
 * Kind of an uploader's answer document: "image", "pdf" or "html".
 */
public class DocTypeBean extends EncryptedBean {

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

    public static class DataBean {
        /**
         * This id is passed on to open the answer.
         */
        private String docId;
        private String docType;

        public String getDocId() {
            return docId;
        }

        public String getDocType() {
            return docType;
        }
    }
}
