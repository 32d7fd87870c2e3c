/*
 * Loads Kuaishou template feed ads and turns each one into a NativeModelData holding the view
 * rendered by the SDK, the source tag "ks" and a random id. The constructor saves its arguments
 * and starts the request at once. On success each ad gets playback settings and an interaction
 * listener. That listener forwards show, click and dislike to modelListener, and reports show and
 * click to stateListener along with the ad's id. Failures reach modelListener only when spareType
 * is empty, and they always reach stateListener.
 */
package com.bravonor.adsdk.kuaishou;

import android.content.Context;
import android.view.View;

import com.bravonor.adsdk.Interface.ModelListener;
import com.bravonor.adsdk.Interface.NativeModelListener;
import com.bravonor.adsdk.bean.NativeModelData;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class KsFeedLoader {

    private Context context;

    private NativeModelListener modelListener;

    private ModelListener stateListener;

    private String slotId;

    private int adNum;

    /**
     * Collects every NativeModelData built by this loader, and the whole list is then passed to
     * reqSuccess.
     */
    private ArrayList feedList = new ArrayList();

    /**
     * An empty string lets modelListener.reqError fire on failures; any other value limits failure
     * reports to stateListener.
     */
    private String spareType;

    private int attempt;

    public KsFeedLoader(Context context, String slotId, NativeModelListener modelListener, ModelListener stateListener, int adNum, String spareType, int attempt) {
        this.context = context;
        this.slotId = slotId;
        this.modelListener = modelListener;
        this.stateListener = stateListener;
        this.adNum = adNum;
        this.spareType = spareType;
        this.attempt = attempt;
        loadAd();
    }

    private void loadAd() {
        KsScene scene = new KsScene.Builder(Long.parseLong(slotId))
                .adNum(adNum)
                .build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                // modelListener.reqError gets only the message, while the SDK code i reaches
                // stateListener as a string.
                if("".equals(spareType)) {
                    modelListener.reqError(s);
                }
                stateListener.error("ks",s,spareType,slotId,i+"",attempt);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                if (list != null && !list.isEmpty()) {
                    for (int i = 0; i < list.size(); i++) {
                        NativeModelData data = new NativeModelData();
                        // bindFeedAd calls getFeedView again and passes that result to the
                        // modelListener callbacks; the view stored in data is the one fetched
                        // here.
                        View feedView = list.get(i).getFeedView(context);
                        KsFeedAd feedAd = list.get(i);
                        data.setView(feedView);
                        data.setSwitchAd("ks");
                        // Removing the hyphens from a 36-character UUID leaves 32 hex characters.
                        // The same id is sent later with the show and click reports for this
                        // entry.
                        data.setNativeUuid(UUID.randomUUID().toString().replaceAll("-", ""));
                        // Binding happens before reqSuccess, so the listeners are already attached
                        // when the caller receives the list.
                        bindFeedAd(feedAd, data);
                        feedList.add(data);
                    }
                    modelListener.reqSuccess(feedList);
                }else {
                    if("".equals(spareType)) {
                        modelListener.reqError("ad is null!");
                    }
                    // The empty-result path has no SDK code, so an empty string is passed in its
                    // place.
                    stateListener.error("ks","ad is null!",spareType,slotId,"",attempt);

                }
            }
        });
    }

    private void bindFeedAd(KsFeedAd ksFeedAd, NativeModelData data){

        ksFeedAd.setVideoPlayConfig(new KsAdVideoPlayConfig.Builder()
                .videoSoundEnable(false) //关闭视频声音
                .dataFlowAutoStart(false) //非WiFi环境下不自动播放
                .build());

        View feedView = ksFeedAd.getFeedView(context);
        ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onDownloadTipsDialogDismiss() {

            }
            @Override
            public void onDownloadTipsDialogShow() {

            }


            // A dislike is handled as a close: modelListener.onAdClose gets the view, and nothing
            // is reported to stateListener.
            @Override
            public void onDislikeClicked() {
                modelListener.onAdClose(feedView);
            }

            @Override
            public void onAdClicked() {
                modelListener.onAdClick(feedView);
                stateListener.click("ks",0,"","",slotId,"xxl",data.getNativeUuid());
            }

            @Override
            public void onAdShow() {
                modelListener.onAdShow(feedView);
                // Show and click reports both carry the "xxl" tag and the entry's uuid, which ties
                // them to the NativeModelData delivered in reqSuccess.
                stateListener.show("ks",0,"","",slotId,"xxl",data.getNativeUuid());
            }
        });
    }

}
