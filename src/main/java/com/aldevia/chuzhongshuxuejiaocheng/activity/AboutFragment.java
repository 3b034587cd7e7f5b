/*
 * Shows the user's account area: avatar, nickname and VIP badge, plus rows that open other
 * screens, store pages, a share sheet or a support dialog. When the view is created, it registers
 * the layout with LoadSir and starts a background thread. That thread asks RedApi for the user
 * profile and VIP prices, writes them into the login SharedPreferences, then posts a message to
 * the main-thread handler. The handler clears the loading state and redraws the header from those
 * preferences. updateUserInfo reads only SharedPreferences, so onStart, the handler and the login
 * listener all refresh the header the same way. The host activity must implement
 * OnFragmentInteractionListener; onAttach enforces this.
 */
package com.aldevia.chuzhongshuxuejiaocheng.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.aldevia.chuzhongshuxuejiaocheng.AppConstants;
import com.aldevia.chuzhongshuxuejiaocheng.MyApplication;
import com.aldevia.chuzhongshuxuejiaocheng.R;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.LoadingCallback;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.NetworkErrorCallback;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.SysBusyCallback;
import com.aldevia.chuzhongshuxuejiaocheng.loadingcallbacks.UnknownErrorCallback;
import com.aldevia.chuzhongshuxuejiaocheng.util.ITencentLoginListener;
import com.aldevia.chuzhongshuxuejiaocheng.widgets.RoundImageView;
import com.aldevia.redsdk.RedApi;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutFragment extends Fragment {

    /**
     * Message code the worker thread sends to mHandler once its requests end, whether they
     * succeeded or not; handleMsg acts only on this value.
     */
    private final int MSG_ID_UPDATE_USER_INFO = 0;

    /**
     * LoadSir wrapper around the inflated view. onCreateView returns its load layout instead of
     * the raw view, and showSuccess swaps the real content back in over the loading or error
     * views.
     */
    private LoadService mLoadService;

    private RoundImageView          mAvatar;
    private TextView                mNickName;
    private ImageView               mIconVip;
    private ImageView               mIconDetailUserInfo;
    private RelativeLayout          mLayoutUserInfo;
    private RelativeLayout          mLayoutAbout;
    private RelativeLayout          mLayoutOfflineVideos;
    private RelativeLayout          mLayoutMyCoupons;
    private RelativeLayout          mLayoutRating;
    private RelativeLayout          mLayoutCustomService;
    private RelativeLayout          mLayoutCheckUpdate;
    private RelativeLayout          mLayoutShareApp;
    private LinearLayout            mLayoutPurchaseVip;
    private LinearLayout            mLayoutAppHuaXue;
    private LinearLayout            mLayoutAppWuli;
    private LinearLayout            mLayoutAppYingYu;
    private LinearLayout            mLayoutAppShengWu;

    /**
     * Set true only by updateUserInfo, when both the stored avatar URL and the stored nickname are
     * non-empty. The click handler needs it, in addition to a session id, before it opens the
     * user-detail or VIP-purchase screens.
     */
    private boolean mHadLoggedIn                        = false;

    /**
     * Host activity, cast in onAttach and cleared in onDetach; the login listener calls it after a
     * successful login.
     */
    private OnFragmentInteractionListener mListener;
    
    /**
     * Worker thread of the latest profile fetch. It is kept so that a new fetch can interrupt and
     * join the old one before starting its own.
     */
    private Thread mCmdExecThread;
    /**
     * RedApi handle used by the current worker's commands; interruptCommand receives it to stop
     * whichever command that worker is running.
     */
    private int mCmdHandle = 0;

    public AboutFragment() {
        // Required empty public constructor
    }
    
    /**
     * Runs on the handler's thread. It drops the loading view, then redraws the header from stored
     * login info; other message codes are ignored.
     */
    public void handleMsg(Message message) {
        if (message.what == MSG_ID_UPDATE_USER_INFO) {
            mLoadService.showSuccess();
            updateUserInfo();
        }
    }

    /**
     * Holds the fragment through a WeakReference, so a queued message does not keep the fragment
     * reachable through the handler.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<AboutFragment> reference;

        MyHandler(AboutFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            AboutFragment fragment = reference.get();
            if (fragment != null) {
                fragment.handleMsg(message);
            }
        }
    }

    /**
     * Built during field initialization with Handler's no-argument constructor, so it binds to the
     * looper of the thread that creates the fragment.
     */
    private final MyHandler mHandler = new MyHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        
        // Initialize UI
        mAvatar = view.findViewById(R.id.iv_about_fragment_avatar);
        mNickName = view.findViewById(R.id.tv_about_fragment_nick_name);
        mIconVip = view.findViewById(R.id.iv_avatar_vip);
        mIconDetailUserInfo = view.findViewById(R.id.iv_about_fragment_arrow);
        mLayoutUserInfo = view.findViewById(R.id.layout_fragment_about_user_info);
        mLayoutPurchaseVip = view.findViewById(R.id.layout_purchase_vip);
        mLayoutOfflineVideos = view.findViewById(R.id.layout_about_fragment_offline_videos);
        mLayoutAbout = view.findViewById(R.id.layout_about_fragment_about);
        mLayoutMyCoupons = view.findViewById(R.id.layout_about_fragment_coupons);
        mLayoutRating = view.findViewById(R.id.layout_about_fragment_rate);
        mLayoutCustomService = view.findViewById(R.id.layout_about_fragment_custom_service);
        mLayoutCheckUpdate = view.findViewById(R.id.layout_about_fragment_check_update);
        mLayoutShareApp = view.findViewById(R.id.layout_about_fragment_share_app);
        mLayoutAppHuaXue = view.findViewById(R.id.layout_app_huaxue);
        mLayoutAppWuli = view.findViewById(R.id.layout_app_wuli);
        mLayoutAppYingYu = view.findViewById(R.id.layout_app_yingyu);
        mLayoutAppShengWu = view.findViewById(R.id.layout_app_shengwu);

        // Set layout click listener
        mAvatar.setOnClickListener(mOnClickListener);
        mNickName.setOnClickListener(mOnClickListener);
        mLayoutUserInfo.setOnClickListener(mOnClickListener);
        mLayoutPurchaseVip.setOnClickListener(mOnClickListener);
        mLayoutOfflineVideos.setOnClickListener(mOnClickListener);
        mLayoutAbout.setOnClickListener(mOnClickListener);
        mLayoutMyCoupons.setOnClickListener(mOnClickListener);
        mLayoutRating.setOnClickListener(mOnClickListener);
        mLayoutCheckUpdate.setOnClickListener(mOnClickListener);
        mLayoutCustomService.setOnClickListener(mOnClickListener);
        mLayoutShareApp.setOnClickListener(mOnClickListener);
        mLayoutAppHuaXue.setOnClickListener(mOnClickListener);
        mLayoutAppWuli.setOnClickListener(mOnClickListener);
        mLayoutAppYingYu.setOnClickListener(mOnClickListener);
        mLayoutAppShengWu.setOnClickListener(mOnClickListener);

        // Register callbacks
        mLoadService = LoadSir.getDefault().register(view, v -> {
            mLoadService.showCallback(LoadingCallback.class);
            updateUserInfoFromServer();
        }).setCallBack(NetworkErrorCallback.class, (context, callbackView) -> {
        }).setCallBack(SysBusyCallback.class, (context, callbackView) -> {
        }).setCallBack(UnknownErrorCallback.class, (context, callbackView) -> {
        });

        // The fetch starts before the view is returned. mLoadService must already be assigned
        // here, because the no-session branch calls showSuccess on it straight away.
        updateUserInfoFromServer();
        return mLoadService.getLoadLayout();
    }

    /**
     * Does nothing without an activity. Without a session id from MyApplication, it shows success
     * at once and keeps what updateUserInfo drew. Otherwise it interrupts and joins any earlier
     * worker, so the caller blocks until that thread ends. It then takes a fresh handle and runs
     * two commands in sequence on a new thread: userInfo, then getVipPrice only when userInfo
     * returned errCode 0.
     */
    private void updateUserInfoFromServer() {
        if (getActivity() == null) {
            return;
        }
        // The session id here comes from MyApplication, while updateUserInfo reads one from
        // SharedPreferences. Whether a fetch runs and what the header shows are therefore decided
        // from separate sources.
        String sessionId = ((MyApplication)getActivity().getApplication()).getRedSessionId();
        if (sessionId != null && sessionId.length() > 0) {
            if (mCmdExecThread != null) {
                RedApi.getInstance().interruptCommand(mCmdHandle);
                try {
                    mCmdExecThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Assigned before the thread starts, because the lambda reads the field mCmdHandle
            // rather than a captured copy.
            mCmdHandle = RedApi.getInstance().getHandle();
            mCmdExecThread = new Thread(() -> {
                JSONObject cmdObjUserInfo = new JSONObject();
                try {
                    cmdObjUserInfo.put("cmd", "userInfo");
                    cmdObjUserInfo.put("appId", AppConstants.RED_APP_ID);
                    cmdObjUserInfo.put("sessionId", sessionId);
                    // execCommand runs on this worker thread. A null reply skips all parsing and
                    // goes straight to posting the message.
                    String retJson = RedApi.getInstance().execCommand(mCmdHandle, cmdObjUserInfo.toString());
                    if (retJson != null) {
                        JSONObject retObj = new JSONObject(retJson);
                        // getInt, getJSONObject and getString throw JSONException when a key is
                        // missing or the wrong type. That jumps to the catch and skips every later
                        // step, including the price request.
                        if (retObj.getInt("errCode") == 0) {
                            JSONObject cmdResult = retObj.getJSONObject("cmdResult");
                            String headImgUrl = cmdResult.getString("avatar");
                            String nickName = cmdResult.getString("nickName");
                            int vipLevel = cmdResult.getInt("vipLevel");
                            // The profile is stored only when both avatar and nickname are
                            // non-empty. For example, an empty avatar leaves all previously stored
                            // values untouched, the VIP level included. The context check covers
                            // the fragment detaching during the network call.
                            if (!headImgUrl.isEmpty() && !nickName.isEmpty() && getContext() != null) {
                                SharedPreferences loginInfo = getContext().getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = loginInfo.edit();
                                editor.putString(AppConstants.SP_LOGIN_INFO_RED_HEAD_IMG_URL, headImgUrl);
                                editor.putString(AppConstants.SP_LOGIN_INFO_RED_NICK_NAME, nickName);
                                editor.putInt(AppConstants.SP_LOGIN_INFO_RED_VIP_LEVEL, vipLevel);
                                editor.apply();
                            }

                            // The second command reuses the same handle, so an interrupt from a
                            // newer fetch stops whichever of the two commands is running.
                            JSONObject cmdObjGetVipPrice = new JSONObject();
                            cmdObjGetVipPrice.put("cmd", "getVipPrice");
                            cmdObjGetVipPrice.put("appId", AppConstants.RED_APP_ID);
                            String retJson_GetVipPrice = RedApi.getInstance().execCommand(mCmdHandle, cmdObjGetVipPrice.toString());
                            if (retJson_GetVipPrice != null) {
                                JSONObject retObj_GetVipPrice = new JSONObject(retJson_GetVipPrice);
                                if (retObj_GetVipPrice.getInt("errCode") == 0 && getContext() != null) {
                                    JSONObject cmdResult_GetVipPrice = retObj_GetVipPrice.getJSONObject("cmdResult");
                                    int vipPrice = cmdResult_GetVipPrice.getInt("vip");
                                    int svipPrice = cmdResult_GetVipPrice.getInt("svip");
                                    SharedPreferences loginInfo = getContext().getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = loginInfo.edit();
                                    // A zero price counts as absent and leaves the stored value as
                                    // it was. For example, vip 0 and svip 30 write only the SVIP
                                    // key.
                                    if( vipPrice != 0 ){
                                        editor.putInt(AppConstants.SP_LOGIN_INFO_RED_VIP_PRICE, vipPrice);
                                        editor.apply();
                                    }
                                    if( svipPrice != 0 ){
                                        editor.putInt(AppConstants.SP_LOGIN_INFO_RED_SVIP_PRICE, svipPrice);
                                        editor.apply();
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
                // Reached after success, a null reply, a non-zero errCode or a JSONException. The
                // loading state is cleared and the header redrawn in each of these cases.
                mHandler.sendEmptyMessage(MSG_ID_UPDATE_USER_INFO);
            });
            mCmdExecThread.start();
        } else {
            mLoadService.showSuccess();
        }
    }

    /**
     * One listener for every clickable view; it picks the action by comparing the clicked view
     * against the fields.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Avatar, nickname and header row share one action. They open the detail screen when a
            // session id exists and the header showed a profile. Otherwise they open the app's
            // login dialog with mTencentLoginListener, so a successful login redraws the header
            // and notifies the host.
            if (v == mAvatar || v == mNickName || v == mLayoutUserInfo) {
                if(getActivity() == null) return;
                MyApplication myApp = ((MyApplication)getActivity().getApplication());
                String sessionId = myApp.getRedSessionId();
                if (sessionId != null && !sessionId.isEmpty() && mHadLoggedIn) {
                    Intent intent = new Intent(getContext(), UserInfoDetailActivity.class);
                    intent.putExtra("SESSION_ID", sessionId);
                    startActivity(intent);
                } else {
                    myApp.showLoginDlg(mTencentLoginListener);
                }
            } else if (v == mLayoutPurchaseVip) {
                // Without a login, a prompt dialog appears first instead of the login dialog. With
                // one, the purchase screen opens with VIP_TYPE 0.
                String sessionId = ((MyApplication)getActivity().getApplication()).getRedSessionId();
                if (sessionId == null || sessionId.isEmpty() || !mHadLoggedIn) {
                    showLoginPrompt();
                } else {
                    Intent intent = new Intent(getContext(), VipPurchaseActivity.class);
                    intent.putExtra("VIP_TYPE", 0);
                    startActivity(intent);
                }
            } else if (v == mLayoutOfflineVideos) {
                Intent intent = new Intent(getContext(), OfflineVideosActivity.class);
                startActivity(intent);
            } else if (v == mLayoutMyCoupons) {
                Intent intent = new Intent(getContext(), MyCouponsActivity.class);
                startActivity(intent);
            } else if (v == mLayoutAbout) {
                Intent intent = new Intent(getContext(), AboutActivity.class);
                startActivity(intent);
            } else if (v == mLayoutRating) {
                try {
                    // The market scheme lets any installed store handle the request. If nothing
                    // resolves it, the catch shows a short toast asking the user to install an app
                    // market.
                    Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getContext(), "请先安装应用市场", Toast.LENGTH_SHORT).show();
                }
            } else if (v == mLayoutCustomService) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies a fixed support account id to the clipboard, then shows a dialog
                // explaining it. Confirming launches an external app by explicit component; if
                // that app is missing, ActivityNotFoundException becomes a long toast.
                ClipData clipData = ClipData.newPlainText("客服微信号", "kefu_example_id");
                clipboard.setPrimaryClip(clipData);


                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText("联系客服").setContentText("客服微信号已复制，请打开微信查找好友添加客服微信开始对话")
                        .setConfirmText(getString(R.string.btn_ok))
                        .setConfirmClickListener(dialog -> {
                            // The dialog is dismissed before the launch is attempted, so it closes
                            // even when the launch fails.
                            dialog.dismissWithAnimation();
                            try {
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(cmp);
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(getContext(), "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
                            }
                        }).setCancelText(getString(R.string.btn_cancel))
                        .setCancelClickListener(SweetAlertDialog::dismissWithAnimation);
                sweetAlertDialog.show();

            } else if (v == mLayoutShareApp) {
                // Shares plain text holding a download link built from this app's package name,
                // using ACTION_SEND without a chooser.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        String.format("https://a.app.qq.com/o/simple.jsp?pkgname=%s", getActivity().getPackageName()));
                startActivity(sendIntent);
            } else if (v == mLayoutAppHuaXue) {
                // Each sibling-app row passes an empty market package, so launchAppDetail does not
                // tie the intent to a particular store.
                launchAppDetail("com.aldevia.chuzhonghuaxue", "");
            } else if (v == mLayoutAppWuli) {
                launchAppDetail("com.aldevia.chuzhongwulibaodian", "");
            } else if (v == mLayoutAppYingYu) {
                launchAppDetail("com.aldevia.chuzhongyingyubaodian", "");
            } else if (v == mLayoutAppShengWu) {
                launchAppDetail("com.aldevia.chuzhonshengwudaquan", "");
            }
        }
    };

    /**
     * Opens the store details page for pkgName. An empty pkgName returns silently. A non-empty
     * marketPkg limits the intent to that store app. Any exception, including no matching
     * activity, is printed and swallowed.
     */
    private void launchAppDetail(String pkgName, String marketPkg) {
        try {
            if (TextUtils.isEmpty(pkgName)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + pkgName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Does nothing when the fragment has no activity. Confirming dismisses the prompt and opens
     * the app's login dialog with the same listener the header rows use.
     */
    private void showLoginPrompt() {
        if (getActivity() != null) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText(getString(R.string.login_alert_title))
                    .setContentText(getString(R.string.login_alert_message))
                    .setConfirmText(getString(R.string.login_alert_button))
                    .setConfirmClickListener(sweetAlertDialog -> {
                        // process login
                        sweetAlertDialog.dismissWithAnimation();
                        ((MyApplication)getActivity().getApplication()).showLoginDlg(mTencentLoginListener);
                    })
                    .show();
        }
    }

    /**
     * Passed to showLoginDlg. On success it redraws the header from stored login info, fetches the
     * profile and VIP prices from the server, then calls onLoginComplete on the host assigned in
     * onAttach.
     */
    private final ITencentLoginListener mTencentLoginListener = new ITencentLoginListener() {
        @Override
        public void onLoginSuccess() {
            updateUserInfo();
            updateUserInfoFromServer();
            mListener.onLoginComplete();
        }
    };

    /**
     * Reads only the login SharedPreferences. With a stored session id, name and avatar change
     * only when both are stored, while the VIP badge always shows: level 2 or more gives SVIP, 1
     * gives VIP, and anything lower, such as the default 0, gives the grey badge. Without a
     * session id it restores the default avatar and not-logged-in text. It also hides the arrow
     * with INVISIBLE, which keeps its space, and removes the badge with GONE.
     */
    private void updateUserInfo() {
        if(getActivity() == null) return;

        SharedPreferences loginInfo = getActivity().getSharedPreferences(AppConstants.SP_LOGIN_INFO_NAME, Context.MODE_PRIVATE);
        String sessionId = loginInfo.getString(AppConstants.SP_LOGIN_INFO_RED_SESSION_ID, "");
        if (sessionId != null && !sessionId.isEmpty()) {
            String headImgUrl = loginInfo.getString(AppConstants.SP_LOGIN_INFO_RED_HEAD_IMG_URL, "");
            String nickName = loginInfo.getString(AppConstants.SP_LOGIN_INFO_RED_NICK_NAME, "");
            int vipLevel = loginInfo.getInt(AppConstants.SP_LOGIN_INFO_RED_VIP_LEVEL, 0);
            if (headImgUrl != null && nickName != null && !headImgUrl.isEmpty() && !nickName.isEmpty()) {
                mHadLoggedIn = true;
                mNickName.setText(nickName);
                mIconDetailUserInfo.setVisibility(View.VISIBLE);
                // asBitmap loads the image as a bitmap into the RoundImageView.
                Glide.with(getActivity()).load(headImgUrl).asBitmap().into(mAvatar);
            }
            mIconVip.setVisibility(View.VISIBLE);
            if (vipLevel >= 2) {
                mIconVip.setImageResource(R.drawable.avatar_svip);
            } else if (vipLevel >= 1) {
                mIconVip.setImageResource(R.drawable.avatar_vip);
            } else {
                mIconVip.setImageResource(R.drawable.avatar_vip_grey);
            }
        } else {
            mAvatar.setImageResource(R.drawable.default_avatar);
            mNickName.setText(R.string.about_me_have_not_login);
            mIconDetailUserInfo.setVisibility(View.INVISIBLE);
            mIconVip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws on every start, so values stored while the fragment was not visible appear when
        // it returns.
        updateUserInfo();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at once on a host that does not implement the callback, rather than later when a
        // login completes.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Implemented by the host activity; onLoginComplete is called once, right after the header has
     * been redrawn for a successful login.
     */
    public interface OnFragmentInteractionListener {
        void onLoginComplete();
    }
}
