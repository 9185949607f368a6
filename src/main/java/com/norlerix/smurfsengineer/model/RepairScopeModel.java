/*
 * The payload is a list of RepairScopeBean rows, each pairing a name with a value, both text; the
 * list may be empty or null.
 */
package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

import java.util.List;

/**
 * Repair scopes an engineer may pick when registering.
 */
public class RepairScopeModel extends BaseBean<List<RepairScopeModel.RepairScopeBean>> {

    public static class RepairScopeBean {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
