// Stand-in for Baidu Mobads' RequestParameters (feed request options); the callers set none.
package com.baidu.mobads.sdk.api;

public class RequestParameters {

    private RequestParameters() {
    }

    public static class Builder {
        public Builder() {
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
