/*
 * Holds one address record wrapped in addressMap. It pairs an id with a name at each of three
 * levels (province, city and town) and adds the free-text street address.
 */
package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

/**
 * The engineer's home address: region ids and names plus the street address.
 */
public class AddressModel extends BaseBean<AddressModel.AddressBean> {

    public static class AddressBean {
        /**
         * The only field of this object; the address data sits one level deeper.
         */
        private AddressMapBean addressMap;

        public AddressMapBean getAddressMap() {
            return addressMap;
        }

        public static class AddressMapBean {
            /**
             * Ids and names come in pairs per level: provinceid with provinceName, cityid with
             * cityName, and townid with townName.
             */
            private String provinceid;
            private String cityid;
            private String townid;
            private String provinceName;
            private String cityName;
            private String townName;
            private String address;

            public String getProvinceid() {
                return provinceid;
            }

            public String getCityid() {
                return cityid;
            }

            public String getTownid() {
                return townid;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public String getCityName() {
                return cityName;
            }

            public String getTownName() {
                return townName;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
