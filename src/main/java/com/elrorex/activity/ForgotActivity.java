/*
 * Collects a username, phone, SMS code and a password typed twice, and posts them to the server
 * using the registration layout. Tapping the code button checks the phone, starts a 60-second
 * TimeCount that locks that button, and calls getCode. The submit button checks every field and
 * that the passwords match before getRegister runs. Both requests go through OkHttpUtils, show the
 * inherited loading dialog, and pass the server's "msg" text to mHandler to toast. A network error
 * closes the activity.
 */
package com.elrorex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elrorex.utils.MyConfig;
import com.elrorex.utils.SPUtils;
import com.elrorex.utils.StringUtils;
import com.elrorex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ForgotActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView iv_title_left;
	private TextView tv_title_middle;
	private EditText et_username;
	private EditText et_tel;
	private EditText et_yzm;
	private TextView tv_getyzm;
	private EditText et_pswd;
	private EditText et_pswd2;
	private TextView tv_xieyi;
	private TextView tv_register;
	private TimeCount time;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        
        initWidget();
	}
    
	@Override
    public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ForgotActivity"); // 统计页面
		MobclickAgent.onResume(this);           // 统计时长
    }
	@Override
    public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ForgotActivity");
		MobclickAgent.onPause(this);
    }
	
	//初始化组件
	@Override
	public void initWidget(){
		// 60000 ms in total with 1000 ms ticks gives about sixty onTick calls, each relabelling
		// tv_getyzm with the whole seconds left.
		time = new TimeCount(60000, 1000);//构造CountDownTimer对象
		iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
		tv_title_middle = (TextView) findViewById(R.id.tv_title_middle);
		tv_title_middle.setText("找回密码");
		et_username = (EditText) findViewById(R.id.et_username);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_yzm = (EditText) findViewById(R.id.et_yzm);
		tv_getyzm = (TextView) findViewById(R.id.tv_getyzm);
		et_pswd = (EditText) findViewById(R.id.et_pswd);
		et_pswd2 = (EditText) findViewById(R.id.et_pswd2);
		tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
		tv_register = (TextView) findViewById(R.id.tv_register);
		
		iv_title_left.setOnClickListener(this);
		tv_getyzm.setOnClickListener(this);
		tv_xieyi.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		
	}
	//监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_getyzm:
			// The timer starts before the request goes out, so the button locks as soon as a valid
			// number is tapped. An invalid number only shows a toast and starts nothing.
			if(StringUtils.isMobileNO(et_tel.getText().toString().trim())){
				time.start();
				getCode();
			}else{
				ToastUtils.showToast(ForgotActivity.this, "手机格式输入有误",1000);
			}
			break;
		case R.id.tv_xieyi:
			Intent intent_agreement = new Intent(ForgotActivity.this, AgreementActivity.class);
			startActivity(intent_agreement);
			break;
		case R.id.tv_register:
			// This combined test only decides whether anything is blank. The chain below then
			// names the first blank field in the order username, phone, code, password,
			// confirmation, which differs from the order tested here.
			if(StringUtils.isEmpty(et_username.getText().toString().trim())
					|| StringUtils.isEmpty(et_tel.getText().toString().trim())
					|| StringUtils.isEmpty(et_pswd.getText().toString().trim())
					|| StringUtils.isEmpty(et_pswd2.getText().toString().trim())
					|| StringUtils.isEmpty(et_yzm.getText().toString().trim())){
				if(StringUtils.isEmpty(et_username.getText().toString().trim())){
					ToastUtils.showToast(ForgotActivity.this, "请输入用户名",1000);
				}else if(StringUtils.isEmpty(et_tel.getText().toString().trim())){
					ToastUtils.showToast(ForgotActivity.this, "请输入手机号",1000);
				}else if(StringUtils.isEmpty(et_yzm.getText().toString().trim())){
					ToastUtils.showToast(ForgotActivity.this, "请输入验证码",1000);
				}else if(StringUtils.isEmpty(et_pswd.getText().toString().trim())){
					ToastUtils.showToast(ForgotActivity.this, "请输入密码",1000);
				}else if(StringUtils.isEmpty(et_pswd2.getText().toString().trim())){
					ToastUtils.showToast(ForgotActivity.this, "请输入确认密码",1000);
				}
			}else{
				// The comparison uses trimmed text, so "abc " and "abc" count as equal, and the
				// trimmed password is what getRegister sends.
				if(et_pswd.getText().toString().trim().equals(et_pswd2.getText().toString().trim())){
					getRegister();
				}else{
					ToastUtils.showToast(ForgotActivity.this, "两次密码输入不一致",1000);		
				}
			}
			break;
		case R.id.iv_title_left:
			finish();
			break;
		}
	}
	
	/**
	 * Requests an SMS code for the trimmed phone number; the phone is the only parameter that
	 * depends on input.
	 */
	private void getCode(){
		loading.show();
		OkHttpUtils.post()
	    .url(MyConfig.url)
	    .addParams("id", "moto8_app")
	    .addParams("module", "user_register")
	    .addParams("no_submit", "1")
	    .addParams("method", "send")
	    .addParams("code", "123456")
	    .addParams("phone", et_tel.getText().toString().trim())
	    .build()
	    .execute(new StringCallback()
	    {
	        @Override
	        public void onError(Call arg0, Exception arg1, int arg2)
	        {
	        	Log.e("applog", "------onError------arg0 = " + arg0);
	    		Log.e("applog", "------onError------arg1 = " + arg1);
	    		// The dialog may already be closed, so it is checked before dismiss. The activity
	    		// then finishes and drops whatever the user typed.
	    		if(loading.isShowing()){
					loading.dismiss();
				}
	    		ForgotActivity.this.finish();
	        }

	        @Override
	        public void onResponse(String response, int arg1)
	        {
	    		// Reads status, result, succeed, data and msg in that order. Each must exist with
	    		// the right type even where the value is discarded, or the throw is caught and
	    		// logged, no toast appears, and the dialog is still dismissed below.
	    		try{
	    		JsonParser parser = new JsonParser();
	    		JsonElement element = parser.parse(response);  //创建JsonElement对象  
	    		JsonObject obj = element.getAsJsonObject();  //由JsonElement对象转换为JsonObject对象  
	    		Log.e("applog", "---------------obj = " + obj);
	    			obj.get("status").getAsJsonObject();  
	    			JsonObject result = obj.get("result").getAsJsonObject();  
	    			result.get("succeed").getAsString();
	    			JsonObject data = result.get("data").getAsJsonObject();
	    			String message = data.get("msg").getAsString();//提示信息
	    			// The text travels as msg.obj under code 99, the only code mHandler acts on.
	    			Message msg = new Message();
					msg.obj = message;
					msg.what = 99;
					mHandler.sendMessage(msg);
	    		}catch(Exception e){
	    			e.printStackTrace();
	    		}
	    		if(loading.isShowing()){
	    			loading.dismiss();
	    		}
	        }
	    });
	}
	
	/**
	 * Empties the stored moto8cookies preference, then submits phone, code, username and password.
	 * The response is handled as in getCode: the server's msg is toasted and the screen stays open
	 * whether or not the request succeeded.
	 */
	private void getRegister(){
		loading.show();
		SPUtils.put(ForgotActivity.this, "moto8cookies", "");
		OkHttpUtils.post()
	    .url(MyConfig.url)
	    .addParams("id", "moto8_app")
	    .addParams("module", "user_register")
	    .addParams("registersubmit", "1")
	    .addParams("method", "register")
	    .addParams("code", "123456")
	    .addParams("mobile", et_tel.getText().toString().trim())
	    .addParams("verify", et_yzm.getText().toString().trim())
	    .addParams("username", et_username.getText().toString().trim())
	    .addParams("passwd", et_pswd.getText().toString().trim())
	    .build()
	    .execute(new StringCallback()
	    {
	        @Override
	        public void onError(Call arg0, Exception arg1, int arg2)
	        {
	        	Log.e("applog", "------onError------arg0 = " + arg0);
	    		Log.e("applog", "------onError------arg1 = " + arg1);
	    		if(loading.isShowing()){
					loading.dismiss();
				}
	    		ForgotActivity.this.finish();
	        }

	        @Override
	        public void onResponse(String response, int arg1)
	        {
	    		try{
	    		JsonParser parser = new JsonParser();
	    		JsonElement element = parser.parse(response);  //创建JsonElement对象  
	    		JsonObject obj = element.getAsJsonObject();  //由JsonElement对象转换为JsonObject对象  
	    		Log.e("applog", "---------------obj = " + obj);
	    			obj.get("status").getAsJsonObject();  
	    			JsonObject result = obj.get("result").getAsJsonObject();  
	    			result.get("succeed").getAsString();
	    			JsonObject data = result.get("data").getAsJsonObject();
	    			String message = data.get("msg").getAsString();//提示信息
	    			Message msg = new Message();
					msg.what = 99;
					msg.obj = message;
					mHandler.sendMessage(msg);
	    		}catch(Exception e){
	    			e.printStackTrace();
	    		}
	    		if(loading.isShowing()){
	    			loading.dismiss();
	    		}
	        }
	    });
	}
	
	/**
	 * Built as a field initializer while the activity is constructed, so it posts to that thread's
	 * looper. msg.obj is concatenated with "", so a null object shows as "null".
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 99:
				ToastUtils.showToast(ForgotActivity.this, msg.obj+"" ,1400);
				break;
			}
		};
	};
	
	//点击退出
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
	    // Only a first, non-repeated back press calls finish; the event is still passed on to the
	    // superclass either way.
	    if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {   
	        finish();
	    } 
	    return super.onKeyDown(keyCode, event);
	}



	/**
	 * Drives the code button's label, click state and background. CountDownTimer delivers its
	 * callbacks on the thread that created it, which here is the one running initWidget.
	 */
	private class TimeCount extends CountDownTimer {
		  public TimeCount(long millisInFuture, long countDownInterval) {
		   super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		  }
		  @Override
		  public void onFinish() {//计时完毕时触发
			  // At the end the button becomes clickable again, gets its label back and returns to
			  // the blue background.
			  tv_getyzm.setText("获取");
			  tv_getyzm.setClickable(true);
			  tv_getyzm.setBackgroundResource(R.drawable.corners_blue);
		  }
		  @Override
		  public void onTick(long millisUntilFinished){//计时过程显示
			  // Each tick reapplies the locked state. Integer division truncates, so 45300 ms left
			  // shows "45秒".
			  tv_getyzm.setClickable(false);
			  tv_getyzm.setText(millisUntilFinished /1000+"秒");
			  tv_getyzm.setBackgroundResource(R.drawable.corners_gray);
		  }
	}
	
}
