package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

import java.util.List;

//故障类型
public class FaultListModel extends BaseBean<List<StoreListModel.StoreListBean>> {
}
