/*
 * Wraps a platform video-patch ad for the NativeVideoPatchAdResponse interface. It reuses
 * NativeElementData3's constructor for the context, platform object and platform tag, and adds
 * only a uuid that the caller sets after construction.
 */
package com.bravonor.adsdk.bean;

import android.content.Context;

import com.bravonor.adsdk.Interface.NativeVideoPatchAdResponse;

/**
 * 贴片视频广告项：包装平台广告对象，unionType 为平台（如 "tx"），绑定与展示同 NativeElementData3
 */
public class NativeVideoPatchData extends NativeElementData3 implements NativeVideoPatchAdResponse {
    private String native_uuid;

    public NativeVideoPatchData(Context context, Object nativeResponse, String unionType) {
        super(context, nativeResponse, unionType);
    }

    public String getNative_uuid() {
        return native_uuid;
    }

    public void setNative_uuid(String native_uuid) {
        this.native_uuid = native_uuid;
    }
}
