/*
 * Holder with public fields: a code string and obj. obj is a wrapper whose single field, value, is
 * a String.
 */
package com.norlerix.smurfsengineer.model;

import java.io.Serializable;

/**
 * 功能：图片上传后返回值的接受对象
 *
 */

public class PhoneBackBean implements Serializable {
    /**
     * obj : {"value":"phone/4037993014662973370.jpeg"}
     * code : 200
     */
    public String code;
    public Ojb obj;

    public static class Ojb {
        /**
         * value : phone/4037993014662973370.jpeg
         */
        public String value;

    }
}
