/*
 * Sends HTTP requests through ApiHttpClient, each tagged with a numeric request type that is
 * passed on unchanged. The postRequestType methods wrap a caller's string under the single form
 * key "params" and post it to the relative path "api/" with the type in their name. Other methods
 * take or build full addresses: one packs common parameters into a single encoded p value, one
 * stamps a shared timestamp, and two send each non-empty address of a list or array. Every method
 * hands ApiHttpClient the application context rather than the caller's, and results reach the
 * caller only through the given callback.
 */
package com.bravonor.adsdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.bravonor.adsdk.Utils.CommonParams;
import com.bravonor.adsdk.Utils.ParamKeys;
import com.bravonor.adsdk.api.Interface.ReqCallBack;
import com.bravonor.adsdk.api.util.ApiHttpClient;
import com.bravonor.adsdk.global.GlobalConstants;
import com.bravonor.adsdk.codec.UrlSigner;

import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;

public class ApiRequester {

    /**
     * 记录明文请求地址，并以编码后的参数p发起GET请求
     */
    public static void getSigned(String remoteUrl,final String tag, Context context, final ReqCallBack<String> callBack){
        // The common parameters come back as a sorted map, so the query string lists keys in key
        // order; the remote url is added as one more entry before the string is built.
        SortedMap<String,String> params = CommonParams.getCommonParams(context.getApplicationContext());

        params.put(ParamKeys.REMOTE_URL,remoteUrl);
        String url = UrlSigner.toQueryString(params);
        // The readable, unencoded query is kept in a global before encoding, while the request
        // itself carries only the encoded form.
        GlobalConstants.JH_REQUEST_URL = GlobalConstants.HOSTNAME_JH + "?" + url;
        url = UrlSigner.encodeParams(url);
        // The whole encoded query becomes the single parameter p, giving HOSTNAME_JH?p= followed
        // by the encoded text.
        url = GlobalConstants.HOSTNAME_JH + "?p=" + url;

        ApiHttpClient.get(context.getApplicationContext(),7,url,tag,callBack);
    }

    /**
     * Sends requestStr as the form field params to api/ with type 6; the other postRequestType
     * methods differ only in the type number.
     */
    public static void postRequestType6(Context context, String requestStr, final ReqCallBack<String> callBack) {

        HashMap<String,String> map =new HashMap<>();
        map.put("params",requestStr);
        ApiHttpClient.post(context.getApplicationContext(),6,"api/",map,callBack);
    }

    public static void postRequestType10(Context context, String requestStr, final ReqCallBack<String> callBack){
        HashMap<String,String> map =new HashMap<>();
        map.put("params",requestStr);
        ApiHttpClient.post(context.getApplicationContext(),10,"api/",map,callBack);
    }

    public static void postRequestType13(Context context, String requestStr, final ReqCallBack<String> callBack) {
        HashMap<String,String> map =new HashMap<>();
        map.put("params",requestStr);
        ApiHttpClient.post(context.getApplicationContext(),13,"api/",map,callBack);
    }

    public static void postRequestType11(Context context, String requestStr, final ReqCallBack<String> callBack) {
        HashMap<String,String> map =new HashMap<>();
        map.put("params",requestStr);
        ApiHttpClient.post(context.getApplicationContext(),11,"api/",map,callBack);
    }

    public static void postRequestType0(Context context,String requestStr, final ReqCallBack<String> callBack) {
        HashMap<String,String> map =new HashMap<>();
        map.put("params",requestStr);
        ApiHttpClient.post(context.getApplicationContext(),0,"api/",map,callBack);
    }

    public static void postRequestType3(Context context,String requestStr, final ReqCallBack<String> callBack) {
        HashMap<String,String> map =new HashMap<>();
        map.put("params",requestStr);
        ApiHttpClient.post(context.getApplicationContext(),3,"api/",map,callBack);
    }

    public static void postRequestType2(Context context,String requestStr, final ReqCallBack<String> callBack) {
        HashMap<String,String> map =new HashMap<>();
        map.put("params",requestStr);
        ApiHttpClient.post(context.getApplicationContext(),2,"api/",map,callBack);
    }

    public static void postRequestType4(Context context,String requestStr, final ReqCallBack<String> callBack) {
        HashMap<String,String> map =new HashMap<>();
        map.put("params",requestStr);
        ApiHttpClient.post(context.getApplicationContext(),4,"api/",map,callBack);
    }

    public static void postRequestType9(Context context,String requestStr, final ReqCallBack<String> callBack) {
        HashMap<String,String> map =new HashMap<>();
        map.put("params",requestStr);
        ApiHttpClient.post(context.getApplicationContext(),9,"api/",map,callBack);
    }

    public static void postRequestType5(Context context,String requestStr, final ReqCallBack<String> callBack) {
        HashMap<String,String> map =new HashMap<>();
        map.put("params",requestStr);
        ApiHttpClient.post(context.getApplicationContext(),5,"api/",map,callBack);
    }

    /**
     * 记录请求时间戳，对每个生成的地址发起GET请求
     */
    public static void getWithTimestamp(Context context, String [] urls,final String tag,final ReqCallBack<String> callBack) {
        // Set once before the loop, so every request built below shares this one timestamp value
        // in the global.
        GlobalConstants.JH_TS = System.currentTimeMillis() +"";
        // Each entry gets its own request with type 8 and the same callback; an empty urls array sends nothing.
        for (int i = 0; i < urls.length; i++) {
            String url = CommonParams.buildTimestampUrl(context.getApplicationContext(),urls[i]);
            ApiHttpClient.get(context.getApplicationContext(),8,url,tag,callBack);
        }
    }

    /**
     * 逐条上报列表中的非空地址
     */
    public static void postPengTaiList(Context context,List<String> urls, final ReqCallBack<String> callBack){
        // Entries that are null or empty are skipped; each other entry is posted on its own with
        // type 12 and the same callback, and a null list throws.
        for (int i = 0; i < urls.size(); i++) {
            if(!TextUtils.isEmpty(urls.get(i))) {
                ApiHttpClient.postPengTai(context.getApplicationContext(),12,urls.get(i),callBack);
            }
        }
    }

    /**
     * 按method以POST或GET逐条请求非空地址
     */
    public static void requestBravonorApi(Context context,String [] urls,int type,String method, final ReqCallBack<String> callBack){
        for (int i = 0; i < urls.length; i++) {
            if(!TextUtils.isEmpty(urls[i])){
                // Only the exact, case-sensitive string POST selects a post; any other value, such
                // as post or GET, sends a GET, and a null method throws.
                if(method.equals("POST")){
                    ApiHttpClient.postBravonorApi(context.getApplicationContext(),type,urls[i],callBack);
                }else {
                    ApiHttpClient.getBravonorApi(context.getApplicationContext(), type, urls[i], callBack);
                }
            }
        }
    }

    /**
     * Same wrapping as the other postRequestType methods, with type 1.
     */
    public static void postRequestType1(Context context,String requestStr, final ReqCallBack<String> callBack) {
        HashMap<String,String> map =new HashMap<>();
        map.put("params",requestStr);
        ApiHttpClient.post(context.getApplicationContext(),1,"api/",map,callBack);
    }
}
