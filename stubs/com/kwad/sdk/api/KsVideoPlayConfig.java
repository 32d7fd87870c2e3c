// Stand-in for the Kuaishou ad SDK's com.kwad.sdk.api.KsVideoPlayConfig: play settings passed when an
// interstitial, full-screen or reward video is shown (sound, landscape).
package com.kwad.sdk.api;

public class KsVideoPlayConfig {

    private final boolean videoSoundEnable;
    private final boolean showLandscape;

    private KsVideoPlayConfig(boolean videoSoundEnable, boolean showLandscape) {
        this.videoSoundEnable = videoSoundEnable;
        this.showLandscape = showLandscape;
    }

    public static class Builder {
        private boolean videoSoundEnable = true;
        private boolean showLandscape;

        public Builder videoSoundEnable(boolean enable) {
            this.videoSoundEnable = enable;
            return this;
        }

        public Builder showLandscape(boolean landscape) {
            this.showLandscape = landscape;
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig(videoSoundEnable, showLandscape);
        }
    }
}
