/*
 * Gson fills PayOrderInfoModel, the payload type given to BaseBean, with seven text fields taken
 * straight from the response keys; package is the only key renamed on the way in.
 */
package com.norlerix.smurfsengineer.model;

import com.google.gson.annotations.SerializedName;
import com.norlerix.smurfsengineer.base.BaseBean;

/**
 * WeChat pay order for the deposit: the fields a PayReq needs, named as WeChat names them.
 */
public class PayOrderInfoBean extends BaseBean<PayOrderInfoBean.PayOrderInfoModel> {

    public static class PayOrderInfoModel {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        // "package" is a Java keyword.
        @SerializedName("package")
        private String packageValue;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        /**
         * The getter is named after the JSON key rather than the field, so code reading the value
         * finds it as getPackage.
         */
        public String getPackage() {
            return packageValue;
        }

        public String getSign() {
            return sign;
        }
    }
}
