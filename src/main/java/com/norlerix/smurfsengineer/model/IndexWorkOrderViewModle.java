/*
 * Fixes BaseBean's type parameter to a single WorkOrderItemModel and adds nothing.
 */
package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

public class IndexWorkOrderViewModle extends BaseBean<WorkOrderItemModel> {


}
