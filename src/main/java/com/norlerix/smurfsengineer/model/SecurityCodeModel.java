/*
 * Fixes BaseBean's type parameter to a holder with one String field, secrurityCode, that has a
 * plain getter and setter.
 */
package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

public class SecurityCodeModel extends BaseBean<SecurityCodeModel.SecurityCodeBean> {
	public static class SecurityCodeBean {

		private String secrurityCode;

		public String getSecrurityCode() {
			return secrurityCode;
		}

		public void setSecrurityCode(String secrurityCode) {
			this.secrurityCode = secrurityCode;
		}

		/**
		 * Prints a null code as the text null inside the quotes.
		 */
		@Override
		public String toString() {
			return "SecurityCodeBean{" +
					"secrurityCode='" + secrurityCode + '\'' +
					'}';
		}
	}
}
