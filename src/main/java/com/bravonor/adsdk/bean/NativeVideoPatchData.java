package com.bravonor.adsdk.bean;

import android.content.Context;

import com.bravonor.adsdk.Interface.NativeVideoPatchAdResponse;

/**
 * 贴片视频广告项：包装平台广告对象，unionType 为平台（如 "tx"）
 */
public class NativeVideoPatchData implements NativeVideoPatchAdResponse {
    private Context context;
    private Object nativeResponse;
    private String unionType;
    private String native_uuid;

    public NativeVideoPatchData(Context context, Object nativeResponse, String unionType) {
        this.context = context;
        this.nativeResponse = nativeResponse;
        this.unionType = unionType;
    }

    public String getNative_uuid() {
        return native_uuid;
    }

    public void setNative_uuid(String native_uuid) {
        this.native_uuid = native_uuid;
    }
}
