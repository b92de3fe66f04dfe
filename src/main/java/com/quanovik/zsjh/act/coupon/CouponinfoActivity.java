/*
 * Shows one coupon's details, fetched by the id passed in the launching intent, and lets the user
 * get it by SMS, share it, or add it to favourites. onCreate opens three preference files and
 * binds the views, then initJSONData fills cibean and, when the response has an "other" array,
 * mList. The handler's message 0 hides the loading panel and calls buildView, which reads cibean,
 * so the view is only filled after a response is parsed. Favouriting needs the stored login flag;
 * without it a login dialog appears, and its success path stores the user and sends message 1,
 * which sends the favourite request. A signup dialog opened from the login dialog writes the same
 * preference keys but sends no message.
 */
package com.quanovik.zsjh.act.coupon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.apkits.android.network.Http;
import com.quanovik.zsjh.BaseActivity;
import com.quanovik.zsjh.R;
import com.quanovik.zsjh.act.shop.ShopInfoActivity;
import com.quanovik.zsjh.adapter.CouponotherAdapter;
import com.quanovik.zsjh.bean.CouponinfoBean;
import com.quanovik.zsjh.constant.Constant;
import com.quanovik.zsjh.utils.BitmapManager;
import com.quanovik.zsjh.utils.DES;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券
 */
public class CouponinfoActivity extends BaseActivity implements Constant{

    public static final String TAG = "CouponinfoActivity";
    
    private ActionBar actionbar;
    
    private LinearLayout loadingLayout;
    private LinearLayout shop_layout;
    
    /**
     * Coupon id taken from the intent extra "id"; it is also sent as data_id when favouriting and
     * passed on to CouponSMSActivity.
     */
    private String id;
    
    /**
     * Null until a coupon response is parsed; buildView, doDownload and doSend all read it.
     */
    private CouponinfoBean cibean;
    
    private TextView shop;
    private TextView name;
    private TextView expire;
    private TextView desc;
    private ImageView img;
    private TextView shop_name;
    private TextView shop_address;
    
    /**
     * Related coupons, created only when the response contains an "other" key; read by the adapter
     * and by the item click listener.
     */
    private List<CouponotherBean> mList;
    private ListView mListView;
    private CouponotherAdapter coadapter;
    
    /**
     * Editors for the "islogin" and "user" preference files, shared by the login and signup
     * callbacks.
     */
    private SharedPreferences.Editor editor_login;  
    private SharedPreferences.Editor editor_user;
    
    private SharedPreferences spn_login;
    private SharedPreferences spn_user;
    private SharedPreferences spn_config;
    
    /**
     * Re-read from preferences on each doFavorite call, so a login stored elsewhere is picked up.
     */
    private boolean isLogin;
    
    /**
     * Set each time a login dialog is built; the dialog's button handler reads them.
     */
    private EditText login_username;
    private EditText login_password;
    
    /**
     * Set each time a signup dialog is built; the signup response callback reads signup_username
     * again when the reply arrives.
     */
    private EditText signup_username;
    private EditText signup_email;
    private EditText signup_password;    
    private EditText signup_confirm;
    
    /**
     * Encrypts the login password; the encrypted form is both sent and stored.
     */
    private DES des = new DES();    
    /**
     * Hold the values from the latest login call so the asynchronous callback can store them.
     */
    private String username;
    private String password;
    
    private BitmapManager bmpManager;
    
