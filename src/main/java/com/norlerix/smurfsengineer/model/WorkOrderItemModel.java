/*
 * Mutable bean for one work order. It holds identifiers, brand model, a state code, store name and
 * type, phone, price, sign, send and appointment times, a deferment and an int count. Every field
 * is private with a plain getter and setter and no validation. Values stay exactly as set, and
 * unset fields default to null or 0.
 */
package com.norlerix.smurfsengineer.model;

public class WorkOrderItemModel {

	/**
	 * Independent of the other fields; defaults to 0 when never set.
	 */
	private int count;

	//工单id名称
	private String workorderid;

	//关联商店名称
	private String orderid;

	//品牌型号的名称
	private String brandmodel;

	//工单的状态 订单的处理状态：未接单待接单-1,进店日志-8,接单未预约-2,接单已预约-3,客户拒修-4,配件已申请-5,配件已领用-6,处理完成-7
	private String orderstate;

	//工单对应的门店
	private String storename;

	//签收时间
	private String signtime;

	//电话
	private String phone;

	//价格
	private String price;

	//预约上门时间
	private String appointmenttime;

	/**
	 * Kept as a String like the other times; no format is enforced.
	 */
	private String sendtime;

	/**
	 * One of only two int fields, with count; defaults to 0.
	 */
	private int storeType;

	/**
	 * A String here, unlike the int deferment in PriceListModel.ListBean.
	 */
	private String deferment;

	public int getStoreType() {
		return storeType;
	}

	public void setStoreType(int storeType) {
		this.storeType = storeType;
	}

	public String getWorkorderid() {
		return workorderid;
	}

	public void setWorkorderid(String workorderid) {
		this.workorderid = workorderid;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getBrandmodel() {
		return brandmodel;
	}

	public void setBrandmodel(String brandmodel) {
		this.brandmodel = brandmodel;
	}

	/**
	 * The state is a String, so checks against the numeric codes listed on the field must compare
	 * text, not ints.
	 */
	public String getOrderstate() {
		return orderstate;
	}

	public void setOrderstate(String orderstate) {
		this.orderstate = orderstate;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	public String getSigntime() {
		return signtime;
	}

	public void setSigntime(String signtime) {
		this.signtime = signtime;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAppointmenttime() {
		return appointmenttime;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public void setAppointmenttime(String appointmenttime) {
		this.appointmenttime = appointmenttime;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getDeferment() {
		return deferment;
	}

	public void setDeferment(String deferment) {
		this.deferment = deferment;
	}
}
