package com.dream.daanjun.config.other;

import com.dream.daanjun.mhome.model.bean.NetWorkClassAnswerBean;

import java.util.List;

/**
 * EventBus message between screens: msgId is one of the EventConstants, msgTag and valueStr carry
 * its text values, netAnswerData the answers handed to the search result screen.
 */
public class MessageEvent {

    private final Object msgId;
    private String msgTag;
    private String valueStr;
    private List<NetWorkClassAnswerBean.DataBean> netAnswerData;

    public MessageEvent(Object msgId) {
        this.msgId = msgId;
    }

    public MessageEvent(Object msgId, String msgTag) {
        this(msgId);
        this.msgTag = msgTag;
    }

    public MessageEvent(Object msgId, String msgTag, String valueStr) {
        this(msgId, msgTag);
        this.valueStr = valueStr;
    }

    /** An event that hands the search result screen the answers to show. */
    public MessageEvent(Object msgId, String msgTag, String valueStr, List<NetWorkClassAnswerBean.DataBean> netAnswerData) {
        this(msgId, msgTag, valueStr);
        this.netAnswerData = netAnswerData;
    }

    public Object getMsgId() {
        return msgId;
    }

    public String getMsgTag() {
        return msgTag;
    }

    public String getValueStr() {
        return valueStr;
    }

    public List<NetWorkClassAnswerBean.DataBean> getNetAnswerData() {
        return netAnswerData;
    }
}
