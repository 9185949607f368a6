package com.norlerix.smurfsengineer.http;

/** 
 * <p>Description: 请求回调</p> 
 */
public interface HttpListener<T> {

	/**
	 * 成功回调
	 *
	 * @param result
	 * @param count
	 *            第几次请求
	 */
	public void onSucceed(T result, int count);

}
