package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

/**
 * The customer's assessment of a work order: text, star level and the customer's name.
 */
public class RepairFeedbackModel extends BaseBean<RepairFeedbackModel.RepairFeedbackBean> {

    public static class RepairFeedbackBean {
        private String feedbackinfo;
        private float feedbacklevel;
        private String name;

        public String getFeedbackinfo() {
            return feedbackinfo;
        }

        public float getFeedbacklevel() {
            return feedbacklevel;
        }

        public String getName() {
            return name;
        }
    }
}
