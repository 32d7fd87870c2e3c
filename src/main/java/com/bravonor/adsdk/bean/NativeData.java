/*
 * Carries the parsed reply to a KJ native ad request: a result code, a message and the list of
 * NativeElementData items to display.
 */
package com.bravonor.adsdk.bean;

import java.util.List;

/**
 * KJ 自有信息流广告请求（类型0）的返回数据
 */
public class NativeData {
    private String code;
    private String msg;
    private List<NativeElementData> beanList;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<NativeElementData> getBeanList() {
        return beanList;
    }
}
