/*
 * Holds one mutable list of FaultBean items in obj.
 */
package com.norlerix.smurfsengineer.model;

import java.util.List;

public class FaultModel {
	private List<FaultBean> obj;

	public List<FaultBean> getObj() {
		return obj;
	}

	public void setObj(List<FaultBean> obj) {
		this.obj = obj;
	}
}
