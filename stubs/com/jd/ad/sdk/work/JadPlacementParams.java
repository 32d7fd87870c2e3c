// Stand-in for the JD ad SDK's JadPlacementParams (placement id and slot options). The stand-in ads use the
// placement id and, for the splash, the skip time; the other options are accepted and not used.
package com.jd.ad.sdk.work;

public class JadPlacementParams {
    private String placementId;
    private int skipTime;

    private JadPlacementParams() {
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public static class Builder {
        private final JadPlacementParams params = new JadPlacementParams();

        public Builder() {
        }

        public Builder setPlacementId(String placementId) {
            params.placementId = placementId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setSize(float width, float height) {
            return this;
        }

        public Builder setCloseHide(boolean closeHide) {
            return this;
        }

        public Builder setTolerateTime(float tolerateTime) {
            return this;
        }

        /** Seconds the splash stays before it ends. */
        public Builder setSkipTime(int skipTime) {
            params.skipTime = skipTime;
            return this;
        }

        public JadPlacementParams build() {
            return params;
        }
    }
}
