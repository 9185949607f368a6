/*
 * Fixes BaseBean's type parameter to a nested holder. Its only field, cashablebalance, is a String
 * with a plain getter and setter.
 */
package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

public class CashablebalanceBean extends BaseBean<CashablebalanceBean.CashablebalanceModle> {

	public static class CashablebalanceModle{
		private String cashablebalance;

		public String getCashablebalance() {
			return cashablebalance;
		}

		public void setCashablebalance(String cashablebalance) {
			this.cashablebalance = cashablebalance;
		}

	}
}
