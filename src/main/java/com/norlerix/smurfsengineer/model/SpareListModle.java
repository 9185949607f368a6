/*
 * The payload is a list of SpareListBean rows, one per spare-part request, each with id, name,
 * number, time and state as read-only text.
 */
package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

import java.util.List;

/**
 * One page of spare-part requests. state: "2" pending, "1" approved, "0" rejected.
 */
public class SpareListModle extends BaseBean<List<SpareListModle.SpareListBean>> {

    public static class SpareListBean {
        private String id;
        private String name;
        private String number;
        private String sparetime;
        /**
         * Test with equals against "2", "1" or "0"; null or any other text matches none of the
         * three.
         */
        private String state;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public String getSparetime() {
            return sparetime;
        }

        public String getState() {
            return state;
        }
    }
}
