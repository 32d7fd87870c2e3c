/*
 * Parameters for a Draw video-stream ad request; adNum is fixed when the object is built.
 */
package com.bravonor.adsdk.bean;

/**
 * Draw 视频流广告的请求参数
 */
public class DrawSlot {
    private int adNum;

    public DrawSlot(int adNum) {
        this.adNum = adNum;
    }

    public int getAdNum() {
        return adNum;
    }
}
