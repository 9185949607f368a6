package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

import java.util.List;

/**
 * Unread count per message type ("1" order, "2" location, "3" inspection, "4" notice) with the
 * latest message text and time of that type.
 */
public class MsgCountByTypeModel extends BaseBean<List<MsgCountByTypeModel.MsgCountByTypeBean>> {

    public static class MsgCountByTypeBean {
        private String type;
        private String count;
        private String info;
        private String mtime;

        public String getType() {
            return type;
        }

        public String getCount() {
            return count;
        }

        public String getInfo() {
            return info;
        }

        public String getMtime() {
            return mtime;
        }
    }
}
