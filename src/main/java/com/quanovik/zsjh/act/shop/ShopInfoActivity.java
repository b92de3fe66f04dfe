/*
 * Shows one shop's details for the "id" intent extra. LoadDataTask fetches and parses the shop
 * JSON in the background, and buildView then fills the views on the UI thread. The doX(View)
 * handlers dial the shop, share by SMS, open the map, post a comment or add a favorite. Posting
 * and favoriting first read the "islogin" preference. If it is not set, a login dialog opens, with
 * a path to a signup dialog. A successful login sends the pending action's flag to the Handler,
 * which then resumes that action.
 */
package com.quanovik.zsjh.act.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.apkits.android.network.Http;
import com.quanovik.zsjh.BaseActivity;
import com.quanovik.zsjh.R;
import com.quanovik.zsjh.adapter.CommentAdapter;
import com.quanovik.zsjh.bean.CommentaryBean;
import com.quanovik.zsjh.bean.ShopinfoBean;
import com.quanovik.zsjh.constant.Constant;
import com.quanovik.zsjh.map.ShopMapActivity;
import com.quanovik.zsjh.utils.BitmapManager;
import com.quanovik.zsjh.utils.DES;
import com.quanovik.zsjh.utils.Utility;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.markupartist.android.widget.ActionBar;
import com.markupartist.android.widget.ActionBar.AbstractAction;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfoActivity extends BaseActivity implements Constant {
	
	public static final String TAG = "";
	
	/**
	 * Message codes for the Handler. The same value is passed through initLoginDialog and login as
	 * the flag, so a login can resume the action that asked for it.
	 */
	public static final int POST_FLAG = 0x00;
	public static final int FAVO_FLAG = 0x01;
	
	private LinearLayout loadingLayout;
	
	private DES des = new DES();
	
	private String id;
	
	private ActionBar actionbar;
	
	private TextView titleView,addressView,commentsView,comcountView,distanceView,phoneView,priceView;
	private ImageView imgView,moreView;
	private RatingBar starsView;
	
	private ShopinfoBean bean = new ShopinfoBean(); //加载失败或未完成时为空的店铺信息
	
	/**
	 * Filled only when the response has a "commentary" array; havecommentary tells buildView
	 * whether mList may be used.
	 */
	private List<CommentaryBean> mList;
	private CommentAdapter mAdapter;
	private boolean havecommentary = false;
	private ListView mListView;
	
	//图片加载管理器
	private BitmapManager bmpManager;
	
	private EditText login_username,login_password,signup_username,signup_email,signup_password,signup_confirm;
	private String username,password;
	/**
	 * spn_login holds just the "islogin" boolean, while spn_user holds username, the DES-encrypted
	 * password and user_id, all written together by login or signup.
	 */
	private SharedPreferences spn_login,spn_user;
	private Editor editor_login,editor_user;
	
	/**
	 * Re-read from preferences on every doPost and doFavorite, so a login made in this screen
	 * takes effect on the next tap.
	 */
	private boolean isLogin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop);
		
		// If the extra is absent, id is null and string concatenation puts the text "null" into
		// the request URLs.
		id = getIntent().getStringExtra("id");
		Log.i(TAG,"id ==== "+id);
		
		spn_login = getSharedPreferences("islogin", MODE_PRIVATE); 
		editor_login = spn_login.edit();
		
		spn_user = getSharedPreferences("user", MODE_PRIVATE); 
		editor_user = spn_user.edit();
		
		actionbar = (ActionBar)findViewById(R.id.actionbar);
 		actionbar.setTitle("店铺信息");
		actionbar.setHomeAction(new BackAction(this, R.drawable.action_bar_back));
		
		loadingLayout = (LinearLayout)findViewById(R.id.loading);
		bmpManager= new BitmapManager(BitmapFactory.decodeResource(this.getResources(), R.drawable.lsnoimg));
		
		initView();
		
		// Started after initView so the view fields are assigned before onPostExecute calls
		// buildView.
		new LoadDataTask().execute();

	}
	
	private void initView(){
		
		titleView = (TextView)findViewById(R.id.title);
		imgView = (ImageView)findViewById(R.id.img);
		starsView = (RatingBar)findViewById(R.id.stars);
		priceView = (TextView)findViewById(R.id.price);
		comcountView = (TextView)findViewById(R.id.com_count);
		distanceView = (TextView)findViewById(R.id.distance);
		moreView = (ImageView)findViewById(R.id.more);
		phoneView = (TextView)findViewById(R.id.phone);
		addressView = (TextView)findViewById(R.id.address);
		commentsView = (TextView)findViewById(R.id.comments);
		mListView = (ListView)findViewById(R.id.comment_list);
		
		
	}
	
	/**
	 * Runs on the UI thread from onPostExecute and reads whatever bean holds: the initial empty
	 * bean, or a freshly parsed one that may be only partly filled if parsing stopped early.
	 */
	private void buildView(){
		
		loadingLayout.setVisibility(View.GONE);
		
		titleView.setText(bean.getTitle());
		bmpManager.loadBitmap("http://shop.example"+bean.getImage(), imgView);
		starsView.setRating(bean.getStar());
		if(bean.getPrice().equals("")){
			priceView.setText("人均："+"--");
		}else{
			priceView.setText("人均："+bean.getPrice());
		}
		// A null, empty or "0" count all show "--"; a count of "12" is shown with the 条 suffix,
		// giving "点评：12条".
		if(bean.getComcount()==null||bean.getComcount().equals("")||bean.getComcount().equals("0")){
			comcountView.setText("点评："+"--");
		}else{
			comcountView.setText("点评："+bean.getComcount()+"条");
		}
		distanceView.setText("");
		phoneView.setText(bean.getPhone());
		addressView.setText(bean.getAddress());
		
		// The comment list is shown only when the response contained a "commentary" key, even if
		// that array was empty.
		if(havecommentary){
			mAdapter = new CommentAdapter(this,mList,R.layout.comment_item);
			mListView.setAdapter(mAdapter);
			new Utility().setListViewHeightBasedOnChildren(mListView);
		}
	}
	
	/**
	 * Blocking network fetch followed by parsing, so it must stay off the UI thread; it is called
	 * only from doInBackground. Each field is copied only when its key exists, so missing keys
	 * leave the bean's defaults. star, save and is_card use getInt, which throws JSONException for
	 * non-numeric values. That aborts the rest of the parse.
	 */
	private void initJSONData(){
		//取到JSONObject数据
		try {
			JSONObject json = new JSONObject(Http.getJSONContent("http://shop.example/aosapp/shop_info.php"+"?id="+id));
			
			// bean is replaced before any field is read. A later JSONException therefore leaves a
			// bean with only the fields set up to that point, not the old one.
			bean = new ShopinfoBean();
			
			if(json.has("title")) {bean.setTitle(json.getString("title"));} 
			if(json.has("image_1")) {bean.setImage1(json.getString("image_1"));} 
			if(json.has("image")) {bean.setImage(json.getString("image"));} 
			if(json.has("star")) {bean.setStar(json.getInt("star"));} 
			if(json.has("price")) {bean.setPrice(json.getString("price"));} 
			if(json.has("com_count")) {bean.setComcount(json.getString("com_count"));} 
			if(json.has("share")) {bean.setShare(json.getString("share"));} 
			if(json.has("save")) {bean.setSave(json.getInt("save"));} 
			if(json.has("is_card")) {bean.setIscard(json.getInt("is_card"));} 
			if(json.has("card_title")) {bean.setCardtitle(json.getString("card_title"));} 
			if(json.has("card_info")) {bean.setCardinfo(json.getString("card_info"));} 
			if(json.has("is_coupon")) {bean.setIscoupon(json.getString("is_coupon"));} 
			if(json.has("coupon_title")) {bean.setCoupontitle(json.getString("coupon_title"));} 
			if(json.has("coupon_info")) {bean.setCouponinfo(json.getString("coupon_info"));} 
			if(json.has("phone")) {bean.setPhone(json.getString("phone"));} 
			if(json.has("address")) {bean.setAddress(json.getString("address"));} 
			if(json.has("longitude")) {bean.setLongitude(json.getString("longitude"));} 
			if(json.has("latitude")) {bean.setLatitude(json.getString("latitude"));}
			// havecommentary is set before the loop. A bad entry can therefore leave mList partly
			// filled, and buildView still shows it. Note that a comment's star is read as a
			// string, unlike the shop's integer star.
			if(json.has("commentary")){
				havecommentary = true;
				JSONArray list = json.getJSONArray("commentary");
				mList = new ArrayList<CommentaryBean>();
				for(int i=0;i<list.length();i++){
					JSONObject listjson = list.getJSONObject(i);
					CommentaryBean cbean = new CommentaryBean();
					if(listjson.has("user")) {cbean.setUser(listjson.getString("user"));} 
					if(listjson.has("info")) {cbean.setInfo(listjson.getString("info"));} 
					if(listjson.has("time")) {cbean.setTime(listjson.getString("time"));} 
					if(listjson.has("star")) {cbean.setStar(listjson.getString("star"));} 
					if(listjson.has("image")) {cbean.setImage(listjson.getString("image"));} 
					
					mList.add(cbean);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * doInBackground fetches and parses; onPostExecute then builds the UI on the main thread. The
	 * result is always null, because the data travels through the bean, mList and havecommentary
	 * fields.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Object> {
		
	    @Override
	    protected Object doInBackground(Void... params) {
	    	loadingLayout.setVisibility(View.VISIBLE);
	    	initJSONData();
			return null;
	    }
	 
	    @Override
	    protected void onPostExecute(Object result) {
	    	buildView();
	        super.onPostExecute(result);
	    }
	}
	
	public void doGallery(View v){
		
	}
	
	/**
	 * Dials whatever text phoneView currently shows. ACTION_DIAL only opens the dialer with the
	 * number filled in and places no call. Any exception, such as no app handling the intent, is
	 * printed and ignored.
	 */
	public void doDial(View v){
		try {
            String inputStr = phoneView.getText().toString();
            Intent myIntentDial = new Intent("android.intent.action.DIAL",Uri.parse("tel:"+inputStr));
            startActivity(myIntentDial);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
  }	
	
	/*
     * 功能：验证电话号码格式是否合法
     */
    public static boolean isPhoneNumberValid(String phoneNumber)
    {
        // Accepts exactly 11 digits grouped 3-3-5 or 3-4-4. The first group may sit in
        // parentheses, and groups may be separated by at most one dash or space. For example,
        // "(010) 1234-5678" matches the 3-4-4 form, and "12345678901" matches both forms.
        boolean isValid = false;
        
        String expression = "^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{5})$";
        
        String expression2 = "^\\(?(\\d{3})\\)?[- ]?(\\d{4})[- ]?(\\d{4})$";
 
        CharSequence inputStr = phoneNumber;
        
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        
        Pattern pattern2 = Pattern.compile(expression2);
        Matcher matcher2 = pattern2.matcher(inputStr);
        if(matcher.matches()||matcher2.matches()){
            isValid = true;
        }
        return isValid;
    }
    
    /**
     * When logged in, the work goes through the Handler, just as it does after a login, so both
     * paths open PostcommentActivity the same way.
     */
    public void doPost(View v){
    	isLogin = spn_login.getBoolean("islogin", false);
		if(isLogin){
			Message msg = new Message();
			msg.what = POST_FLAG;
			handler.sendMessage(msg);
		}else{
			initLoginDialog(POST_FLAG);
		}
    }
    
    /**
     * Opens an SMS composer with no recipient, pre-filled with the server's "share" text.
     */
    public void doSend(View v){
    	Uri smsToUri = Uri.parse("smsto:");
    	Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,smsToUri);
    	intent.putExtra("sms_body",bean.getShare());
    	startActivity(intent);
    }
    
    /**
     * ShopMapActivity must read exactly these extra keys, including the spelling "lontitude"; the
     * coordinates are passed as the strings from the server.
     */
    public void doMap(View v){
    	Intent intent = new Intent(this,ShopMapActivity.class);
    	intent.putExtra("latitude", bean.getLatitude());
    	intent.putExtra("lontitude", bean.getLongitude());
    	startActivity(intent);
    }
    
	public void doFavorite(View v){
		isLogin = spn_login.getBoolean("islogin", false);
		if(isLogin){
			sendFavorite();
		}else{
			initLoginDialog(FAVO_FLAG);
		}
	}
	
	/**
	 * Sends a GET request with the stored user_id (an empty string if none), ft=2 and this shop's
	 * id as data_id. Whatever the recode, the server's msg is shown as a toast. Any exception
	 * while reading the reply is silently dropped.
	 */
	public void sendFavorite(){
		Log.i(TAG, "http://shop.example/aosapp/favorite.php"+"?user_id="+spn_user.getString("user_id", "")+"&ft=2&data_id="+id);
		
		AsyncHttpClient client = new AsyncHttpClient(); 
	    client.get("http://shop.example/aosapp/favorite.php"+"?user_id="+spn_user.getString("user_id", "")+"&ft=2&data_id="+id, new JsonHttpResponseHandler() {
	
          @Override
          public void onSuccess(JSONObject json) {
              try {
            	  String msg = null;
            	  String recode = null;
          		  if(json.has("msg")) {msg = json.getString("msg");} 
          		  if(json.has("recode")) {recode = json.getString("recode");} 
            	  
          		  if("000000".equals(recode)){
          			  Toast.makeText(ShopInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
          		  }else{
          			  Toast.makeText(ShopInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
          		  }
              } catch (Exception e) {
            	  
              }
          }
	    });
	}
    
    /**
     * Created during field initialisation on the main thread, so handleMessage runs there and can
     * start activities. Unknown codes are ignored.
     */
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case POST_FLAG:
				Intent intent = new Intent(ShopInfoActivity.this,PostcommentActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
				break;
				
			case FAVO_FLAG:
				sendFavorite();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Home action of the ActionBar; it finishes the activity it was constructed with.
	 */
	private class BackAction extends AbstractAction {
		private Context mContext;
		
		public BackAction(Context context,int iconRes) {
			super(iconRes);
			mContext = context;
		}

		@Override
		public void performAction(View view) {
			((Activity)mContext).finish();
		}
	}

	/***********************************登录相关********************/
	
	private void initLoginDialog(final int flag){
		
		// Each call inflates a new view and reassigns login_username and login_password, so the
		// positive button always reads the fields of the dialog just shown.
		View DialogView = LayoutInflater.from(ShopInfoActivity.this).inflate(R.layout.login, null);
		Button btn_signup = (Button)DialogView.findViewById(R.id.btn_signup);
		btn_signup.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				initSignupDialog();
			}
		});
		
		login_username = (EditText)DialogView.findViewById(R.id.username);
		login_password = (EditText)DialogView.findViewById(R.id.password);
		
		AlertDialog dlg=new AlertDialog.Builder(this).setTitle("登录").setView(DialogView)
		
		.setPositiveButton("登录", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// An AlertDialog button dismisses the dialog after its click, so an empty trimmed
				// username or password shows a toast and the user must tap again to reopen the
				// login dialog.
				if(login_username.getText().toString().trim().equals("")){
					Toast.makeText(ShopInfoActivity.this, "用户名不能为空!", Toast.LENGTH_SHORT).show();
				}else if(login_password.getText().toString().trim().equals("")){
					Toast.makeText(ShopInfoActivity.this, "密码不能为空!", Toast.LENGTH_SHORT).show();
				}else{
					login(login_username.getText().toString(),login_password.getText().toString(),flag);
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();
		
		dlg.show();
		
	}
	
	/**
	 * Trims both inputs, DES-encrypts the password and POSTs user and password as form parameters.
	 * Only a recode of "000000" stores the credentials, sets "islogin" and sends flag to the
	 * Handler to resume the pending post or favorite. Any exception thrown while building the
	 * request, including one from encrypt, is swallowed and nothing is sent.
	 */
	public void login(String un,String pw,final int flag){
		
		try {
			username = un.trim();
			password = des.encrypt(pw.trim());
			
	        AjaxParams params = new AjaxParams();  
	        params.put("user", username);
	        params.put("password", password);
	        
	        FinalHttp fh = new FinalHttp();  
	        fh.post("http://shop.example/aosapp/login.php", params, new AjaxCallBack<Object>() {
	              
	            @Override  
	            public void onSuccess(Object t) {  
	                try {
		            	  String msg = null;
		            	  String user_id = null;
		            	  String recode = null;
	                	JSONObject json = new JSONObject(t.toString());
	          			
	            		Log.i("test login", "json ===== "+json.toString());
	            		
	            		if(json.has("msg")) {msg = json.getString("msg");} 
	            		if(json.has("user_id")) {user_id = json.getString("user_id");} 
	            		if(json.has("recode")) {recode = json.getString("recode");} 
		            	  
	            		if("000000".equals(recode)){
	            			
	            			Toast.makeText(ShopInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
	            			
	            			editor_user.putString("username", username);
				       		editor_user.putString("password", password);
				       		editor_user.putString("user_id", user_id);
				       		// User data is committed before "islogin" is set, so later checks of
				       		// islogin find user_id already saved for sendFavorite.
				       		editor_user.commit();
			       		
			       		    editor_login.putBoolean("islogin", true);
			       		    editor_login.commit();
			       		
			       		    Message message = new Message();
			       		    message.what = flag;
			       		    handler.sendMessage(message);
	            		}else{
	            			Toast.makeText(ShopInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
	            		}
	            	} catch (JSONException e) {
	          			e.printStackTrace();
	          		}  
	            }
	        });
			
		} catch (Exception e) {
			
		}
		
	}
	
	
	
	
	
	/**
	 * Compares password and confirmation untrimmed but encrypts the trimmed password. So "abc "
	 * and "abc" count as a mismatch, while a matching "abc " is stored as "abc".
	 */
	private void initSignupDialog(){
		
		View DialogView = LayoutInflater.from(ShopInfoActivity.this).inflate(R.layout.signup, null);
		
		signup_username = (EditText)DialogView.findViewById(R.id.username);
		signup_email = (EditText)DialogView.findViewById(R.id.email);
		signup_password = (EditText)DialogView.findViewById(R.id.password);
		signup_confirm = (EditText)DialogView.findViewById(R.id.confirm);
		
		AlertDialog dlg=new AlertDialog.Builder(this).setTitle("注册").setView(DialogView)
		
		.setPositiveButton("注册", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					if(signup_password.getText().toString().equals(signup_confirm.getText().toString())){
						
						DES des = new DES();
						final String pw = des.encrypt(signup_password.getText().toString().trim());
						
				        AjaxParams params = new AjaxParams();  
				        params.put("user", signup_username.getText().toString().trim());
				        params.put("email", signup_email.getText().toString().trim());
				        params.put("password", pw);
				        
				        FinalHttp fh = new FinalHttp();  
				        // Sends user, email and the encrypted password to the registration
				        // endpoint; on recode "000000" it stores the same preferences as login. It
				        // sends no Handler message, so a post or favorite that opened the login
				        // dialog is not resumed and must be tapped again.
				        fh.post("http://shop.example/aosapp/regist.php", params, new AjaxCallBack<Object>() {
				              
				            @Override  
				            public void onSuccess(Object t) {  
				            	try {
				            		  String msg = null;
				            		  String user_id = null;
					            	  String recode = null;
					            	  JSONObject json = new JSONObject(t.toString());
    				          		  if(json.has("msg")) {msg = json.getString("msg");} 
    				          		  if(json.has("user_id")) {user_id = json.getString("user_id");} 
    				          		  if(json.has("recode")) {recode = json.getString("recode");} 
					            		  if("000000".equals(recode)){
					            			  
					            			  Toast.makeText(ShopInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
					            			  
					            			  editor_user.putString("username", signup_username.getText().toString().trim());
							       		      editor_user.putString("password", pw);
							       		      editor_user.putString("user_id", user_id);
							       		      editor_user.commit();
					       		
					       		           editor_login.putBoolean("islogin", true);
					       		           editor_login.commit();
					            		  }else{
					            			  Toast.makeText(ShopInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
					            		  }
					            	} catch (Exception e) {
	
								}  
				            }
				        });	
					}else{
						// The passwords differ, so no request is sent; the dialog still closes
						// after this click.
						Toast.makeText(ShopInfoActivity.this, "两次密码不一致！", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();
		
		dlg.show();
		
	}
	
}
