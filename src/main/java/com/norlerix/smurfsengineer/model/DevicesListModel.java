package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

import java.util.List;

/**
 * 设备列表
 */
public class DevicesListModel extends BaseBean<List<DevicesModel.DevicesBean>> {
}
