/*
 * JH reply when there is no ad; the error text must be split on ':' to get the code.
 */
package com.bravonor.adsdk.bean;

/**
 * 聚合(JH)广告无素材时的错误信息，格式 "code:message"
 */
public class AdJhErrorBean {
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }
}
