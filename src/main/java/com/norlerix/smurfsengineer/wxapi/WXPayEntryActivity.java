/*
 * Receives the WeChat pay result and shows it on a result screen. onCreate and onNewIntent pass
 * the incoming intent to the SDK, which calls back onResp with this activity as handler. onResp
 * turns the pay error code into a message code for mHandler, which sets the hint text, and the
 * back icon or back key closes the screen.
 */
package com.norlerix.smurfsengineer.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlerix.smurfsengineer.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private int paytype = 0;
    private ImageView wapay_back;
	private IWXAPI api;
    private TextView finish_hint;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxpay_result);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// The SDK reads the intent and invokes onReq or onResp on this activity.
		api.handleIntent(getIntent(), this);
        wapay_back=(ImageView) findViewById(R.id.wapay_back);
        finish_hint=(TextView) findViewById(R.id.finish_hint);
        wapay_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(paytype==0){
					
				}
				finish();
			}
		});

	}

    @Override
    public void onBackPressed() {
        if(paytype==0){

        }
        finish();
    }

    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent pointing at the newest delivery when the
		// activity is reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				finish_hint.setText("支付成功");
			}
			else if(msg.what==2){
				finish_hint.setText("支付失败");
			}
			else if(msg.what==3){
				finish_hint.setText("支付取消");
			}
		}
	};
	@Override
	public void onResp(BaseResp resp) {
		Log.i(">>>>>>>>>>>>", "onPayFinish, errCode = " + resp.errCode);

		// Responses of types other than payment are ignored.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// Stores the raw code: 0 becomes message 1 (success), -1 becomes 2 (failure), -2
			// becomes 3 (cancelled); any other code sends nothing and leaves the hint unchanged.
			paytype=resp.errCode;
			if(resp.errCode == 0){
				mHandler.sendEmptyMessage(1);
			}else if(resp.errCode==-1){
				mHandler.sendEmptyMessage(2);
			}else if(resp.errCode==-2){
				mHandler.sendEmptyMessage(3);
			}
		}
	}
	
	public class MessageEvent {

        public final String message;

        public MessageEvent(String message) {
            this.message = message;
        }
    }
}
