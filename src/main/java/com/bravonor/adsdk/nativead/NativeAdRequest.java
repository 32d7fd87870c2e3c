/*
 * Requests native ads from the ad server and turns the reply into NativeElementData2 elements for
 * reqListener. The constructor sends the request at once, and ApiRequester answers through this
 * object's ReqCallBack methods, which act only on reqType 11. A successful reply is decoded,
 * parsed into Response, capped at maxCount ads, and each usable ad gets a fresh id plus click and
 * exposure callbacks. Those callbacks report to both listeners and post tracker URLs, passing this
 * object as the callback again. Errors always reach eventListener, but reach reqListener only when
 * placeId is empty.
 */
package com.bravonor.adsdk.nativead;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.Utils.AdTypeUtils;
import com.bravonor.adsdk.Utils.CommonParams;
import com.bravonor.adsdk.Utils.ResponseDecoder;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.NativeAdResponse2;
import com.bravonor.adsdk.bean.NativeElementData2;
import com.bravonor.adsdk.network.ApiRequester;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NativeAdRequest implements ReqCallBack {

    private Activity activity;
    private NativeAdListener2 reqListener;
    private NativeListener eventListener;
    private String appId;
    private String adSlotId;
    private String slotTag;
    private int maxCount;
    /**
     * Holds the ads kept from the latest reply after the maxCount cap.
     */
    private List<AdmResponse> adList ;
    private String placeId;
    /**
     * Source tag sent in every request built by CommonParams.buildParams.
     */
    private String admSource="cptadm";
    private int adType;
    public NativeAdRequest(Activity activity, NativeAdListener2 reqListener, NativeListener eventListener, String adSlotId, String appId, String slotTag, int maxCount, String placeId, int adType){

        this.activity = activity;
        this.reqListener = reqListener;
        this.eventListener = eventListener;
        this.appId = appId;
        this.adSlotId = adSlotId;
        this.slotTag = slotTag;
        this.maxCount = maxCount;
        this.placeId = placeId;
        this.adType = adType;
        requestAds();
    }
    @Override
    public void onReqFailed(int reqType, String reqMsg) {
        // Any other reqType, such as a tracker post result, is ignored here.
        if (reqType==11) {
            // An empty placeId marks a request whose caller should hear the error directly.
            if("".equals(placeId)){
                reqListener.reqError(reqMsg);
            }
            eventListener.error("pt",reqMsg,placeId,"","",adType);
        }
    }

    @Override
    public void onReqSuccess(int reqType, Object data) {
        if (reqType == 11){
            // The payload is encoded on the wire, so it is decoded before parsing.
            String jsonString = ResponseDecoder.decode(data.toString());
            Response response = new Gson().fromJson(jsonString,Response.class);
            // A null parse result, for example from an empty decoded string, ends the handling
            // with no callback at all.
            if (response!=null){
                // Success is the string "200", compared as text rather than as a number.
                if("200".equals(response.getCode())){
                    if (response.getAds() != null){
                        List<NativeAdResponse2> elements = new ArrayList<>();
                        // Empties the previous reply's list before it is replaced.
                        if (adList != null && adList.size()>0){
                            adList.clear();
                        }
                        // Caps the list: with maxCount 3 and 5 ads, subList(0,3) keeps the first
                        // three; with 2 ads both are kept.
                        if (maxCount<response.getAds().size()){
                            adList = response.getAds().subList(0,maxCount);
                        }else {
                            adList = response.getAds();
                        }
                        for (int i = 0; i < adList.size(); i++) {
                            // One 32-character id per ad, generated even for ads that are skipped
                            // below.
                            String nativeUuid= UUID.randomUUID().toString().replaceAll("-","");//去掉-
                            AdmResponse ad =adList.get(i);
                            // Null ads and ads whose adm yields no bean are skipped, so elements
                            // can be shorter than adList.
                            if (ad!=null){
                                AdmBean admBean =ad.getAdmBean();
                            if (admBean!=null){
                                NativeElementData2  nativeElementData = new NativeElementData2(activity,ad,"pt");
                                nativeElementData.setNative_uuid(nativeUuid);
                                // The callbacks capture this ad, its bean and its element, so each
                                // element reports its own crid, uuid and trackers.
                                nativeElementData.setPengTaiNativeResponse(new PengTaiNativeResponse() {
                                    @Override
                                    public void onClicked() {
                                        reqListener.onADClicked();
                                        // The crid is converted for reporting, and the uuid links
                                        // this click to the exposure reported for the same
                                        // element.
                                        eventListener.click("pt", AdTypeUtils.convertId(ad.getCrid()),"","",slotTag,"xxl",nativeElementData.getNative_uuid());

                                        if (admBean.getLink() != null) {
                                            // Click trackers are posted only when a link exists
                                            // and its list is non-empty.
                                            if (admBean.getLink().getClicktrackers() != null&&admBean.getLink().getClicktrackers().size() > 0) {
                                                reportTrackers(admBean.getLink().getClicktrackers());
                                            }
                                            if (!TextUtils.isEmpty(admBean.getLink().getFallback())) {

                                            }
                                        }

                                    }

                                    @Override
                                    public void onExposed() {
                                        reqListener.onADExposed();
                                        // Reports the exposure with the same converted crid and
                                        // uuid that a click on this element would use.
                                        eventListener.show("pt",AdTypeUtils.convertId(ad.getCrid()),"","",slotTag,"xxl",nativeElementData.getNative_uuid());

                                        if (admBean.getImptrackers()!=null&&admBean.getImptrackers().size()>0){
                                            reportTrackers(admBean.getImptrackers());
                                        }

                                    }

                                });
                                elements.add(nativeElementData);
                            }
                            }
                        }
                        // Called even when every ad was skipped, in which case the list is empty.
                        reqListener.reqSuccess(elements);
                    }else {
                        // Defaults apply when the server leaves out the message or the code,
                        // giving "0:未知错误" to reqListener.
                        String msg = "未知错误";
                        String code = "0";
                        if (response.getMessage()!=null){
                            msg = response.getMessage();
                        }
                        if (response.getCode() != null){
                            code = response.getCode();
                        }
                        if("".equals(placeId)){
                            // reqListener gets "code:msg", while eventListener gets the message
                            // and code as separate arguments.
                            reqListener.reqError(code+":"+msg);
                        }
                        eventListener.error("pt",msg,placeId,"",code,adType);
                    }
                }else{
                    // A non-200 code is reported in the same way as a 200 reply with no ad list.
                    String msg = "未知错误";
                    String code = "0";
                    if (response.getMessage()!=null){
                        msg = response.getMessage();
                    }
                    if (response.getCode() != null){
                        code = response.getCode();
                    }
                    if("".equals(placeId)){
                        reqListener.reqError(code+":"+msg);
                    }
                    eventListener.error("pt",msg,placeId,"",code,adType);

                }
            }

        }
    }

    private void requestAds() {
        // Parameters are built, encoded and posted, and the reply comes back to onReqSuccess or
        // onReqFailed as reqType 11.
        ApiRequester.postRequestType11(activity,ResponseDecoder.encode(CommonParams.buildParams(activity,admSource,adSlotId,appId,slotTag)),this);
    }
    private void reportTrackers(List<String> trackers){
        // The whole list is posted in one call, and this object is passed as its callback.
        ApiRequester.postPengTaiList(activity,trackers,this);
    }

}
