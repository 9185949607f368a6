/*
 * Generic server response wrapper holding a string result code and a typed payload. It classifies
 * the code as a token error, an OK code or neither. isSuccess combines the OK-code check with a
 * non-empty payload and uses Constant's message table only for logging.
 */
package com.norlerix.smurfsengineer.base;

import com.norlerix.smurfsengineer.constants.Constant;

import java.io.Serializable;

import org.xutils.common.util.LogUtil;

public class BaseBean<T> implements Serializable {

    protected String code;
    protected T obj;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    /**
     * Only the three codes that Constant lists as token errors match. A null code returns false
     * because equals is called on the literal.
     */
    public boolean isTokened() {
        if ("902000".equals(this.code) || "902001".equals(this.code) || "902002".equals(this.code)) {
            return true;
        }
        return false;
    }

    /**
     * Success needs both a listed OK code and a non-null, non-empty payload. A failure is logged
     * either as an empty payload or with the Constant message, which prints "null" for unknown codes.
     */
    public boolean isSuccess() {
        boolean isResult = this.isOkCode() && !this.isEmpty();
        if (!isResult) {
            if (this.isOkCode()) {
                LogUtil.w(code + "---返回数据为空(BaseBean)");
            } else {
                LogUtil.w(code + "---" + Constant.getErrorStr(code) + "(BaseBean)");
            }
        }
        return isResult;
    }

    /**
     * Fixed whitelist of 14 codes. Any other code, including null and failure codes such as
     * 900001, is not OK.
     */
    public boolean isOkCode() {

        if ("900000".equals(this.code) || "900002".equals(this.code) || "900004".equals(this.code)
                || "900006".equals(this.code) || "900100".equals(this.code) || "900101".equals(this.code)
                || "900105".equals(this.code) || "900400".equals(this.code) || "900401".equals(this.code)
                || "900600".equals(this.code) || "900610".equals(this.code) || "900304".equals(this.code)
                || "900206".equals(this.code)|| "900200".equals(this.code)) {
            return true;
        }
        return false;
    }

    private boolean isEmpty() {
        // The "" comparison only matches a String payload. For example, obj = "" is empty, but an
        // empty list counts as non-empty.
        if (this.obj == null || "".equals(this.obj)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "BaseBean{" +
                "code='" + code + '\'' +
                ", obj=" + obj +
                '}';
    }

}
