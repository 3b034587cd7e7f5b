/*
 * Bootstraps the app process and hosts the shared login flow. onCreate registers activity tracking
 * and a background-notice listener, installs a TLS socket factory for HttpsURLConnection, sets the
 * static ad flag from the publish time, and initialises LaTeX rendering and the LoadSir state
 * callbacks. The QQ login runs as a chain: mQQLoginListener stores the open id and token,
 * getQQUserInfo fetches the profile, and loginToRedServer calls RedApi on a worker thread. Results
 * return to the main thread as MyHandler messages. mTencent, mActivityLifecycleHelper and
 * mTencentLoginListener are shared across these steps, so showLoginDlg must run first to set the
 * listener and create mTencent.
 */
package com.aldevia.chuzhongshuxuejiaocheng;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.kingja.loadsir.core.LoadSir;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.CustomCallback;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.EmptyCallback;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.LoadingCallback;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.NetworkErrorCallback;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.SysBusyCallback;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.TimeoutCallback;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.UnknownErrorCallback;
import com.aldevia.chuzhongshuxuejiaocheng.util.ForegroundCallbacks;
import com.aldevia.chuzhongshuxuejiaocheng.util.ITencentLoginListener;
import com.aldevia.chuzhongshuxuejiaocheng.widgets.ActivityLifecycleHelper;
import com.aldevia.redsdk.RedApi;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.scilab.forge.jlatexmath.core.AjLatexMath;

public class MyApplication extends Application {
	public static boolean mHasGDTInited = false;
	public IUiListener mQQLoginListener;
	/**
	 * Codes that loginToRedServer posts and handleMsg switches on. Each value must stay distinct,
	 * because they are used as case labels.
	 */
	private final int MSG_ID_LOGIN_SUCCESS = 0;
	private final int MSG_ID_LOGIN_FAIL_NETWORK_ERROR = 1;
	private final int MSG_ID_LOGIN_FAIL_SYS_BUSY = 2;
	private final int MSG_ID_LOGIN_FAIL_NO_PERMISSION = 3;
	private final int MSG_ID_LOGIN_FAIL_SYS_ERROR = 4;
	private final int MSG_ID_LOGIN_FAIL_PARAM_ERROR = 5;
	private ActivityLifecycleHelper mActivityLifecycleHelper;
	/**
	 * Built in a field initializer with no Looper argument, so it binds to the thread that
	 * constructs the application, which is the main thread. handleMsg can therefore show toasts.
	 */
	private final MyHandler mHandler = new MyHandler(this);
	private HttpProxyCacheServer mHttpProxy;
	private IWXAPI mIWXApi = null;
	private BottomSheetDialog mLoginBottomSheetDialog;
	private Tencent mTencent = null;
	private ITencentLoginListener mTencentLoginListener;

	/**
	 * On success the token must be stored before getQQUserInfo runs, because that call reads
	 * mTencent's QQ token. Cancel and error are ignored, so the user gets no feedback for them.
	 */
	public MyApplication() {
		this.mQQLoginListener = new IUiListener() {
			@Override
			public void onCancel() {
			}

			@Override
			public void onComplete(Object response) {
				initQQOpenIdAndToken(response);
				getQQUserInfo();
			}

			@Override
			public void onError(UiError uiError) {
			}
		};
	}

