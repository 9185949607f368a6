package com.norlerix.smurfsengineer.model;

import com.norlerix.smurfsengineer.base.BaseBean;

import java.util.List;

//首页滚动数据
public class MarqueeModel extends BaseBean<List<String>> {
}
