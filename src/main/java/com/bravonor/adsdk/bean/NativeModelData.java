/*
 * Holds one rendered template ad: the view to put on screen, the platform ad object and its
 * platform tag in switchAd. The uuid, zone id, confirmAgain, raw response and both listeners are
 * filled in afterwards through setters.
 */
package com.bravonor.adsdk.bean;

import android.view.View;

import com.bravonor.adsdk.Interface.ModelListener;
import com.bravonor.adsdk.Interface.NativeModelListener;

/**
 * 模板广告项：已渲染的广告 View 及其平台广告对象，switchAd 为平台（"kj"、"tt"、"ks"，GDT 模板为 "tx1"）
 */
public class NativeModelData implements ModelAdResponse {
    private View view;
    /**
     * Typed as Object so an ad object from any platform can be stored here.
     */
    private Object ad;
    private String switchAd;
    private String nativeUuid;
    private String adZoneId;
    private int confirmAgain;
    private Object nativeResponse;
    private ModelListener nativeListener;
    private NativeModelListener nativeModelListener;

    /**
     * Leaves every field null or 0 until the setters fill it.
     */
    public NativeModelData() {
    }

    /**
     * Sets only the view, ad and platform; the uuid, zone id and listeners still need their
     * setters.
     */
    public NativeModelData(View view, Object ad, String switchAd) {
        this.view = view;
        this.ad = ad;
        this.switchAd = switchAd;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setSwitchAd(String switchAd) {
        this.switchAd = switchAd;
    }

    public String getNativeUuid() {
        return nativeUuid;
    }

    public void setNativeUuid(String nativeUuid) {
        this.nativeUuid = nativeUuid;
    }

    public void setAdZoneId(String adZoneId) {
        this.adZoneId = adZoneId;
    }

    public void setConfirmAgain(int confirmAgain) {
        this.confirmAgain = confirmAgain;
    }

    public void setNativeResponse(Object nativeResponse) {
        this.nativeResponse = nativeResponse;
    }

    public void setNativeListener(ModelListener nativeListener) {
        this.nativeListener = nativeListener;
    }

    public void setNativeModelListener(NativeModelListener nativeModelListener) {
        this.nativeModelListener = nativeModelListener;
    }
}
