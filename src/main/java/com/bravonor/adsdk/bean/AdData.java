/*
 * Reply to an own-ad request: a status code, a message and the ads. The fields have only getters,
 * so they are filled by deserialization.
 */
package com.bravonor.adsdk.bean;

import java.util.List;

/**
 * KJ 自有广告请求（类型0）的返回数据
 */
public class AdData {
    private String code;
    private String msg;
    /**
     * May be null or empty when the server returns no ads.
     */
    private List<AdResponse> beanList;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<AdResponse> getBeanList() {
        return beanList;
    }
}
