package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

import java.util.List;

/**
 * One page of messages of a type. Order and location messages name a work order (orderid,
 * storeType 2 = fit order); inspection messages name a device (snnumber).
 */
public class MsgListModel extends BaseBean<List<MsgListModel.MsgListBean>> {

    public static class MsgListBean {
        private String info;
        private String mtime;
        private String orderid;
        private int storeType;
        private String snnumber;

        public String getInfo() {
            return info;
        }

        public String getMtime() {
            return mtime;
        }

        public String getOrderid() {
            return orderid;
        }

        public int getStoreType() {
            return storeType;
        }

        public String getSnnumber() {
            return snnumber;
        }
    }
}
