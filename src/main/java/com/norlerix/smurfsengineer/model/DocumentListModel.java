package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

import java.util.List;

/**
 * One page of study documents; url is relative to ConstantsAPI.HostDebug, size is in bytes.
 */
public class DocumentListModel extends BaseBean<List<DocumentListModel.DocumentBean>> {

    public static class DocumentBean {
        private String id;
        private String name;
        private long size;
        private String url;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public long getSize() {
            return size;
        }

        public String getUrl() {
            return url;
        }
    }
}
