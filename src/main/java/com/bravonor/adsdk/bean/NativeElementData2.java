/*
 * Adapts a platform native ad, wrapped by NativeElementData3, to the feed listeners. The
 * constructor installs two listeners on the base class. Exposure and click from
 * KjInterstitialADListener go to NativeAdListener2, and show and click from AdStateListener go to
 * NativeListener, tagged "xxl" and carrying this ad's uuid. The load, dismiss, failure and error
 * callbacks are dropped.
 */
package com.bravonor.adsdk.bean;

import android.content.Context;

import com.bravonor.adsdk.Interface.AdStateListener;
import com.bravonor.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Interface.NativeListener;

//信息流原生广告：平台适配与插屏的NativeElementData3相同，展示和点击回调给信息流的监听（带本条广告的uuid）
public class NativeElementData2 extends NativeElementData3 {

    private String native_uuid;
    private NativeAdListener2 nativeAdListener2;
    private NativeListener nativeListener;

    public NativeElementData2(Context context, Object nativeResponse, String unionType) {
        super(context, nativeResponse, unionType);
        // Both listener fields are used without a null check, so setNativeAdListener2 and
        // setNativeElementListener must be called before the base class reports a show or click.
        setKjInterstitialADListener(new KjInterstitialADListener() {
            @Override
            public void onAdLoadComplete() {

            }

            @Override
            public void onAdShow() {
                nativeAdListener2.onADExposed();
            }

            @Override
            public void onAdClick() {
                nativeAdListener2.onADClicked();
            }

            @Override
            public void onAdDismiss() {

            }

            @Override
            public void onFailed(String msg) {

            }
        });
        setAdStateListener(new AdStateListener() {
            @Override
            public void show(String adType, String slotId, String zoneId, int attempt) {
                // native_uuid is read when the callback fires, so a uuid set after construction
                // still reaches the report; adId is fixed at 0, and zoneId and attempt are not
                // passed on.
                nativeListener.show(adType, 0, "", "", slotId, "xxl", native_uuid);
            }

            @Override
            public void click(String adType, String slotId, String zoneId, int attempt) {
                nativeListener.click(adType, 0, "", "", slotId, "xxl", native_uuid);
            }

            @Override
            public void error(String adType, String msg, String spareType, String slotId, String code, int attempt) {

            }
        });
    }

    public String getNative_uuid() {
        return native_uuid;
    }

    public void setNative_uuid(String native_uuid) {
        this.native_uuid = native_uuid;
    }

    public void setNativeAdListener2(NativeAdListener2 nativeAdListener2) {
        this.nativeAdListener2 = nativeAdListener2;
    }

    public void setNativeElementListener(NativeListener nativeListener) {
        this.nativeListener = nativeListener;
    }
}
