/*
 * Serializable model that Gson fills from the JSON string in AdmResponse.adm, with nested types
 * for assets, the click link and extra tracker lists. It has no @SerializedName annotations, so
 * JSON keys must match field names exactly, for example "imptrackers" and "clicktrackers".
 * NativeAdRequest reads it when building native elements: it posts link.clicktrackers on a click
 * and imptrackers on an exposure, each only when the list is non-null and non-empty. Lists and
 * nested objects stay null when the JSON omits them, so readers check for null before use.
 */
package com.bravonor.adsdk.nativead;

import java.io.Serializable;
import java.util.List;

public class AdmBean implements Serializable {

    private AdExt ext;

    /**
     * Impression tracker URLs, posted as one batch when the element reports an exposure.
     */
    private List<String> imptrackers;

    /**
     * Creative parts of the ad; each entry carries an image, a title or both.
     */
    private List<AdmBean.AdmAsset> assets;

    /**
     * Click destination and click trackers; NativeAdRequest checks it for null before reading it.
     */
    private AdmBean.Link link;

    public AdExt getExt() {
        return ext;
    }

    public void setExt(AdExt ext) {
        this.ext = ext;
    }

    public List<String> getImptrackers() {
        return imptrackers;
    }

    public void setImptrackers(List<String> imptrackers) {
        this.imptrackers = imptrackers;
    }

    public List<AdmBean.AdmAsset> getAssets() {
        return assets;
    }

    public void setAssets(List<AdmBean.AdmAsset> assets) {
        this.assets = assets;
    }

    public AdmBean.Link getLink() {
        return link;
    }

    public void setLink(AdmBean.Link link) {
        this.link = link;
    }
    /**
     * Download and install tracker URL lists, kept apart from the impression and click trackers.
     */
    public static class AdExt implements Serializable{
        private List<String> downloadtrackers;

        private List<String> installtrackers;

        public List<String> getDownloadtrackers() {
            return downloadtrackers;
        }

        public void setDownloadtrackers(List<String> downloadtrackers) {
            this.downloadtrackers = downloadtrackers;
        }

        public List<String> getInstalltrackers() {
            return installtrackers;
        }

        public void setInstalltrackers(List<String> installtrackers) {
            this.installtrackers = installtrackers;
        }
    }
    /**
     * Click target: url is the main destination, fallback a second address, and clicktrackers the
     * URLs posted on each click.
     */
    public static class Link implements Serializable {
        private String url;

        private String fallback;

        /**
         * Posted on each click, but only when the list is non-empty.
         */
        private List<String> clicktrackers;

        private AdmBean.Link.LinkExt ext;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFallback() {
            return fallback;
        }

        public void setFallback(String fallback) {
            this.fallback = fallback;
        }

        public List<String> getClicktrackers() {
            return clicktrackers;
        }

        public void setClicktrackers(List<String> clicktrackers) {
            this.clicktrackers = clicktrackers;
        }

        public AdmBean.Link.LinkExt getExt() {
            return ext;
        }

        public void setExt(AdmBean.Link.LinkExt ext) {
            this.ext = ext;
        }

        /**
         * Link extension holding a version code kept as a string.
         */
        public static class LinkExt implements Serializable{
            private String versioncode;

            public String getVersioncode() {
                return versioncode;
            }

            public void setVersioncode(String versioncode) {
                this.versioncode = versioncode;
            }
        }
    }

    /**
     * One creative asset; id and required are plain ints and stay 0 when the JSON leaves them out.
     */
    public static class AdmAsset implements Serializable {
        private int id;

        private int required;

        private AdmBean.AdmAsset.Image img;

        private AdmBean.AdmAsset.Title title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getRequired() {
            return required;
        }

        public void setRequired(int required) {
            this.required = required;
        }

        public AdmBean.AdmAsset.Image getImg() {
            return img;
        }

        public void setImg(AdmBean.AdmAsset.Image img) {
            this.img = img;
        }

        public AdmBean.AdmAsset.Title getTitle() {
            return title;
        }

        public void setTitle(AdmBean.AdmAsset.Title title) {
            this.title = title;
        }

        /**
         * Text asset wrapper holding a single string.
         */
        public static class Title implements Serializable{
            private String text;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }

        /**
         * Image asset; w and h are ints and read as 0 when the JSON omits them.
         */
        public static class Image implements Serializable{
            private String url;

            private int w;

            private int h;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getW() {
                return w;
            }

            public void setW(int w) {
                this.w = w;
            }

            public int getH() {
                return h;
            }

            public void setH(int h) {
                this.h = h;
            }


        }
    }
}
