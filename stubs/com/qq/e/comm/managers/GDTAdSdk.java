// Stand-in for Tencent GDT's GDTAdSdk: initialisation always succeeds.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }
}
