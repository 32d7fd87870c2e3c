// Stand-in for Tencent GDT's RewardVideoADListener: the callbacks of a RewardVideoAD.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public interface RewardVideoADListener {

    void onADLoad();

    void onADShow();

    void onADExpose();

    void onReward(Map<String, Object> map);

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onVideoCached();

    void onError(AdError error);
}
