/*
 * Spinner dialog without a title that ignores outside taps, shown by HttpCallBack while a request
 * runs.
 */
package com.norlerix.smurfsengineer.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

/**
 * <p>
 * Description:网络请求加载框
 * </p>
 */
public class WaitDialog extends ProgressDialog {

	public WaitDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		setProgressStyle(ProgressDialog.STYLE_SPINNER);
		setMessage("正在处理，请稍后…");
	}
}
