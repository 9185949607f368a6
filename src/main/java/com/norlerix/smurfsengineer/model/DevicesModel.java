/*
 * Holds one device record as text. It has the device's id and its store's id and name, an address
 * and phone, the brand and model, two serial codes, factory and warranty dates, a time and upper
 * and lower limits.
 */
package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

import java.io.Serializable;

/**
 * 设备详情 (getDeviceInfo, getDeviceDetail; list rows of getDeviceList)
 */
public class DevicesModel extends BaseBean<DevicesModel.DevicesBean> {

    /**
     * Passed between screens as the Serializable "bean" extra.
     */
    public class DevicesBean implements Serializable {
        /**
         * id identifies the device itself; storeid links it to its store.
         */
        private String id;
        private String storeid;
        private String name;//门店名称
        private String address;
        private String phone;
        private String brand;
        private String model;
        /**
         * snnumber and sncode are separate values, so code that needs the device's SN reads
         * snnumber.
         */
        private String snnumber;
        private String sncode;//设备编码
        private String leavetime;//出厂时间
        private String protecttime;//过保时间
        private String time;
        private String upLimit;
        private String lowLimit;

        /**
         * No setters exist, so the app cannot change these values through this class; they only
         * travel between screens as delivered.
         */
        public String getId() {
            return id;
        }

        public String getStoreid() {
            return storeid;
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

        public String getBrand() {
            return brand;
        }

        public String getModel() {
            return model;
        }

        public String getSnnumber() {
            return snnumber;
        }

        public String getSncode() {
            return sncode;
        }

        public String getLeavetime() {
            return leavetime;
        }

        public String getProtecttime() {
            return protecttime;
        }

        public String getTime() {
            return time;
        }

        public String getUpLimit() {
            return upLimit;
        }

        public String getLowLimit() {
            return lowLimit;
        }
    }
}
