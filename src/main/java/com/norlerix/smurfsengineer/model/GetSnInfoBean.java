/*
 * Holder with public fields: a code string, and obj, a nested entity. The entity carries the
 * strings id, snnumber, name, brand, model and protecttime with no accessors or checks.
 */
package com.norlerix.smurfsengineer.model;

/**
 * 功能：获取手机sn码信息接
 *
 */

public class GetSnInfoBean {


    /**
     * obj : {"id":"00000001","snnumber":"1234567","name":"s5","brand":"三星","model":"50099","protecttime":"2017-09-12"}
     * code : 200
     */

    public String code;
    public GetSnInfoEntity obj;

    public static class GetSnInfoEntity {

        /**
         * id : 00000001
         * snnumber : 1234567
         * name : s5
         * brand : 三星
         * model : 50099
         * protecttime : 2017-09-12
         */

        public String id;
        public String snnumber;
        public String name;
        public String brand;
        public String model;
        public String protecttime;

    }
}
