/*
 * Holds the login answer's account record: the ids, token, login and display names, picture, sex,
 * phone, company, address and the review remark.
 */
package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

/**
 * Login answer: the engineer's account and profile.
 */
public class LoginModel extends BaseBean<LoginModel.LoginBean> {

    public static class LoginBean {
        private String id;
        private String token;
        private String loginName;
        private String name;
        private String pic;
        private String sex;
        private String phone;
        private String company;
        private String address;
        /**
         * Why a review failed (code 900107).
         */
        private String statusRemark;

        /**
         * Getters only, so the profile is read as delivered and not changed through this class.
         */
        public String getId() {
            return id;
        }

        public String getToken() {
            return token;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getSex() {
            return sex;
        }

        public String getPhone() {
            return phone;
        }

        public String getCompany() {
            return company;
        }

        public String getAddress() {
            return address;
        }

        public String getStatusRemark() {
            return statusRemark;
        }

        /**
         * Lists only id, loginName, name, sex, phone, company and address. token, pic and
         * statusRemark are left out, so printing the bean never shows the token.
         */
        @Override
        public String toString() {
            return "LoginBean{" +
                    "id='" + id + '\'' +
                    ", loginName='" + loginName + '\'' +
                    ", name='" + name + '\'' +
                    ", sex='" + sex + '\'' +
                    ", phone='" + phone + '\'' +
                    ", company='" + company + '\'' +
                    ", address='" + address + '\'' +
                    '}';
        }
    }
}
