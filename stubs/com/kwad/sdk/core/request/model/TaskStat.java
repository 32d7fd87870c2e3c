// Stand-in for a Kuaishou SDK internal type.
package com.kwad.sdk.core.request.model;public class TaskStat implements com.kwad.sdk.core.response.kwai.a{}
