/*
 * Process-wide singleton that sends xUtils requests as GET or POST. Each call wraps the listener
 * in a new HttpCallBack, which parses the answer and drives the wait dialog. Only the handle of
 * the most recent request is kept for cancel.
 */
package com.norlerix.smurfsengineer.http;

import android.app.Activity;

import java.io.File;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/** 
* <p>Description:http请求管理</p> 
*/ 
public class CallHttpServer {

    private static CallHttpServer callServer;

	/**
	 * Overwritten by every add, so only the latest request can be cancelled.
	 */
	private  Callback.Cancelable cancelable;

    private CallHttpServer() {
    }

    private HttpManager http = x.http();
    
    public static synchronized CallHttpServer getRequestInstance() {
        if (callServer == null)
        	callServer = new CallHttpServer();
        return callServer;
    }

    /**
     * 添加一个请求，ispost 为 true 时发 post，否则发 get
     */
	public <T> void add(Activity context, RequestParams entity, HttpListener<T> httpListener,
			int what, Class<T> clazz, boolean ispost, boolean canCancel, boolean isLoading) {
		LogUtil.i(entity.getUri());
		// xUtils 3.8 sends a File parameter as a part only in a multipart body
		for (KeyValue param : entity.getBodyParams()) {
			if (param.value instanceof File) {
				entity.setMultipart(true);
			}
		}

		if (ispost) {
			cancelable = http.post(entity, new HttpCallBack<T>(context, clazz,
					httpListener, what, canCancel, isLoading));
		} else {
			cancelable = http.get(entity, new HttpCallBack<T>(context, clazz,
					httpListener, what, canCancel, isLoading));
		}
	}

	public void cancel() {
		// Requires at least one earlier add; before that, cancelable is still null.
		cancelable.cancel();
	}
    
    
}
