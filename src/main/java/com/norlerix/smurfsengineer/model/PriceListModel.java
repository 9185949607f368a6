/*
 * Fixes BaseBean's type parameter to a holder that pairs a price string with a list of entries.
 * Each entry describes one work order: its workorderid and orderid, brand model, state, store
 * name, sign, send and appointment times, its own price, an int deferment and an untyped imgurl.
 * Entries are plain beans with no validation. Some of their fields are public as well as reachable
 * through accessors, so both routes read and write the same value. The holder-level price and each
 * entry's price are separate fields.
 */
package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

import java.util.List;

public class PriceListModel extends BaseBean<PriceListModel.PriceListBean> {
    public static class PriceListBean {

        /**
         * Null until setList is called or the field is filled by other code.
         */
        private List<ListBean> list;

        /**
         * Holder-level price, independent of the price field inside each ListBean.
         */
        private String price;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Mixes public fields (sendtime, deferment, imgurl) with private ones. The public ones
         * also have getters and setters, so direct access and accessor calls touch the same
         * storage.
         */
        public static class ListBean {
            public String sendtime;

            public String getWorkorderid() {
                return workorderid;
            }

            public void setWorkorderid(String workorderid) {
                this.workorderid = workorderid;
            }

            private String workorderid;

            public String getOrderid() {
                return orderid;
            }

            public void setOrderid(String orderid) {
                this.orderid = orderid;
            }

            /**
             * orderid and workorderid are separate fields with their own accessors; setting one
             * never changes the other.
             */
            private String orderid;
            private String brandmodel;
            private String orderstate;
            private String storename;
            private String signtime;
            private String appointmenttime;
            private String price;
            /**
             * An int here, while WorkOrderItemModel keeps deferment as a String, so moving a value
             * between the two needs parsing or formatting.
             */
            public int deferment;
            //图标地址
            public Object imgurl;

            public String getBrandmodel() {
                return brandmodel;
            }

            public void setBrandmodel(String brandmodel) {
                this.brandmodel = brandmodel;
            }

            public String getOrderstate() {
                return orderstate;
            }

            public void setOrderstate(String orderstate) {
                this.orderstate = orderstate;
            }

            public String getStorename() {
                return storename;
            }

            public void setStorename(String storename) {
                this.storename = storename;
            }

            public String getSigntime() {
                return signtime;
            }

            public void setSigntime(String signtime) {
                this.signtime = signtime;
            }

            public String getAppointmenttime() {
                return appointmenttime;
            }

            public void setAppointmenttime(String appointmenttime) {
                this.appointmenttime = appointmenttime;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getDeferment() {
                return deferment;
            }

            public void setDeferment(int deferment) {
                this.deferment = deferment;
            }

            /**
             * Declared as Object, so callers have to check or cast the value before treating it as
             * a string.
             */
            public Object getImgurl() {
                return imgurl;
            }

            public void setImgurl(Object imgurl) {
                this.imgurl = imgurl;
            }

            public String getSendtime() {
                return sendtime;
            }

            public void setSendtime(String sendtime) {
                this.sendtime = sendtime;
            }
        }
    }

}
