/*
 * Fixes BaseBean's type parameter to String and adds no members, the same shape as BaseModel.
 */
package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

public class StringBean extends BaseBean<String> {
}
