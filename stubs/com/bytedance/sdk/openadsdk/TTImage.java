// Stand-in for Pangle/CSJ (ByteDance)'s TTImage: an image of a feed ad, by URL.
package com.bytedance.sdk.openadsdk;

public class TTImage {

    private final String imageUrl;

    TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
