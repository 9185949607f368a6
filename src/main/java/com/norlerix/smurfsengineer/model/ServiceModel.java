/*
 * The payload is a list of ServiceBean id/name pairs, both text; nothing here sets them, so each
 * stays null unless the response supplies it.
 */
package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

import java.util.List;

/**
 * Service providers (facilitators) an engineer may join.
 */
public class ServiceModel extends BaseBean<List<ServiceModel.ServiceBean>> {

    public static class ServiceBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
