/*
 * Fixes BaseBean's type parameter to a list of WorkOrderItemModel items, the same shape as
 * NewWorkOrderListModel.
 */
package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

import java.util.List;

public class WorkOrderListModel extends BaseBean<List<WorkOrderItemModel>> {

}
