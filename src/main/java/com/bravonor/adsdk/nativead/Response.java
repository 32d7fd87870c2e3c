/*
 * Top-level reply parsed by Gson from the decoded JSON; the short keys b, a and c map to code,
 * message and the ad list.
 */
package com.bravonor.adsdk.nativead;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Response {
    @SerializedName("b")
    private String code;
    @SerializedName("a")
    private String message;
    @SerializedName("c")
    private List<AdmResponse> ads;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<AdmResponse> getAds() {
        return ads;
    }
}