    /**
     * Set true when any parsed response has an "other" key; nothing in this class sets it back to
     * false.
     */
    private boolean haveOther = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.coupon);

        // 获取简介ID
        id = getIntent().getStringExtra("id");
        // "islogin" holds the boolean flag, "user" holds username, encrypted password and user_id,
        // and "config" supplies "isimageshow".
        spn_login = getSharedPreferences("islogin", MODE_PRIVATE);
        editor_login = spn_login.edit();
        spn_user = getSharedPreferences("user", MODE_PRIVATE);
        editor_user = spn_user.edit();
        spn_config = getSharedPreferences("config", MODE_PRIVATE);
        
        actionbar = (ActionBar) findViewById(R.id.actionbar);
        actionbar.setTitle("优惠券");
        actionbar.setHomeAction(new BackAction(this, R.drawable.action_bar_back));
        
        // Placeholder bitmap handed to BitmapManager, also shown directly when image display is
        // switched off.
        bmpManager=new BitmapManager(BitmapFactory.decodeResource(getResources(), R.drawable.lsnoimg));
        
        // initView must run first because initJSONData makes loadingLayout visible.
        initView();
        initJSONData();
    }

    private void initView() {
        loadingLayout = (LinearLayout) findViewById(R.id.loading);
        shop_layout = (LinearLayout) findViewById(R.id.shop_layout);
        
        shop = (TextView) findViewById(R.id.shop);
        name = (TextView) findViewById(R.id.name);
        expire = (TextView) findViewById(R.id.expire);
        desc = (TextView) findViewById(R.id.desc);
        img = (ImageView) findViewById(R.id.img);
        
        shop_name = (TextView) findViewById(R.id.shop_name);
        shop_address = (TextView) findViewById(R.id.shop_address);
        
        mListView=(ListView)findViewById(R.id.other_list);
    }
    
    /**
     * Network callbacks post here so view updates run on the thread that created the activity.
     * Message 0 follows a parsed coupon, message 1 follows a successful login.
     */
    private Handler handler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 0:
                    loadingLayout.setVisibility(View.GONE);
                    buildView();
                    break;
                case 1:
                    sendFavorite();
                    break;
            }
        }
    };
    
    private void buildView() {
        shop.setText(cibean.getTitle());
        name.setText(cibean.getInfo());
        expire.setText("有效期:"+cibean.getTime());
        // Only literal <p> and </p> tags are removed; any other markup stays in the text.
        desc.setText(cibean.getDetails().replace("<p>","").replace("</p>",""));
        // With "isimageshow" unset or false the image is loaded from the server using the relative
        // path in "image"; true shows the placeholder instead.
        if(!spn_config.getBoolean("isimageshow", false)){
        	bmpManager.loadBitmap("http://coupons.example"+cibean.getImage(), img);
        } else {
        	img.setImageResource(R.drawable.lsnoimg);
        }
        
        shop_name.setText(cibean.getShop());
        shop_address.setText(cibean.getAddress());
        // The shop row opens the shop page using shop_id from the response.
        shop_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CouponinfoActivity.this, ShopInfoActivity.class);
                intent.putExtra("id", cibean.getShop_id());
                startActivity(intent);
            }
        });
        
        // The list is only filled when the response had "other"; an empty array still sets an
        // adapter over an empty list.
        if (haveOther) {
            coadapter=new CouponotherAdapter(CouponinfoActivity.this, mList, R.layout.coupon_other_item);
            mListView.setAdapter(coadapter);
            coadapter.notifyDataSetChanged();
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    // Tapping a related coupon starts a new instance of this same activity with
                    // that coupon's id, stacked on top of the current one.
                    Intent intent = new Intent(CouponinfoActivity.this, CouponinfoActivity.class);
                    intent.putExtra("id", mList.get(position).getId());
                    startActivity(intent);
                }
            });
        }
    }
    
    /**
     * The View parameter matches the signature Android requires for handlers named in a layout's
     * onClick attribute; the SMS screen gets the id plus the title, info and sms text.
     */
    public void doDownload(View v) {
        Intent intent = new Intent(CouponinfoActivity.this, CouponSMSActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", cibean.getTitle());
        intent.putExtra("info", cibean.getInfo());
        intent.putExtra("sms", cibean.getSms());
        startActivity(intent);
    }
    
    /**
     * Offers the coupon's "share" text to any app that accepts plain text, with the title as the
     * subject.
     */
    public void doSend(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, cibean.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, cibean.getShare());
        startActivity(Intent.createChooser(intent, "选择要使用的应用:"));
    }
    
    /**
     * Either sends the favourite at once or asks the user to log in first, in which case the login
     * callback sends it.
     */
    public void doFavorite(View v) {
        isLogin=spn_login.getBoolean("islogin", false);
        if(isLogin){
            sendFavorite();
        }else{
            initLoginDialog();
        }
    }
    
    public void sendFavorite() {
        AsyncHttpClient client = new AsyncHttpClient();
        // user_id falls back to an empty string when none is stored.
        client.get("http://coupons.example/aosapp/favorite.php?user_id="+spn_user.getString("user_id", "") + "&ft=3&data_id=" + id, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject json) {
                try {
                    String msg=null;
                    String recode=null;
                    
                    if(json.has("msg"))msg=json.getString("msg");
                    if(json.has("recode"))recode=json.getString("recode");
                    
                    // Both branches show the server's msg text, so the user sees the same kind of
                    // toast on success and failure.
                    if ("000000".equals(recode)) {
                        Toast.makeText(CouponinfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CouponinfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {   
                }
            }
        });
    }
    
    private void initJSONData() {
        // Hidden again only in handler case 0, so it stays visible if parsing fails.
        loadingLayout.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        // Asynchronous request; its onSuccess builds a new bean and posts message 0 when parsing
        // finishes.
        client.get("http://coupons.example/aosapp/coupon_info.php?id=" + id,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        try {
                            // A fresh bean each time; keys absent from the response leave the
                            // bean's defaults in place.
                            cibean=new CouponinfoBean();
                            if(json.has("title"))cibean.setTitle(json.getString("title"));
                            if(json.has("info"))cibean.setInfo(json.getString("info"));
                            if(json.has("sms"))cibean.setSms(json.getString("sms"));
                            if(json.has("remainder"))cibean.setRemainder(json.getString("remainder"));
                            // "save" is read as an int; a non-numeric value throws JSONException,
                            // which skips message 0.
                            if(json.has("save"))cibean.setSave(json.getInt("save"));   
                            if(json.has("share"))cibean.setShare(json.getString("share"));      
                            if(json.has("time"))cibean.setTime(json.getString("time"));           
                            if(json.has("details"))cibean.setDetails(json.getString("details"));
                            if(json.has("shop"))cibean.setShop(json.getString("shop"));
                            if(json.has("shop_id"))cibean.setShop_id(json.getString("shop_id"));
                            if(json.has("address"))cibean.setAddress(json.getString("address"));
                            if(json.has("longitude"))cibean.setLongitude(json.getString("longitude"));
                            if(json.has("latitude"))cibean.setLatitude(json.getString("latitude"));
                            if(json.has("image"))cibean.setImage(json.getString("image"));
                            // Each entry keeps only title, time and id, in array order, matching
                            // the list positions used by the click listener.
                            if (json.has("other")) {
                                haveOther = true;
                                JSONArray otherNodes = json.getJSONArray("other");
                                mList = new ArrayList<CouponotherBean>();
                                for (int i = 0; i < otherNodes.length(); i++) {
                                    JSONObject otherJson = otherNodes.getJSONObject(i);
                                    CouponotherBean cobean=new CouponotherBean();
                                    if(otherJson.has("title"))cobean.setTitle(otherJson.getString("title"));
                                    if(otherJson.has("time"))cobean.setTime(otherJson.getString("time"));
                                    if(otherJson.has("id"))cobean.setId(otherJson.getString("id"));
                                    mList.add(cobean);
                                }
                            }
                            
                            // Posted only after every field and the whole "other" array are
                            // parsed.
                            Message msg = new Message();
                            msg.what = 0;
                            handler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        
        try {
            // A second fetch of the same URL through Http.getJSONContent, parsed the same way into
            // cibean and mList. Both paths write the same fields, so whichever finishes parsing
            // last wins; only the asynchronous path posts message 0. Any exception here is printed
            // and ignored.
            JSONObject json = new JSONObject(Http.getJSONContent("http://coupons.example/aosapp/coupon_info.php?id=" + id));
            cibean=new CouponinfoBean();
            if(json.has("title"))cibean.setTitle(json.getString("title"));
            if(json.has("info"))cibean.setInfo(json.getString("info"));
            if(json.has("sms"))cibean.setSms(json.getString("sms"));
            if(json.has("remainder"))cibean.setRemainder(json.getString("remainder"));
            if(json.has("save"))cibean.setSave(json.getInt("save"));   
            if(json.has("share"))cibean.setShare(json.getString("share"));      
            if(json.has("time"))cibean.setTime(json.getString("time"));           
            if(json.has("details"))cibean.setDetails(json.getString("details"));
            if(json.has("shop"))cibean.setShop(json.getString("shop"));
            if(json.has("shop_id"))cibean.setShop_id(json.getString("shop_id"));
            if(json.has("address"))cibean.setAddress(json.getString("address"));
            if(json.has("longitude"))cibean.setLongitude(json.getString("longitude"));
            if(json.has("latitude"))cibean.setLatitude(json.getString("latitude"));
            if(json.has("image"))cibean.setImage(json.getString("image"));
            if (json.has("other")) {
                haveOther = true;
                JSONArray otherNodes = json.getJSONArray("other");
                mList = new ArrayList<CouponotherBean>();
                for (int i = 0; i < otherNodes.length(); i++) {
                    JSONObject otherJson = otherNodes.getJSONObject(i);
                    CouponotherBean cobean=new CouponotherBean();
                    if(otherJson.has("title"))cobean.setTitle(otherJson.getString("title"));
                    if(otherJson.has("time"))cobean.setTime(otherJson.getString("time"));
                    if(otherJson.has("id"))cobean.setId(otherJson.getString("id"));
                    mList.add(cobean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void initLoginDialog() {
		//定义AlertDialog.Builder对象
		AlertDialog.Builder builder;
		View DialogView;
		
	    LayoutInflater factory = LayoutInflater.from(this);
	    DialogView = factory.inflate(R.layout.login, null);
	
	    // Opens the signup dialog on top of the login dialog.
	    Button btn_signup=(Button)DialogView.findViewById(R.id.btn_signup);
	    btn_signup.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				initSignupDialog();				
			}
		});
	
	    login_username=(EditText)DialogView.findViewById(R.id.username);
	    login_password=(EditText)DialogView.findViewById(R.id.password);
	    
	    builder = new AlertDialog.Builder(this);
	    builder.setTitle("登录");
	    builder.setView(DialogView);  
	    builder.setPositiveButton("登录", new DialogInterface.OnClickListener() { //确定      
	        @Override  
	        public void onClick(DialogInterface dialog, int which) {
        		// Blank checks use trimmed text. AlertDialog buttons close the dialog on click, so
        		// after a warning toast the user must tap favourite again.
        		if(login_username.getText().toString().trim().equals("")){
        			Toast.makeText(CouponinfoActivity.this, "用户名不能为空!",
        					Toast.LENGTH_SHORT).show();  
        		}else{
        			if(login_password.getText().toString().trim().equals("")){   
        				Toast.makeText(CouponinfoActivity.this, "密码不能为空!",
        						Toast.LENGTH_SHORT).show();  
        			}else{
        				// Untrimmed text is passed; login trims both values itself.
        				login(login_username.getText().toString(),login_password.getText().toString());
        				//调用登陆方法
        			}
        		}
	        }
        });
	    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	    	@Override  
            public void onClick(DialogInterface dialog, int which) { 
	            dialog.dismiss();
	    	}
  	    });
  	    
        AlertDialog dlg=builder.create();  
        //显示对话框  
        dlg.show();
    }
    
    public void login(String un,String pw){
	    try{
	    	username=un.trim();
	    	// Trimmed before encryption, so surrounding spaces never reach the server.
	    	password=des.encrypt(pw.trim());
	    
	    	AjaxParams params = new AjaxParams();
    	  	params.put("user", username);
    	  	params.put("password", password);
    	  	
    	  	FinalHttp fh=new FinalHttp();
  	  		// Sends the username and encrypted password as POST form parameters.
  	  		fh.post("http://coupons.example/aosapp/login.php",
                    params,
        		    new AjaxCallBack<Object>() {	
		        		@Override
		        		public void onSuccess(Object t) {
		        			JSONObject json;
		        			String msg=null;
			    		    String user_id=null;
			    		    String recode=null;
							try {
								// The reply is parsed from its string form; a malformed body lands
								// in the JSONException branch with no toast.
								json = new JSONObject( t.toString());
								Log.i("test login", "json ===== "+ json.toString());

								if(json.has("msg"))msg=json.getString("msg");
								if(json.has("user_id"))user_id=json.getString("user_id");
								if(json.has("recode"))recode=json.getString("recode");
								
								// Only a recode of "000000" stores username, encrypted password
								// and user_id and sets the login flag. Message 1 then sends the
								// pending favourite without another tap.
								if("000000".equals(recode)){   
			        				Toast.makeText(CouponinfoActivity.this, msg,
			        						Toast.LENGTH_SHORT).show(); 
			        				editor_user.putString("username", username);
			        				editor_user.putString("password", password);
			        				editor_user.putString("user_id", user_id);
		                            editor_user.commit();
		                            editor_login.putBoolean("islogin", true);
		                            editor_login.commit();
		                            Message message=new Message();
		                            message.what=1;
		                            handler.sendMessage(message);
			        			}else{
			        				// Any other recode, or a missing one, only shows the server's
			        				// msg.
			        				Toast.makeText(CouponinfoActivity.this, msg,
			        						Toast.LENGTH_SHORT).show(); 
			        			}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
    	  					
    	  	   	    }
    	  	});

	    }catch(Exception e){
	    	
	    } 
    }
    
    
    private void initSignupDialog() {
		//定义AlertDialog.Builder对象
		AlertDialog.Builder builder;
		View DialogView;
		
	    LayoutInflater factory = LayoutInflater.from(this);
	    // Fields bound here replace any from an earlier signup dialog.
	    DialogView = factory.inflate(R.layout.signup, null);

	    signup_username=(EditText)DialogView.findViewById(R.id.username);
	    signup_email=(EditText)DialogView.findViewById(R.id.email);
	    signup_password=(EditText)DialogView.findViewById(R.id.password);
	    signup_confirm=(EditText)DialogView.findViewById(R.id.confirm);
	    
	    builder = new AlertDialog.Builder(this);
	    builder.setTitle("注册");
	    builder.setView(DialogView);  
	    builder.setPositiveButton("注册", new DialogInterface.OnClickListener() { //确定      
	        @Override  
	        public void onClick(DialogInterface dialog, int which) {
		    	try{
	        		// The raw, untrimmed texts are compared, while the password is trimmed only
	        		// afterwards for encryption.
	        		if(signup_password.getText().toString().
	        				equals(signup_confirm.getText().toString())){
			    	    // A local DES instance shadows the field of the same name; the encrypted
			    	    // value is final so the callback can store it.
			    	    DES des = new DES();
			    	    final String pw=des.encrypt(signup_password.getText().toString().trim());
		    			  	  
		    			AjaxParams params = new AjaxParams();
		    			params.put("user", signup_username.getText().toString().trim());
		    			params.put("email", signup_email.getText().toString().trim());
		    			params.put("password", pw);
		    			  	  
		    			FinalHttp fh=new FinalHttp();
		    			fh.post("http://coupons.example/aosapp/regist.php",
		    					params,
		    					new AjaxCallBack<Object>() {	
		    						@Override
		    						public void onSuccess(Object t) {
		    							JSONObject json;
				    					String msg=null;
				    					String user_id=null;
				    					String recode=null;
				    					try {
				    						json = new JSONObject( t.toString());
				    						if(json.has("msg"))msg=json.getString("msg");
				    						if(json.has("user_id"))user_id=json.getString("user_id");
				    						if(json.has("recode"))recode=json.getString("recode");
										
				    						// Success stores the same keys as login and sets the
				    						// flag but posts no message, so the favourite is not
				    						// sent until the user taps again.
				    						if("000000".equals(recode)){ 
				    							Toast.makeText(CouponinfoActivity.this, msg,
					        							Toast.LENGTH_SHORT).show(); 
				    							// Read from the dialog field when the reply arrives,
				    							// not when the request was sent.
				    							editor_user.putString("username", signup_username.getText().toString().trim());
				    							editor_user.putString("password", pw);
				    							editor_user.putString("user_id", user_id);
					                            editor_user.commit();
					                            editor_login.putBoolean("islogin", true);     
					                            editor_login.commit();	
				    						}else{
				    							Toast.makeText(CouponinfoActivity.this, msg,
					        							Toast.LENGTH_SHORT).show(); 
				    						}					
				    					} catch (Exception e) {
				    					}
		    						   	}
		    					});
	    		  	}else{
	    		  		// Mismatched passwords send no request.
	    		  		Toast.makeText(CouponinfoActivity.this, "两次密码不一致！",
	        			Toast.LENGTH_SHORT).show(); 
	    		  	}
		    	}catch (Exception e) {
		        	e.printStackTrace();
		    	}
	             
	        }
        });
	    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	    	@Override  
            public void onClick(DialogInterface dialog, int which) { 
	            dialog.dismiss();
	    	}
  	    });
  	    
        AlertDialog dlg=builder.create();  
        //显示对话框  
        dlg.show();
    }
    
    /**
     * Home action of the action bar; it finishes the activity it was built with, which onCreate
     * passes as this.
     */
    private class BackAction extends ActionBar.AbstractAction {

        private Context mContext;

        public BackAction(Context context, int iconRes) {
            super(iconRes);
            mContext = context;
        }

        @Override
        public void performAction(View view) {
            ((Activity) mContext).finish();
        }
    }

}
