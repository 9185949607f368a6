/*
 * Wraps one repair-process record as the BaseBean payload: RepairBean holds notes, service type
 * and price, a picture string and two nested lists, all without setters.
 */
package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

import java.util.List;

/**
 * 维修过程 (getRepair)
 */
public class RepairModel extends BaseBean<RepairModel.RepairBean> {

    public static class RepairBean {
        private String note;
        private String remark;
        private String servicetype;//1 保内 0 保外
        private String serviceprice;
        private String imgurl;//comma-joined
        private List<FaultBean> fault;
        /**
         * spare reuses SpareBean, the class the outgoing spare-part JSON is built from, so entries
         * read here and entries sent share one shape; the list stays null if the response omits
         * it.
         */
        private List<SpareBean> spare;

        public String getNote() {
            return note;
        }

        public String getRemark() {
            return remark;
        }

        public String getServicetype() {
            return servicetype;
        }

        public String getServiceprice() {
            return serviceprice;
        }

        public String getImgurl() {
            return imgurl;
        }

        public List<FaultBean> getFault() {
            return fault;
        }

        public List<SpareBean> getSpare() {
            return spare;
        }
    }
}
