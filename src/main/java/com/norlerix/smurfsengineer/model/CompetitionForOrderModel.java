/*
 * Holds the list of orders open for grabbing, each with its id, service item name, address, start
 * time and total price, all as text.
 */
package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

import java.util.List;

/**
 * 抢单列表 (engineerCompetitionForOrderList)
 */
public class CompetitionForOrderModel extends BaseBean<List<CompetitionForOrderModel.CompetitionForOrderBean>> {

    public static class CompetitionForOrderBean {
        /**
         * The id that QiangdanAdapter posts when grabbing and passes to the details screen.
         */
        private String id;
        private String serverItemName;
        private String address;
        private String startTime;
        /**
         * May be null, in which case QiangdanAdapter shows an empty price.
         */
        private String totalPrice;

        public String getId() {
            return id;
        }

        public String getServerItemName() {
            return serverItemName;
        }

        public String getAddress() {
            return address;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getTotalPrice() {
            return totalPrice;
        }
    }
}
