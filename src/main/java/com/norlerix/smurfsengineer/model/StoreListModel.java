/*
 * The payload is a list of StoreListBean rows; the fault-type list reuses the same id/name shape,
 * where address and phone stay null if the response lacks them.
 */
package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

import java.util.List;

/**
 * 门店列表 (also the id/name rows of the fault type list)
 */
public class StoreListModel extends BaseBean<List<StoreListModel.StoreListBean>> {

    public static class StoreListBean {
        private String id;
        private String name;
        private String address;
        private String phone;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getPhone() {
            return phone;
        }
    }
}
