/*
 * Signs a user in with username, password and an optional security question, then stores the
 * returned profile in preferences. onCreate loads the question list on a background thread and
 * signals mHandler, which fills the spinner and tracks the selected index in questionid. Login
 * posts through OkHttpUtils with a cookie interceptor that merges each Set-Cookie header into the
 * "moto8cookies" preference. On success it returns the uid and name to the caller via setResult
 * and closes. The register and forgot-password links open MyWebView with a URL extra.
 */
package com.elrorex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elrorex.adapter.QuestionAdapter;
import com.elrorex.bean.Question;
import com.elrorex.utils.MyConfig;
import com.elrorex.utils.OptionsUtils;
import com.elrorex.utils.SPUtils;
import com.elrorex.utils.StringUtils;
import com.elrorex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView iv_title_left;
	private TextView tv_title_middle;
	private EditText et_username;
	private EditText et_pswd;
	private LinearLayout ll_answer;
	private EditText et_answer;
	private TextView tv_login;
	private TextView tv_register;
	private TextView tv_forgot;
	private Spinner spinner;
	private QuestionAdapter question_adapter;
	/**
	 * Static, so the most recently loaded list is shared across instances. It is written on the
	 * worker thread and read in mHandler only after message 1 arrives.
	 */
	private static ArrayList<Question> question;
	/**
	 * Holds the spinner position as a string. "0" means no question and no required answer, and it
	 * stays "0" until the adapter is set and an item is selected.
	 */
	private String questionid = "0";//安全问题
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		initWidget();
		
		// question is assigned before sendEmptyMessage(1), so the handler builds the adapter from
		// the list assigned here.
		new Thread(new Runnable() {
			@Override
			public void run() {
				question = OptionsUtils.getQuestion();
				mHandler.sendEmptyMessage(1);
			}
		}).start();
		
	}
	
	@Override
    public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LoginActivity"); // 统计页面
		MobclickAgent.onResume(this);           // 统计时长
    }
	@Override
    public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginActivity");
		MobclickAgent.onPause(this);
    }
	
	//初始化组件
	@Override
	public void initWidget(){
		iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
		tv_title_middle = (TextView) findViewById(R.id.tv_title_middle);
		tv_title_middle.setText("登录");
		et_username = (EditText) findViewById(R.id.et_username);
		et_pswd = (EditText) findViewById(R.id.et_pswd);
		spinner = (Spinner) findViewById(R.id.spinner);
		ll_answer = (LinearLayout) findViewById(R.id.ll_answer);
		et_answer = (EditText) findViewById(R.id.et_answer);
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_forgot = (TextView) findViewById(R.id.tv_forgot);
		// Prefills the account saved on the last successful login; an empty stored value leaves
		// the field as the layout set it.
		if(!StringUtils.isEmpty(SPUtils.get(LoginActivity.this, "login_zhanghao", "").toString())){
			et_username.setText(SPUtils.get(LoginActivity.this, "login_zhanghao", "").toString());
		}
		
		iv_title_left.setOnClickListener(this);
		tv_login.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		tv_forgot.setOnClickListener(this);
		
	}
	
	//监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register:
			Intent intent_register = new Intent(this, MyWebView.class);
			intent_register.putExtra("url","http://bbs.example/member.php?mod=register&mobile=2");
			startActivity(intent_register);
			break;
		case R.id.iv_title_left:
			finish();
			break;
		case R.id.tv_login:
			if(StringUtils.isEmpty(et_username.getText().toString().trim()) || StringUtils.isEmpty(et_pswd.getText().toString().trim())){
				ToastUtils.showToast(LoginActivity.this, "请输入账号密码",1000);
			}else{
				// A nonzero questionid requires an answer. With "0", the answer field is still
				// sent with whatever it holds.
				if("0".equals(questionid)){
					getLogin();
				}else{
					if(StringUtils.isEmpty(et_answer.getText().toString().trim())){
						ToastUtils.showToast(LoginActivity.this, "请输入安全答案",1000);
					}else{
						getLogin();
					}
				}
			}
			break;
		case R.id.tv_forgot:
			Intent intent_retrievePassword = new Intent(this, MyWebView.class);
			intent_retrievePassword.putExtra("url","http://bbs.example/plugin.php?id=zhanmishu_sms:getpassword&mod=mobilegetpasswd&mobile=2");
			startActivity(intent_retrievePassword);
			break;
		}
	}
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://问题list
				question_adapter = new QuestionAdapter(LoginActivity.this, question);
				spinner.setAdapter(question_adapter);
				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Position 0 hides the answer row and any other position shows it. The
						// spinner index itself, not any field of the Question, becomes questionid.
						switch (position) {
						case 0://没安全问题
							ll_answer.setVisibility(View.GONE);
							break;
						default:
							ll_answer.setVisibility(View.VISIBLE);
							break;
						}
						questionid = position+"";
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						Log.e("applog", "-------onNothingSelected--------");
					}
				});
				break;
			case 99:
				ToastUtils.showToast(LoginActivity.this, msg.obj+"" ,1000);
				break;
			}
		};
	};
	
	private void getLogin(){
		loading.show();
		SPUtils.put(LoginActivity.this, "logining", "1");
		// Each login attempt builds a copy of MyApplication.client with ReceivedCookiesInterceptor
		// added and hands it to OkHttpUtils.initClient.
		OkHttpUtils.initClient(MyApplication.client.newBuilder().addInterceptor(new ReceivedCookiesInterceptor()).build());
		OkHttpUtils.post()
	    .url(MyConfig.url)
	    .addParams("id", "moto8_app")
	    .addParams("module", "user_login")
	    .addParams("username", et_username.getText().toString().trim())
	    .addParams("password", et_pswd.getText().toString().trim())
	    .addParams("questionid", questionid)
	    .addParams("dt", ((SPUtils.get(LoginActivity.this, "deviceToken", "")).toString()))
	    .addParams("answer", et_answer.getText().toString().trim())
	    .build()
	    .execute(new StringCallback()
	    {
	        @Override
	        public void onError(Call arg0, Exception arg1, int arg2)
	        {
	        	Log.e("applog", "------onError------arg0 = " + arg0);
	    		Log.e("applog", "------onError------arg1 = " + arg1);
	    		// On a network failure the dialog is closed and the screen finishes with no result
	    		// set.
	    		if(loading.isShowing()){
					loading.dismiss();
				}
	    		LoginActivity.this.finish();
	        }

	        @Override
	        public void onResponse(String response, int arg1)
	        {
	        	try{
	            	JsonParser parser = new JsonParser();
	            	JsonElement element = parser.parse(response);  //创建JsonElement对象  
	            	JsonObject obj = element.getAsJsonObject();  //由JsonElement对象转换为JsonObject对象  
	            	Log.e("applog", "--------------obj = "+obj.toString());
	            	obj.get("status").getAsJsonObject();  
	            	JsonObject result = obj.get("result").getAsJsonObject();  
	            	// succeed is compared as a string, so only the exact text "1" counts as
	            	// success; anything else takes the failure branch.
	            	String succeed = result.get("succeed").getAsString();//是否成功
	            	JsonObject data = result.get("data").getAsJsonObject();
	            	
	            	
	            	if("1".equals(succeed)){
		            	// Every field is read before any is stored, so a missing one throws to the
		            	// catch, leaves the login_ preferences untouched, and reports "登录失败".
		            	String uid = data.get("uid").getAsString();//uid
		            	String username = data.get("username").getAsString();//username
		            	data.get("auth").getAsString();//auth
		            	String mobile = data.get("mobile").getAsString();//mobile
		            	String qq = data.get("qq").getAsString();//qq
		            	String wechat = data.get("wechat").getAsString();//wechat
		            	String xingming = data.get("xingming").getAsString();//xingming
		            	Log.e("applog", "------------------uid = "+uid+"---"+"username = "+username);
		            	SPUtils.put(LoginActivity.this, "login_id", uid);
		            	SPUtils.put(LoginActivity.this, "login_name", username);
		            	SPUtils.put(LoginActivity.this, "login_mobile", mobile);
		            	SPUtils.put(LoginActivity.this, "login_qq", qq);
		            	SPUtils.put(LoginActivity.this, "login_wechat", wechat);
		            	SPUtils.put(LoginActivity.this, "login_xingming", xingming);
		            	// The trimmed account saved here is what initWidget uses to prefill the
		            	// username next time.
		            	SPUtils.put(LoginActivity.this, "login_zhanghao", et_username.getText().toString().trim());
		            	
		            	Intent intent = new Intent();
		            	intent.putExtra("login_id", uid);
		            	intent.putExtra("login_name", username);
		    			setResult(RESULT_OK, intent);
		            	LoginActivity.this.finish();
	            	}else{
	            		// A rejected login empties the stored cookies, including any the
	            		// interceptor just saved from this response. It shows a fixed message, but
	            		// the "message" key must still exist or the catch reports "登录失败" instead.
	            		SPUtils.put(LoginActivity.this, "moto8cookies", "");
	                	data.get("message").getAsString();//message 
	                	Message msg = new Message();
						msg.what = 99;
						msg.obj = "账号或密码错误";
						mHandler.sendMessage(msg);
	            	}
	            	
	        	}catch(Exception e){
	        		e.printStackTrace();
	        		Message msg = new Message();
					msg.what = 99;
					msg.obj = "登录失败";
					mHandler.sendMessage(msg);
	        	}
        		// Runs after either branch and after the catch, including the success path that
        		// has already called finish.
        		if(loading.isShowing()){
					loading.dismiss();
				}
	        }
	    });
		
	}

	//点击退出
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
	    if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {   
	    	finish();
	    } 
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Runs on each response from the client it is added to, and rewrites the cookie preference
	 * before the response reaches the StringCallback.
	 */
	public class ReceivedCookiesInterceptor implements Interceptor {
	    @Override
	    public Response intercept(Chain chain) throws IOException {
	        Response originalResponse = chain.proceed(chain.request());
	        List<String> cookieList = originalResponse.headers("Set-Cookie");
	        if (cookieList != null) {
	            for (String cookie : cookieList) {
	            	// 同名的 cookie 换成新值，其余的都留着
	            	String kept = SPUtils.get(LoginActivity.this, "moto8cookies", "").toString().replaceAll("(^|; )" + Pattern.quote(cookie.split("=")[0]) + "=[^;]*", "").replaceFirst("^; ", "");
	            	// Only the part before the first ";" is kept, and an empty remainder avoids a
	            	// leading "; ". The example above ends as "b=2; a=9".
	            	SPUtils.put(LoginActivity.this, "moto8cookies", (kept.isEmpty() ? "" : kept + "; ") + cookie.split(";")[0]);
	            }
	        }
	        return originalResponse;
	    }
	}
	
}
