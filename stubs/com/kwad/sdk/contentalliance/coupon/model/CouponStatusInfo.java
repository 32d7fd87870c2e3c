// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.contentalliance.coupon.model;public class CouponStatusInfo implements com.kwad.sdk.core.response.kwai.a{}
