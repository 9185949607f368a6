/*
 * Holds a list of name and value choices, with star as the one field the app sets itself.
 */
package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

import java.util.List;

/**
 * 下拉数据 (getDictSelect); star is set locally: "1" 赞, "-1" 踩, "0" none.
 */
public class DictSelectModel extends BaseBean<List<DictSelectModel.DictSelectBean>> {

    public static class DictSelectBean {
        private String name;
        private String value;
        private String star;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public String getStar() {
            return star;
        }

        /**
         * The only setter; name and value stay as they were delivered.
         */
        public void setStar(String star) {
            this.star = star;
        }
    }
}
