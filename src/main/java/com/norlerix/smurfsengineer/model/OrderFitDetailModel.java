/*
 * Holds the payload of a repair-order detail response: the class binds BaseBean's type parameter
 * to the single nested OrderFitDetailBean, whose fields are private and reachable only through
 * getters. Nothing in this class assigns a field, so every value comes from whatever fills the
 * object from outside, and any key missing from that source leaves its field null.
 */
package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

/**
 * 报修工单详情 (engineerOrderDetail)
 */
public class OrderFitDetailModel extends BaseBean<OrderFitDetailModel.OrderFitDetailBean> {

    /**
     * A read-only record of one order; each getter returns the stored reference with no default,
     * so any of them can return null and callers must check before use.
     */
    public static class OrderFitDetailBean {
        private String id;
        private String orderState;
        /**
         * storeType is text here, unlike the int storeType in MsgListBean, so a test for the
         * fit-order value must compare with the string "2", not the number 2.
         */
        private String storeType;
        private String industryName;
        private String deviceItem;
        private String brand;
        private String deviceType;
        private String snNumber;
        private String serverItemName;
        private String name;
        private String urgentPayment;
        /**
         * totalPrice, urgentPayment and price are Strings, so summing or comparing them needs
         * parsing first, and that parsing fails on null or non-numeric text.
         */
        private String totalPrice;
        private String phone;
        private String startTime;
        private String stopTime;
        private String address;
        private String description;
        private String imgUrl;
        private String protectDays;
        private String price;
        private String paymentTypeId;
        private String deferment;
        private String note;

        public String getId() {
            return id;
        }

        public String getOrderState() {
            return orderState;
        }

        public String getStoreType() {
            return storeType;
        }

        public String getIndustryName() {
            return industryName;
        }

        public String getDeviceItem() {
            return deviceItem;
        }

        public String getBrand() {
            return brand;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getSnNumber() {
            return snNumber;
        }

        public String getServerItemName() {
            return serverItemName;
        }

        public String getName() {
            return name;
        }

        public String getUrgentPayment() {
            return urgentPayment;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getPhone() {
            return phone;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getStopTime() {
            return stopTime;
        }

        public String getAddress() {
            return address;
        }

        public String getDescription() {
            return description;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getProtectDays() {
            return protectDays;
        }

        public String getPrice() {
            return price;
        }

        public String getPaymentTypeId() {
            return paymentTypeId;
        }

        public String getDeferment() {
            return deferment;
        }

        public String getNote() {
            return note;
        }
    }
}
