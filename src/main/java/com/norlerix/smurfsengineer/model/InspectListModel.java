package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

import java.util.List;

/**
 * One page of the engineer's inspection records (as added by PatrolActivity: device SN and note).
 */
public class InspectListModel extends BaseBean<List<InspectListModel.InspectListBean>> {

    public static class InspectListBean {
        private String snnumber;
        private String note;
        /**
         * Time stamp in milliseconds, as text.
         */
        private String inspecttime;

        public String getSnnumber() {
            return snnumber;
        }

        public String getNote() {
            return note;
        }

        public String getInspecttime() {
            return inspecttime;
        }
    }
}
