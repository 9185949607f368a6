/*
 * Holds the payload of a signed work-order detail response as one WorkOrderDetailBean: order
 * identity and state, store and address, the device, appointment and warranty times, payment type,
 * two name/phone pairs, repair time and pictures. Every field is private text reachable only by
 * getter, so none has a default and any may be null.
 */
package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

/**
 * 签约工单详情 (getWorkOrder)
 */
public class WorkOrderDetailsModel extends BaseBean<WorkOrderDetailsModel.WorkOrderDetailBean> {

    /**
     * Field names here are all lower case, unlike the camelCase names in OrderFitDetailBean, so
     * the two detail beans cannot be swapped even where names look alike, such as snnumber and
     * snNumber.
     */
    public static class WorkOrderDetailBean {
        /**
         * id and orderid are separate values; nothing in this class derives one from the other.
         */
        private String id;
        private String orderid;
        private String orderstate;
        private String deferment;
        private String feedbackinfo;
        private String repairlocationstatus;
        private String storename;
        private String address;
        private String brand;
        private String model;
        private String snnumber;
        private String sncode;
        private String deviceid;
        private String appointmenttime;
        private String protecttime;
        private String info;
        private String paytype;
        /**
         * name/phone and byname/byphone are two independent contact pairs; each pair is filled on
         * its own and either may be missing.
         */
        private String name;
        private String phone;
        private String byname;
        private String byphone;
        private String repairtime;
        private String imgurl;

        public String getId() {
            return id;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getOrderstate() {
            return orderstate;
        }

        public String getDeferment() {
            return deferment;
        }

        public String getFeedbackinfo() {
            return feedbackinfo;
        }

        public String getRepairlocationstatus() {
            return repairlocationstatus;
        }

        public String getStorename() {
            return storename;
        }

        public String getAddress() {
            return address;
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

        public String getDeviceid() {
            return deviceid;
        }

        public String getAppointmenttime() {
            return appointmenttime;
        }

        public String getProtecttime() {
            return protecttime;
        }

        public String getInfo() {
            return info;
        }

        public String getPaytype() {
            return paytype;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getByname() {
            return byname;
        }

        public String getByphone() {
            return byphone;
        }

        public String getRepairtime() {
            return repairtime;
        }

        public String getImgurl() {
            return imgurl;
        }
    }
}
