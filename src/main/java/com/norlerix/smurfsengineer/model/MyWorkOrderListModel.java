/*
 * Fixes BaseBean's type parameter to a nested holder. The holder pairs two count strings, allorder
 * and finishorder, with a list of WorkOrderItemModel items.
 */
package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

import java.util.List;

public class MyWorkOrderListModel extends BaseBean<MyWorkOrderListModel.MyWorkOrderListBean> {

	public static class MyWorkOrderListBean {

		private String allorder;

		private List<WorkOrderItemModel> aweeklist;

		private String finishorder;

		public String getFinishorder() {
			return finishorder;
		}

		public void setFinishorder(String finishorder) {
			this.finishorder = finishorder;
		}

		public String getAllorder() {
			return allorder;
		}

		public void setAllorder(String allorder) {
			this.allorder = allorder;
		}

		/**
		 * The accessor names do not match the field: getWorkOrderItem and setWorkOrderItem read
		 * and write aweeklist.
		 */
		public List<WorkOrderItemModel> getWorkOrderItem() {
			return aweeklist;
		}

		public void setWorkOrderItem(List<WorkOrderItemModel> aweeklist) {
			this.aweeklist = aweeklist;
		}

	}
}
