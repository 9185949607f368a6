/*
 * Empty subclass that fixes BaseBean's type parameter to String and adds no members.
 */
package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

public class BaseModel extends BaseBean<String>{
}
