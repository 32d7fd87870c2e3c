/*
 * One ad entry from the "c" list of Response, holding ids, a price, a bundle and the raw adm
 * string. The adm string is itself JSON, and getAdmBean turns it into an AdmBean on demand.
 */
package com.bravonor.adsdk.nativead;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

public class AdmResponse implements Serializable {
    private String adid;
    private String crid;
    private String impid;
    private String id;
    /**
     * Stored as an int, so a fractional price in the JSON would not fit this field.
     */
    private int price;
    private String bundle;
    private String adm;
    private AdmBean admBean;

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getCrid() {
        return crid;
    }

    public void setCrid(String crid) {
        this.crid = crid;
    }

    public String getImpid() {
        return impid;
    }

    public void setImpid(String impid) {
        this.impid = impid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getBundle() {
        return bundle;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public String getAdm() {
        return adm;
    }

    public void setAdm(String adm) {
        this.adm = adm;
    }

    /**
     * Parses adm again on every call and overwrites any bean set through setAdmBean; a null or
     * empty adm returns null, and malformed JSON makes Gson throw.
     */
    public AdmBean getAdmBean() {
        if (TextUtils.isEmpty(getAdm())) {
            return null;
        }
        admBean = new Gson().fromJson(getAdm(), AdmBean.class);

        return admBean;
    }

    public void setAdmBean(AdmBean admBean) {
        this.admBean = admBean;
    }
}
