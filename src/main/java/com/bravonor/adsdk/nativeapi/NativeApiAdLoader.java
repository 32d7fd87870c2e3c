/*
 * Requests native ads from the SDK's ad API as soon as it is constructed and turns the reply into
 * NativeElementData2 objects that are handed to a NativeAdListener2. The network result comes back
 * through onReqSuccess or onReqFailed, which forward to the apiListener field. That listener
 * builds the elements and later receives show and click events from each element. It reports those
 * events to NativeListener with the response's seat, sends the item's notice URLs, and either
 * starts a download or opens AppActivity. Fields such as seat, apiData and nativeElement are
 * shared state: loading sets them and later events read them.
 */
package com.bravonor.adsdk.nativeapi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bravonor.adsdk.Interface.KjApiListener;
import com.bravonor.adsdk.Interface.KjApiNativeListener;
import com.bravonor.adsdk.Interface.NativeAdListener2;
import com.bravonor.adsdk.Interface.NativeListener;
import com.bravonor.adsdk.Utils.download;
import com.bravonor.adsdk.Utils.AdTypeUtils;
import com.bravonor.adsdk.Utils.NoticeSender;
import com.bravonor.adsdk.Utils.ResponseDecoder;
import com.bravonor.adsdk.Utils.ConfigReader;
import com.bravonor.adsdk.activity.AppActivity;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.bean.AdKjApiData;
import com.bravonor.adsdk.bean.FileInfo;
import com.bravonor.adsdk.bean.NativeElementData2;
import com.bravonor.adsdk.network.ApiRequester;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NativeApiAdLoader implements ReqCallBack<String> {

    private NativeAdListener2 adListener;
    private NativeListener nativeListener;
    private String placementId, slotId, positionTag;
    private Activity activity;
    private int adCount, sourceType;
    private AdKjApiData apiData;
    private AdKjApiData.AdKjApiItemData currentItem;
    private List<AdKjApiData.AdKjApiItemData> itemList;
    private String adTypeKey = "apiAd", mediaId;
    /**
     * Stays empty until a response with code "200" arrives, so errors reported before that carry
     * the tag "i_" alone.
     */
    private String seat = "";
    /**
     * Holds the last element built during loading, then whichever element most recently fired a
     * show or click; show and click reports read its UUID.
     */
    private NativeElementData2 nativeElement;
    private int downloadType;


    /**
     * Starts the network request at once. apiListener is already assigned here because field
     * initializers run before the constructor body, so a callback can safely reach it.
     */
    public NativeApiAdLoader(Activity activity, NativeAdListener2 adListener, NativeListener nativeListener, String placementId,
                             String slotId, String positionTag, int adCount, String mediaId, int sourceType, int downloadType) {
        this.activity = activity;
        this.adListener = adListener;
        this.nativeListener = nativeListener;
        this.placementId = placementId;
        this.slotId = slotId;
        this.positionTag = positionTag;
        this.adCount = adCount;
        this.sourceType = sourceType;
        this.mediaId = mediaId;
        this.downloadType = downloadType;
        requestAd();
    }

    @Override
    public void onReqSuccess(int requestType, String response) {
        // Only request type 13 is handled, matching the type requestAd sends; other types are
        // ignored.
        if (requestType == 13) {
            // The raw response is decoded before parsing; a null or failed parse is reported with
            // code "0".
            AdKjApiData data;
            try {
                data = new Gson().fromJson(ResponseDecoder.decode(response), AdKjApiData.class);
            } catch (JsonSyntaxException e) {
                data = null;
            }
            if (data != null) {
                // Only code "200" counts as success. Any other code, including null, takes the
                // error path, where "0" and a default message fill in whichever of code or message
                // is missing.
                if ("200".equals(data.getCode())) {
                    seat = data.getSeat();
                    apiListener.onAdLoadSucessApi(data);
                } else {
                    String code = "0";
                    String msg = "未知错误";
                    if (data.getCode() != null) {
                        code = data.getCode() + "";
                    }
                    if (data.getMsg() != null) {
                        msg = data.getMsg() + "";
                    }
                    apiListener.onAdErrorApi(code, msg);
                }
            } else {
                apiListener.onAdErrorApi("0", "返回的数据Gson解析出错");
            }
        }
    }

    @Override
    public void onReqFailed(int requestType, String error) {
        if (requestType == 13) {
            // A transport failure is treated as a timeout, which reportError tags with code "500".
            apiListener.onAdTimeoutApi(error);
        }
    }

    public KjApiListener apiListener = new KjApiListener() {
        @Override
        public void onAdLoadSucessApi(AdKjApiData bean) {
            apiData = bean;
            List<AdKjApiData.AdKjApiItemData> adms = apiData.getAdms();
            List<NativeElementData2> elements;
            if (adms != null && adms.size() > 0) {
                elements = new ArrayList<>();
                if (itemList != null && itemList.size() > 0)
                    itemList.clear();
                // Caps the list at adCount: with adCount 2 and five ads only the first two are
                // kept; with adCount 5 and three ads all three are.
                if (adCount < adms.size()) {
                    itemList = adms.subList(0, adCount);
                } else {
                    itemList = adms;
                }
                for (int i = 0; i < itemList.size(); i++) {
                    // A 32-character hex id (the UUID without its dashes) links this element's
                    // later show and click reports.
                    String uuid=UUID.randomUUID().toString().replaceAll("-","");
                    AdKjApiData.AdKjApiItemData itemData = itemList.get(i);
                    // Null entries are skipped, so fewer elements than items may be delivered.
                    if (itemData != null) {
                        final NativeElementData2 element = new NativeElementData2(activity, itemData, positionTag);
                        nativeElement = element;
                        nativeElement.setNative_uuid(uuid);
                        nativeElement.setOnKjApiNativeListener(new KjApiNativeListener() {
                            // The reports read nativeElement: point it at the element whose listener fired.
                            @Override
                            public void onClickKjApiListener(Object data) {
                                nativeElement = element;
                                apiListener.onAdClickApi(data);
                            }

                            @Override
                            public void onShowKjApiListener(Object data) {
                                nativeElement = element;
                                apiListener.onAdShowApi(null, data);
                            }
                        });
                        elements.add(nativeElement);
                    }
                }
                // Called even if every item was null, in which case the list is empty.
                adListener.reqSuccess(elements);
            } else {
                // A missing or empty ad list is reported as an error with an empty code.
                reportError("", "暂无广告数据");
            }
        }

        @Override
        public void onAdErrorApi(String code, String error) {
            reportError(code, error);
        }

        @Override
        public void onAdTimeoutApi(String error) {
            reportError("500", error);
        }

        @Override
        public void onAdShowApi(ViewGroup viewGroup, Object data) {
            // data is the item the element was built from. Its ad id must be numeric, because
            // Integer.parseInt throws on anything else.
            currentItem = (AdKjApiData.AdKjApiItemData) data;
            adListener.onADExposed();
            nativeListener.show("i_" + seat, Integer.parseInt(currentItem.getAdId()),"","",slotId,"xxl",nativeElement.getNative_uuid());
            if (currentItem.getCallbackNoticeUrls() != null) {
                NoticeSender.send(activity, currentItem.getCallbackNoticeUrls(), 14, currentItem.getMethod());
            }
        }

        @Override
        public void onAdClickApi(Object data) {
            currentItem = (AdKjApiData.AdKjApiItemData) data;
            adListener.onADClicked();
            nativeListener.click("i_" + seat,Integer.parseInt(currentItem.getAdId()),"","",slotId,"xxl",nativeElement.getNative_uuid());
            // Click notices are sent only when the item has at least one click URL.
            if (currentItem.getClickNoticeUrls() != null && currentItem.getClickNoticeUrls().length > 0) {
                // When the flag is "1", each click notice URL is rewritten through ConfigReader
                // before sending; a missing flag counts as not "1".
                if ("1".equals(currentItem.getIsClickDefine())) {
                    String[] clickUrls = new String[currentItem.getClickNoticeUrls().length];
                    for (int i = 0; i < currentItem.getClickNoticeUrls().length; i++) {
                        clickUrls[i] = ConfigReader.resolveClickUrl(currentItem.getClickNoticeUrls()[i]);
                    }
                    NoticeSender.send(activity, clickUrls, 14, currentItem.getMethod());
                } else {
                    NoticeSender.send(activity, currentItem.getClickNoticeUrls(), 14, currentItem.getMethod());
                }
            }
            // Download ads go to the downloader; any other ad opens its click URL in AppActivity.
            if ("1".equals(currentItem.getIsDownApp())) {
                // The APK name falls back to the target package when the app name is null or
                // empty.
                String apkName = TextUtils.isEmpty(currentItem.getAppName()) ? currentItem.getTargetPack() : currentItem.getAppName();
                // The file id is derived from the whole response's id, so every item from one
                // response shares it.
                FileInfo fileInfo = new FileInfo(AdTypeUtils.toFileId(apiData.getId()), currentItem.getClickUrl(), apkName,
                        0, 0, currentItem.getTargetPack(), currentItem.getBrandName(), currentItem.getIconUrl(), currentItem.getAppVersionName(), currentItem.getPermissions(), currentItem.getPrivacy());
                fileInfo.setMsg(placementId, "i_" + seat, "xxl");
                fileInfo.setAdKjApiItemData(currentItem);
                download.down(activity, fileInfo, downloadType);
            } else {
                Intent intent = new Intent(activity, AppActivity.class);
                intent.putExtra("bravonor_adUrl", currentItem.getClickUrl());
                intent.putExtra("bravonor_adTitle", currentItem.getAdName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);

            }
        }
    };

    // Builds the request parameters, encodes them and sends the ad request
    private void requestAd() {
        ApiRequester.postRequestType13(activity, ResponseDecoder.encode(ConfigReader.buildRequestParams(activity, adTypeKey, placementId, slotId)), this);
    }

    private void reportError(String code, String error) {
        // adListener hears the error only when mediaId is exactly the empty string, so a null
        // mediaId skips it, while nativeListener is always told. For example, a failed request
        // with "read timed out" reaches adListener as "500:read timed out".
        if ("".equals(mediaId))
            adListener.reqError(code + ":" + error);
        nativeListener.error("i_" + seat, error,mediaId,slotId,code,sourceType);
    }
}
