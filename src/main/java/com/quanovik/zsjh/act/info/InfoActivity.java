/*
 * Shows either a login button or the user's profile, depending on the "islogin" flag in the
 * "islogin" preferences file. The login and signup dialogs post credentials, with the password
 * first passed through des.encrypt. When recode is "000000", they store username, the encrypted
 * password and user_id in the "user" preferences, set the flag, and send handler message 0.
 * Message 0 shows the info panel and calls initJSONUserInfo, which fills ubean and sends message
 * 1, and message 1 runs buildView. The back key may open an exit confirmation, controlled by
 * "ischeckexit" in the "config" preferences.
 */
package com.quanovik.zsjh.act.info;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.zsjh.BaseActivity;
import com.quanovik.zsjh.R;
import com.quanovik.zsjh.act.coupon.CouponfavoriteActivity;
import com.quanovik.zsjh.act.shop.ShopfavoriteActivity;
import com.quanovik.zsjh.bean.UserinfoBean;
import com.quanovik.zsjh.constant.Constant;
import com.quanovik.zsjh.utils.BitmapManager;
import com.quanovik.zsjh.utils.DES;
import com.markupartist.android.widget.ActionBar;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoActivity extends BaseActivity implements Constant {
	public static final String TAG = "InfoActivity";

	/**
	 * isLogin is read once in onCreate; isCheckExit is read again on every back press.
	 */
	private boolean isLogin, isCheckExit;
	private SharedPreferences spn_login, spn_user, spn_config;
	/**
	 * editor_config is assigned only in onKeyDown; the exit dialog's checkbox listener can use it
	 * because that dialog is opened only from onKeyDown, after the assignment.
	 */
	private SharedPreferences.Editor editor_login, editor_user, editor_config;
	private ActionBar actionbar;

	private LinearLayout loadingLayout;
	private Button btn_login;
	private ScrollView info;
	private TextView account_switch, account_logout;
	private TextView info_username, info_contribution, info_money, info_invites,
			info_fav_shops, info_fav_coupons;
	private ImageView img;

	// dialog login
	private String username, password;
	private DES des = new DES();
	/**
	 * Replaced by each parsed user-info response; read by buildView and by the invitations click
	 * listener.
	 */
	private UserinfoBean ubean;
	private EditText login_username, login_password;
	// dialog signup
	private EditText signup_username, signup_email, signup_password,
			signup_confirm;
	
	private BitmapManager bmpManager;

	/**
	 * 个人信息界面 主界面: 0 after login succeeds, 1 when user info is loaded
	 * */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				btn_login.setVisibility(View.GONE);
				info.setVisibility(View.VISIBLE);

				initJSONUserInfo();
				break;
			case 1:
				loadingLayout.setVisibility(View.GONE);

				buildView();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_info);

		spn_login = getSharedPreferences("islogin", MODE_PRIVATE);
		editor_login = spn_login.edit();
		// A missing key counts as logged out.
		isLogin = spn_login.getBoolean("islogin", false);

		spn_user = getSharedPreferences("user", MODE_PRIVATE);
		editor_user = spn_user.edit();

		actionbar = (ActionBar) findViewById(R.id.actionbar);
		actionbar.setTitle("我的信息");

		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		btn_login = (Button) findViewById(R.id.btn_login);
		info = (ScrollView) findViewById(R.id.info);

		info_username = (TextView) findViewById(R.id.username);
		info_contribution = (TextView) findViewById(R.id.contribution);
		info_money = (TextView) findViewById(R.id.money);
		info_invites = (TextView) findViewById(R.id.invites);
		info_fav_shops = (TextView) findViewById(R.id.fav_shops);
		info_fav_coupons = (TextView) findViewById(R.id.fav_coupons);
		img = (ImageView) findViewById(R.id.img);
		
		bmpManager = new BitmapManager(BitmapFactory.decodeResource(this.getResources(), R.drawable.lsnoimg));

		if (isLogin) {
			btn_login.setVisibility(View.GONE);
			info.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.VISIBLE);
			initJSONUserInfo(); // INITIAL USER INFO
		} else {
			btn_login.setVisibility(View.VISIBLE);
			info.setVisibility(View.GONE);
			initLoginDialog(); // INITIAL LOGIN DIALOG
		}

		// 账户切换
		account_switch = (TextView) findViewById(R.id.account_switch);
		account_switch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initLoginDialog(); // INITIAL LOGIN DIALOG
			}
		});
		// 退出登录
		account_logout = (TextView) findViewById(R.id.account_logout);
		// Logging out only clears the islogin flag; username, password and user_id stay in the
		// "user" preferences, and the displayed ubean is not cleared.
		account_logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_login.setVisibility(View.VISIBLE);
				info.setVisibility(View.GONE);
				editor_login.putBoolean("islogin", false);
				editor_login.commit();
			}
		});
	}

	/**
	 * The username comes from the preferences, not from ubean; every count is shown as the
	 * server's string, for example coupon "3" becomes "收藏的优惠券(3)". Each call installs the click
	 * listeners again, replacing the earlier ones.
	 */
	private void buildView() {
		// 获取当前登录用户
		info_username.setText(spn_user.getString("username", ""));
		info_contribution.setText("贡献值:" + ubean.getContribution());
		info_money.setText("吉和币:" + ubean.getMoney());
		info_invites.setText("我的邀请(" + ubean.getInvitation_count() + ")");
		info_fav_shops.setText("收藏的店铺(" + ubean.getShop_count() + ")");
		info_fav_coupons.setText("收藏的优惠券(" + ubean.getCoupon() + ")");
		
		// The image path from the server is appended directly to the host prefix.
		bmpManager.loadBitmap("http://shop.example"+ubean.getImage(), img);

		// 我的邀请
		info_invites.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty smsto: URI leaves the recipient blank; only the body is filled, with
				// invitation_info.
				Uri smsToUri = Uri.parse("smsto:");
				Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
				intent.putExtra("sms_body", ubean.getInvitation_info());
				startActivity(intent);
			}
		});
		// 收藏的店铺
		info_fav_shops.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InfoActivity.this,ShopfavoriteActivity.class);
				startActivity(intent);
			}
		});
		// 收藏的优惠券
		info_fav_coupons.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InfoActivity.this,CouponfavoriteActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Requests the profile for the stored user_id, or an empty id when none is stored. Message 1
	 * is sent only when the body parses as JSON; recode is stored but not checked before display.
	 * On a parse error or a request failure, only the loading view is hidden and ubean keeps its
	 * earlier value.
	 */
	private void initJSONUserInfo() {
		FinalHttp fh = new FinalHttp();
		fh.get("http://shop.example/aosapp/user_info.php?user_id="+ spn_user.getString("user_id", ""), new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				JSONObject json;
				try {
					Log.i(TAG, "initJSONUserInfo success");
					json = new JSONObject(t.toString());
					Log.i(TAG, "json === " + json.toString());
					ubean = new UserinfoBean();
					if (json.has("recode"))
						ubean.setRecode(json.getString("recode"));
					if (json.has("shop_count"))
						ubean.setShop_count(json.getString("shop_count"));
					if (json.has("invitation_count"))
						ubean.setInvitation_count(json.getString("invitation_count"));
					if (json.has("contribution"))
						ubean.setContribution(json.getString("contribution"));
					if (json.has("money"))
						ubean.setMoney(json.getString("money"));
					if (json.has("invitation_info"))
						ubean.setInvitation_info(json.getString("invitation_info"));
					if (json.has("image"))
						ubean.setImage(json.getString("image"));
					if (json.has("coupon"))
						ubean.setCoupon(json.getString("coupon"));

					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
					loadingLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				loadingLayout.setVisibility(View.GONE);
			}
		});
	}

	/** 登录dialog */
	private void initLoginDialog() {
		// 视图
		View DialogView = LayoutInflater.from(this).inflate(R.layout.login,null);
		// Each call inflates a new view and rebinds login_username and login_password, so those
		// fields always point at the newest dialog.
		Button btn_signup = (Button) DialogView.findViewById(R.id.btn_signup);
		btn_signup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initSignupDialog();
			}
		});

		login_username = (EditText) DialogView.findViewById(R.id.username);
		login_password = (EditText) DialogView.findViewById(R.id.password);

		// 登陆dialog
		AlertDialog dlg = new AlertDialog.Builder(InfoActivity.this)
				.setTitle("登录")
				.setView(DialogView)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Blank-after-trim input is rejected here; login receives the untrimmed
						// text and trims it itself.
						if (login_username.getText().toString().trim()
								.equals("")) {
							Toast.makeText(InfoActivity.this, "用户名不能为空!",
									Toast.LENGTH_SHORT).show();
						} else if (login_password.getText().toString().trim()
								.equals("")) {
							Toast.makeText(InfoActivity.this, "密码不能为空!",
									Toast.LENGTH_SHORT).show();
						} else {
							login(login_username.getText().toString(),
									login_password.getText().toString());
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		dlg.show();
	}

	/**
	 * Hides the login button and shows loading before the request; every failure path restores
	 * both. An exception while building the request is swallowed and leaves that state unchanged.
	 */
	public void login(final String un, final String pw) {
		try {
			btn_login.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);

			username = un.trim();
			// The same encrypted value is both posted and later saved as "password".
			password = des.encrypt(pw.trim());

			AjaxParams params = new AjaxParams();
			params.put("user", username);
			params.put("password", password);

			FinalHttp fh = new FinalHttp();
			fh.post("http://shop.example/aosapp/login.php", params,new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					JSONObject json;
					String msg = null, user_id = null, recode = null;
					
					try {
						json = new JSONObject(t.toString());
						Log.i("test login", "json ===== " + json.toString());
						if (json.has("msg"))
							msg = json.getString("msg");
						if (json.has("user_id"))
							user_id = json.getString("user_id");
						if (json.has("recode"))
							recode = json.getString("recode");
						
						// Calling equals on the literal makes a missing recode, which is null,
						// take the failure branch.
						if("000000".equals(recode)){
							Toast.makeText(InfoActivity.this, msg, Toast.LENGTH_SHORT).show();
							// 保存用户登录信息
							editor_user.putString("username", username);
							editor_user.putString("password", password);
							editor_user.putString("user_id", user_id);
							editor_user.commit();
							editor_login.putBoolean("islogin", true);
							editor_login.commit();
							
							Message message = new Message();
							message.what = 0;
							handler.sendMessage(message);
						}else{
							Toast.makeText(InfoActivity.this, msg, Toast.LENGTH_SHORT).show();
							btn_login.setVisibility(View.VISIBLE);
							loadingLayout.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						btn_login.setVisibility(View.VISIBLE);
						loadingLayout.setVisibility(View.GONE);
					}
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					btn_login.setVisibility(View.VISIBLE);
					loadingLayout.setVisibility(View.GONE);
				}
			});
		} catch (Exception e) {
		}
	}

	/** 注册dialog */
	private void initSignupDialog() {
		// 视图
		View DialogView = LayoutInflater.from(this).inflate(R.layout.signup,
				null);
		signup_username = (EditText) DialogView.findViewById(R.id.username);
		signup_email = (EditText) DialogView.findViewById(R.id.email);
		signup_password = (EditText) DialogView.findViewById(R.id.password);
		signup_confirm = (EditText) DialogView.findViewById(R.id.confirm);

		// 注册dialog
		AlertDialog dlg = new AlertDialog.Builder(InfoActivity.this)
				.setTitle("注册")
				.setView(DialogView)
				.setPositiveButton("注册", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							if (signup_password
									.getText()
									.toString()
									.equals(signup_confirm.getText().toString())) {

								DES des = new DES();
								final String pw = des.encrypt(signup_password
										.getText().toString().trim());

								AjaxParams params = new AjaxParams();
								params.put("user", signup_username.getText()
										.toString().trim());
								params.put("email", signup_email.getText()
										.toString().trim());
								params.put("password", pw);

								FinalHttp fh = new FinalHttp();
								// This callback overrides only onSuccess, and nothing here shows
								// loading, so nothing here reacts to a failed request.
								fh.post("http://shop.example/aosapp/regist.php",params, new AjaxCallBack<Object>() {
									@Override
									public void onSuccess(Object t) {
										JSONObject json;
										String msg = null, user_id = null, recode = null;
										try {
											json = new JSONObject(t.toString());
											if (json.has("msg"))
												msg = json.getString("msg");
											if (json.has("user_id"))
												user_id = json.getString("user_id");
											if (json.has("recode"))
												recode = json.getString("recode");
											// If the response has no recode, this call throws on
											// null; the empty catch swallows it, so no toast
											// appears and nothing is saved.
											if(recode.equals("000000")){
												Toast.makeText(InfoActivity.this, msg,Toast.LENGTH_SHORT).show();
												// 保存用户登录信息
												editor_user.putString("username", signup_username.getText().toString().trim());
												editor_user.putString("password", pw);
												editor_user.putString("user_id",user_id);
												editor_user.commit();
												editor_login.putBoolean("islogin", true);
												editor_login.commit();

												Message message = new Message();
												message.what = 0;
												handler.sendMessage(message);
											}else
												Toast.makeText(InfoActivity.this, msg,Toast.LENGTH_SHORT).show();
										} catch (Exception e) {
										}
									}
								});
							} else {
								Toast.makeText(InfoActivity.this, "两次密码不一致！",Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		dlg.show();
	}

	/** 登录 */
	public void doLogin(View v) {
		initLoginDialog();
	}

	/** 点击返回按钮提示是否退出应用 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event acts; held-key repeats still return true below, so they are
		// consumed without effect.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			spn_config = getSharedPreferences("config", MODE_PRIVATE);
			editor_config = spn_config.edit();
			// Defaults to true, so the confirmation appears until the user turns it off.
			isCheckExit = spn_config.getBoolean("ischeckexit", true);
			if (isCheckExit) {
				initExitDialog();
			} else {
				finish();
			}
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * The checkbox writes ischeckexit as soon as it changes, not when a button is pressed; after
	 * it is unchecked, later back presses call finish directly. The checkbox's starting state
	 * comes from the layout, not from the preferences.
	 */
	private void initExitDialog() {
		View DialogView = LayoutInflater.from(this).inflate(R.layout.exit_dialog, null);
		CheckBox exit_dialog_checkbox = (CheckBox) DialogView.findViewById(R.id.exit_dialog_checkbox);
		exit_dialog_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					editor_config.putBoolean("ischeckexit", true);
					editor_config.commit();
				} else {
					editor_config.putBoolean("ischeckexit", false);
					editor_config.commit();
				}
			}
		});

		AlertDialog dlg = new AlertDialog.Builder(this)
				.setTitle("退出")
				.setMessage("确认退出应用?")
				.setView(DialogView)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		dlg.show();
	}

	/**
	 * doInBackground only calls initJSONUserInfo and returns null; onPostExecute adds nothing to
	 * the base behaviour.
	 */
	private class LoadUserinfoTask extends AsyncTask<Void, Void, Object> {

		@Override
		protected Object doInBackground(Void... params) {
			initJSONUserInfo();
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
		}
	}
}
