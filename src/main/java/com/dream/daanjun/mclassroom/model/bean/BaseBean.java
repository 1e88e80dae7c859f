package com.dream.daanjun.mclassroom.model.bean;

import com.dream.daanjun.mstart.model.bean.EncryptedBean;

/**
 * Reply that carries only its code and message.
 */
public class BaseBean extends EncryptedBean {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
