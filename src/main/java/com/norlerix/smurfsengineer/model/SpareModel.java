/*
 * Holds one mutable list of SpareBean items in obj.
 */
package com.norlerix.smurfsengineer.model;

import java.util.List;

public class SpareModel {
	private List<SpareBean> obj;

	public List<SpareBean> getObj() {
		return obj;
	}

	public void setObj(List<SpareBean> obj) {
		this.obj = obj;
	}
}
