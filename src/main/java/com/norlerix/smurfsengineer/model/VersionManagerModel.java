package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

/**
 * Newest app version: its number and the apk path on the host.
 */
public class VersionManagerModel extends BaseBean<VersionManagerModel.VersionManagerBean> {

    public static class VersionManagerBean {
        private String versionNo;
        private String url;

        public String getVersionNo() {
            return versionNo;
        }

        public String getUrl() {
            return url;
        }
    }
}
