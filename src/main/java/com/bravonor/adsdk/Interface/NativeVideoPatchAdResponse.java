package com.bravonor.adsdk.Interface;

public interface NativeVideoPatchAdResponse {
}
