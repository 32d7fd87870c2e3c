// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.contentalliance.coupon.model;public class ActivityInfo implements com.kwad.sdk.core.response.kwai.a{}
