/*
 * Fixes BaseBean's type parameter to a list of WorkOrderItemModel items.
 */
package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

import java.util.List;

public class NewWorkOrderListModel extends BaseBean<List<WorkOrderItemModel>> {
}
