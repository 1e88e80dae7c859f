/*
 * Holds questions matching a search, each with its questionId, question text and answer. All three
 * are Strings.
 */
package com.dream.daanjun.mhome.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

import java.util.List;

/**
 * Questions matching a search, with their answers.
 */
public class NetWorkClassAnswerBean extends EncryptedBean {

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
        /**
         * A String id, even when the service sends digits.
         */
        private String questionId;
        private String question;
        private String answer;

        public String getQuestionId() {
            return questionId;
        }

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
