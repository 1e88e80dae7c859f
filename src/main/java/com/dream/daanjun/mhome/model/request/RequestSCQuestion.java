/*
 * Holds a single questionId, set once in the constructor.
 */
package com.dream.daanjun.mhome.model.request;

public class RequestSCQuestion {
    private String questionId;

    public RequestSCQuestion(String questionId) {
        this.questionId = questionId;
    }
}