	/**
	 * Holds the application weakly and forwards every message to handleMsg. The worker thread in
	 * loginToRedServer therefore never touches the UI directly.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<MyApplication> reference;

		MyHandler(MyApplication application) {
			this.reference = new WeakReference<>(application);
		}

		@Override
		public void handleMessage(Message message) {
			this.reference.get().handleMsg(message);
		}
	}

	/**
	 * A success only notifies the listener passed to the latest showLoginDlg call and shows
	 * nothing else. Each failure code shows a long toast on whichever activity is current when the
	 * message is handled. Unknown codes fall through silently.
	 */
	public void handleMsg(Message message) {
		Activity currentActivity = this.mActivityLifecycleHelper.getCurrentActivity();
		switch (message.what) {
			case MSG_ID_LOGIN_SUCCESS:
				if (this.mTencentLoginListener != null) {
					this.mTencentLoginListener.onLoginSuccess();
					return;
				}
				return;
			case MSG_ID_LOGIN_FAIL_NETWORK_ERROR:
				Toast.makeText(currentActivity, R.string.about_me_login_fail_network_error, Toast.LENGTH_LONG).show();
				return;
			case MSG_ID_LOGIN_FAIL_SYS_BUSY:
				Toast.makeText(currentActivity, R.string.about_me_login_fail_sys_busy, Toast.LENGTH_LONG).show();
				return;
			case MSG_ID_LOGIN_FAIL_NO_PERMISSION:
				Toast.makeText(currentActivity, R.string.about_me_login_fail_no_permission, Toast.LENGTH_LONG).show();
				return;
			case MSG_ID_LOGIN_FAIL_SYS_ERROR:
				Toast.makeText(currentActivity, R.string.about_me_login_fail_sys_error, Toast.LENGTH_LONG).show();
				return;
			case MSG_ID_LOGIN_FAIL_PARAM_ERROR:
				Toast.makeText(currentActivity, R.string.about_me_login_fail_unknown_error, Toast.LENGTH_LONG).show();
				return;
			default:
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Registered first, so later getCurrentActivity calls from the login code can return an
		// activity.
		this.mActivityLifecycleHelper = new ActivityLifecycleHelper();
		registerActivityLifecycleCallbacks(this.mActivityLifecycleHelper);
		initAppStatusListener();
		// Installed before any HTTPS connection is opened, because only connections created after
		// this call pick up the new default factory.
		handleSSLHandshake();
		Calendar instance = Calendar.getInstance();
		instance.set(Calendar.YEAR, AppConstants.APP_PUBLISH_YEAR);
		// Calendar months are zero-based, so a configured month of 1 becomes 0 (January).
		// Milliseconds are left at the current time's value.
		instance.set(Calendar.MONTH, AppConstants.APP_PUBLISH_MON - 1);
		instance.set(Calendar.DATE, AppConstants.APP_PUBLISH_DAY);
		instance.set(Calendar.HOUR_OF_DAY, AppConstants.APP_PUBLISH_HOU);
		instance.set(Calendar.MINUTE, AppConstants.APP_PUBLISH_MIN);
		instance.set(Calendar.SECOND, AppConstants.APP_PUBLISH_SEC);
		// Ads are only enabled once the configured period after the publish time has passed
		if (Calendar.getInstance().getTimeInMillis() - instance.getTimeInMillis() > AppConstants.APP_AD_DISABLE_DAYS * 3600L * 24L * 1000L) {
			// ENABLE_AD is static and recomputed on every process start. Ads therefore turn on at
			// the first launch after the threshold passes, with no stored state.
			AppConstants.ENABLE_AD = true;
		} else {
			AppConstants.ENABLE_AD = false;
		}
		// LaTeX support is initialised before any formula view is used. The LoadSir callbacks must
		// be committed before any page registers with LoadSir, and LoadingCallback is the state
		// shown first.
		AjLatexMath.init(this);
		LoadSir.beginBuilder()
				.addCallback(new NetworkErrorCallback())
				.addCallback(new SysBusyCallback())
				.addCallback(new UnknownErrorCallback())
				.addCallback(new EmptyCallback())
				.addCallback(new LoadingCallback())
				.addCallback(new TimeoutCallback())
				.addCallback(new CustomCallback())
				.setDefaultCallback(LoadingCallback.class)
				.commit();
	}

	/**
	 * Scans the running processes for a matching pid and returns its name. It returns null if the
	 * list is null or no entry matches.
	 */
	private String getProcessName(Context context, int pid) {
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(ACTIVITY_SERVICE)).getRunningAppProcesses();
		if (runningAppProcesses == null) {
			return null;
		}
		for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
			if (processInfo.pid == pid) {
				return processInfo.processName;
			}
		}
		return null;
	}

	/**
	 * Shows a short toast with a fixed message each time the whole app moves to the background.
	 * Returning to the foreground does nothing.
	 */
	private void initAppStatusListener() {
		ForegroundCallbacks.init(this).addListener(new ForegroundCallbacks.Listener() {
			@Override
			public void onBecameBackground() {
				Toast.makeText(getApplicationContext(), "\u521d\u4e2d\u6570\u5b66\u6559\u7a0b\u8fdb\u5165\u540e\u53f0\u8fd0\u884c\uff0c\u8bf7\u6ce8\u610f\u9632\u8303\u52ab\u6301\u5371\u9669", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onBecameForeground() {
			}
		});
	}

	/**
	 * Created on the first call and reused afterwards. The context's application context must be
	 * this class, otherwise the cast throws ClassCastException.
	 */
	public static HttpProxyCacheServer getHttpProxy(Context context) {
		MyApplication myApplication = (MyApplication) context.getApplicationContext();
		HttpProxyCacheServer cachedProxy = myApplication.mHttpProxy;
		if (cachedProxy != null) {
			return cachedProxy;
		}
		HttpProxyCacheServer proxy = myApplication.newProxy();
		myApplication.mHttpProxy = proxy;
		return proxy;
	}

	/**
	 * Any failure is swallowed, which leaves the previous default socket factory in place.
	 */
	public void handleSSLHandshake() {
		try {
			// Null trust managers fall back to the platform's default certificate validation
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
		} catch (Exception ignored) {
		}
	}

	/**
	 * Produces a lowercase hex digest, two characters per byte (32 in total). Byte 0x0A masks to
	 * 10, which is below 16, so it becomes "0a". Byte -1 masks to 255 and becomes "ff". Returns
	 * null if MD5 is unavailable.
	 */
	private String stringToMD5(String str) {
		byte[] digest;
		try {
			digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
		StringBuilder sb = new StringBuilder(digest.length << 1);
		for (byte b : digest) {
			int i = b & 255;
			if (i < 16) {
				sb.append("0");
			}
			sb.append(Integer.toHexString(i));
		}
		return sb.toString();
	}

	private HttpProxyCacheServer newProxy() {
		// Cache file names are the hash of the URL truncated at its first character with code 63,
		// plus one of five known extensions. For example, a URL ending in "clip.mp4" gives hash +
		// ".mp4". URLs that differ only after that character share one cache file.
		return new HttpProxyCacheServer.Builder(this).fileNameGenerator(url -> {
			int cutIndex = url.indexOf(63);
			if (cutIndex != -1) {
				url = url.substring(0, cutIndex);
			}
			String urlHash = stringToMD5(url);
			// The extension is tested on the truncated string, so text after the cut never affects
			// it.
			if (url.endsWith(".mp4")) {
				return urlHash + ".mp4";
			}
			if (url.endsWith(".mp3")) {
				return urlHash + ".mp3";
			}
			if (url.endsWith(".jpg")) {
				return urlHash + ".jpg";
			}
			if (url.endsWith(".jpeg")) {
				return urlHash + ".jpeg";
			}
			if (url.endsWith(".png")) {
				return urlHash + ".png";
			}
			return urlHash;
		}).build();
	}

	@Override
	protected void attachBaseContext(Context context) {
		super.attachBaseContext(context);
	}

	public ActivityLifecycleHelper getActivityLifecycleHelper() {
		return this.mActivityLifecycleHelper;
	}

	/**
	 * Shifts the previous activity's content view to match a swipe on the current one. reset
	 * returns the view to its layout position. Otherwise x = -width/3 + offset/3: on a 1080-pixel
	 * screen, offset 0 gives -360, 540 gives -180 and 1080 gives 0.
	 */
	public void onSlideBack(boolean reset, float offset) {
		if (this.mActivityLifecycleHelper != null) {
			Activity preActivity = this.mActivityLifecycleHelper.getPreActivity();
			if (preActivity != null) {
				View contentView = preActivity.findViewById(android.R.id.content);
				if (reset) {
					contentView.setX(contentView.getLeft());
				} else {
					// widthPixels / 3 is integer division, done before the float addition.
					contentView.setX((-getResources().getDisplayMetrics().widthPixels / 3) + (offset / 3.0f));
				}
			}
		}
	}

	/**
	 * Stores the listener that handleMsg will notify, creates and registers the WeChat API on the
	 * first call, and builds a new bottom sheet on the current activity each time. Both buttons
	 * dismiss the sheet before acting.
	 */
	public void showLoginDlg(ITencentLoginListener listener) {
		this.mTencentLoginListener = listener;
		if (this.mIWXApi == null) {
			this.mIWXApi = WXAPIFactory.createWXAPI(this, AppConstants.WEAPP_ID);
			this.mIWXApi.registerApp(AppConstants.WEAPP_ID);
		}
		Activity currentActivity = this.mActivityLifecycleHelper.getCurrentActivity();
		this.mLoginBottomSheetDialog = new BottomSheetDialog(currentActivity);
		View rootView = LayoutInflater.from(currentActivity).inflate(R.layout.login_bottom_sheet, null);
		View qqLoginLayout = rootView.findViewById(R.id.layout_login_with_qq);
		rootView.findViewById(R.id.layout_login_with_wechat).setOnClickListener(view -> {
			this.mLoginBottomSheetDialog.dismiss();
			// When WeChat is missing, an alert is shown and no auth request is sent.
			if (!this.mIWXApi.isWXAppInstalled()) {
				new AlertDialog.Builder(currentActivity).setTitle(R.string.about_me_login_wechat_failed_uninstalled_title).setMessage(R.string.about_me_login_wechat_failed_uninstalled_msg).show();
				return;
			}
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			// In OAuth, the state value is returned unchanged with the auth response.
			req.state = getPackageName();
			this.mIWXApi.sendReq(req);
		});
		qqLoginLayout.setOnClickListener(view -> {
			this.mLoginBottomSheetDialog.dismiss();
			// Created lazily with the activity that was current when the sheet was built.
			if (this.mTencent == null) {
				this.mTencent = Tencent.createInstance(AppConstants.QQ_APP_ID, currentActivity);
			}
			// If a QQ session is already valid, tapping does nothing and the login chain never
			// starts.
			if (this.mTencent != null && !this.mTencent.isSessionValid()) {
				this.mTencent.login(currentActivity, "all", this.mQQLoginListener);
			}
		});
		this.mLoginBottomSheetDialog.setContentView(rootView);
		this.mLoginBottomSheetDialog.show();
	}

	/**
	 * Returns the session id saved by loginToRedServer, or the default value if none has been
	 * saved.
	 */
	public String getRedSessionId() {
		return getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, Context.MODE_PRIVATE).getString(AppConstants.SP_LOGIN_INFO_RED_SESSION_ID, "");
	}

	/**
	 * The SDK result is cast to JSONObject. If any of the three fields is missing, the exception
	 * is only printed, mTencent keeps its earlier values, and getQQUserInfo still runs.
	 */
	private void initQQOpenIdAndToken(Object response) {
		JSONObject loginResult = (JSONObject) response;
		try {
			String openId = loginResult.getString("openid");
			String accessToken = loginResult.getString("access_token");
			String expiresIn = loginResult.getString("expires_in");
			this.mTencent.setOpenId(openId);
			this.mTencent.setAccessToken(accessToken, expiresIn);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests the QQ profile using the token just stored. On success it passes type 1, the open
	 * id, the avatar and the nickname to loginToRedServer, then logs out of QQ.
	 */
	private void getQQUserInfo() {
		new UserInfo(this.mActivityLifecycleHelper.getCurrentActivity(), this.mTencent.getQQToken()).getUserInfo(new IUiListener() {
			@Override
			public void onCancel() {
			}

			@Override
			public void onComplete(Object response) {
				JSONObject qqUserInfo = (JSONObject) response;
				try {
					String nickname = qqUserInfo.getString("nickname");
					String avatarUrl = qqUserInfo.getString("figureurl_qq_1");
					loginToRedServer(1, mTencent.getOpenId(), avatarUrl, nickname);
					mTencent.logout(mActivityLifecycleHelper.getCurrentActivity());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(UiError uiError) {
				// The toast reads as the localised failure label, a colon, then the SDK's error
				// message.
				Toast.makeText(mActivityLifecycleHelper.getCurrentActivity(), String.format(Locale.getDefault(), "%s:%s", getString(R.string.about_me_login_qq_failed), uiError.errorMessage), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Runs RedApi on a new thread and reports back only through mHandler. A null response means
	 * network error. errCode 0 saves the profile, then signals success. -5 maps to the busy
	 * message, -9 to no permission, and any other code to system error. Any JSON failure,
	 * including a missing field in cmdResult, posts PARAM_ERROR, which shows the unknown-error
	 * text.
	 */
	public void loginToRedServer(int type, String openId, String avatar, String nickName) {
		new Thread(() -> {
			JSONObject request = new JSONObject();
			try {
				request.put("cmd", "login");
				request.put("appId", AppConstants.RED_APP_ID);
				request.put("appSecret", AppConstants.RED_APP_SECRET);
				request.put("type", type);
				request.put("openId", openId);
				request.put("avatar", avatar);
				request.put("nickName", nickName);
				int handle = RedApi.getInstance().getHandle();
				String response = RedApi.getInstance().execCommand(handle, request.toString());
				// Logs only whether a response arrived, not its content.
				Log.d("Red", "loginResp received:" + (response != null));
				if (response == null) {
					this.mHandler.sendEmptyMessage(MSG_ID_LOGIN_FAIL_NETWORK_ERROR);
					return;
				}
				JSONObject responseJson = new JSONObject(response);
				int errCode = responseJson.getInt("errCode");
				if (errCode == 0) {
					JSONObject cmdResult = responseJson.getJSONObject("cmdResult");
					String sessionId = cmdResult.getString("sessionId");
					String headImgUrl = cmdResult.getString("avatar");
					String redNickName = cmdResult.getString("nickName");
					int vipLevel = cmdResult.getInt("vipLevel");
					SharedPreferences.Editor editor = getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, MODE_PRIVATE).edit();
					editor.putString(AppConstants.SP_LOGIN_INFO_RED_SESSION_ID, sessionId);
					editor.putString(AppConstants.SP_LOGIN_INFO_RED_HEAD_IMG_URL, headImgUrl);
					editor.putString(AppConstants.SP_LOGIN_INFO_RED_NICK_NAME, redNickName);
					editor.putInt(AppConstants.SP_LOGIN_INFO_RED_VIP_LEVEL, vipLevel);
					// apply updates the in-memory preferences immediately. A listener that reads
					// them after MSG_ID_LOGIN_SUCCESS therefore sees the new values.
					editor.apply();
					if (type == 2) {
						// A WeChat login is announced to the screens that wait for it.
						sendBroadcast(new Intent(AppConstants.ACTION_ID_WECHAT_LOGIN_SUCCESS).setPackage(getPackageName()));
					}
					this.mHandler.sendEmptyMessage(MSG_ID_LOGIN_SUCCESS);
				} else if (errCode == -5) {
					this.mHandler.sendEmptyMessage(MSG_ID_LOGIN_FAIL_SYS_BUSY);
				} else if (errCode == -9) {
					this.mHandler.sendEmptyMessage(MSG_ID_LOGIN_FAIL_NO_PERMISSION);
				} else {
					this.mHandler.sendEmptyMessage(MSG_ID_LOGIN_FAIL_SYS_ERROR);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				this.mHandler.sendEmptyMessage(MSG_ID_LOGIN_FAIL_PARAM_ERROR);
			}
		}).start();
	}
}
