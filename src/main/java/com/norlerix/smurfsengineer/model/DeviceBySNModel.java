package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

/**
 * A customer device found by its SN: the store it stands in, its model and SN.
 */
public class DeviceBySNModel extends BaseBean<DeviceBySNModel.DeviceBySNBean> {

    public static class DeviceBySNBean {
        private String name;
        private String model;
        private String snnumber;

        public String getName() {
            return name;
        }

        public String getModel() {
            return model;
        }

        public String getSnnumber() {
            return snnumber;
        }
    }
}
