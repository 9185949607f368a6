/*
 * Holds banner content: a list of picture and link pairs plus one separate picture and link, each
 * pair being a faceImage and a url.
 */
package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

import java.util.List;

/**
 * Banner answer: banner=1 fills top (the turning pictures), banner=2 fills faceImage/url (one
 * advert).
 */
public class BannerBean extends BaseBean<BannerBean.BannerModel> {

    public static class BannerModel {
        private List<TopEntity> top;
        private String faceImage;
        private String url;

        public List<TopEntity> getTop() {
            return top;
        }

        public String getFaceImage() {
            return faceImage;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Has the same faceImage and url shape as BannerModel's own two fields, with one entry per
         * turning picture.
         */
        public static class TopEntity {
            private String faceImage;
            private String url;

            public String getFaceImage() {
                return faceImage;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
