/*
 * Holds a list of regions as id and name pairs.
 */
package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

import java.util.List;

/**
 * Provinces, or the cities of one province.
 */
public class CityModel extends BaseBean<List<CityModel.Citybean>> {

    public static class Citybean {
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
