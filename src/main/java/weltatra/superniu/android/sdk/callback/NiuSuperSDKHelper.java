/*
 * Connects a game to the YSDK platform classes (YSDKApi, ShareApi, IconApi) through one shared
 * helper that handles init, login, payment, role upload, logout and exit, and reports outcomes to
 * a static NiuSuperSDKListener as numeric codes. init stores the app id and key in SdkConfig. It
 * may first show an agreement dialog, and only then does finishInit register the platform
 * listeners and set the initialized flag that login checks. After a paid recharge, reportOrder
 * posts the order to the server and routes each JSON reply to the static messageHandler. That
 * handler either retries, or on success clears the account's cached order and sends the login-info
 * report. Most state lives in static fields (appContext, retryCount, loadingView, loginReported)
 * and in the SdkConfig singleton, so every call path reads and writes the same values. Orders that
 * could not be reported are kept in SharedPreferences named by the account key and are replayed by
 * the next successful onPayFinished.
 */
package weltatra.superniu.android.sdk.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.icon.IconApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tellerex.sdk.AgreeTipViewDialog;
import com.tellerex.sdk.NiuYYBLoadingView;
import com.tellerex.sdk.YYBExitView;
import com.tellerex.sdk.YYBLoginView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import weltatra.superniu.android.niusdklib.config.ServerConfig;
import weltatra.superniu.android.niusdklib.config.SdkConfig;
import weltatra.superniu.android.niusdklib.net.CallbackHandler;
import weltatra.superniu.android.niusdklib.net.HttpCallbacks;
import weltatra.superniu.android.niusdklib.net.HttpRequest;
import weltatra.superniu.android.niusdklib.model.JsonResult;
import weltatra.superniu.android.niusdklib.util.CommonUtil;
import weltatra.superniu.android.niusdklib.util.HashUtil;
import weltatra.superniu.android.niusdklib.util.HttpClientFactory;
import weltatra.superniu.android.niusdklib.util.LogUtil;
import weltatra.superniu.android.niusdklib.util.PreferenceUtil;
import weltatra.superniu.android.niusdklib.util.SdkResUtil;
import weltatra.superniu.android.niusdklib.util.SignUtil;
import weltatra.superniu.android.sdk.stat.StatHelper;
import weltatra.superniu.android.sdk.open.NiuSuperPayParams;
import weltatra.superniu.android.sdk.open.NiuSuperSDKAuthListener;
import weltatra.superniu.android.sdk.open.NiuSuperSDKListener;
import weltatra.superniu.android.sdk.open.NiuSuperUpLoadData;
import weltatra.superniu.android.sdk.open.WeltatraSuper;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NiuSuperSDKHelper {
    /**
     * Set as Message.what on order-report replies so messageHandler can tell them apart from other
     * messages.
     */
    private static int MSG_ORDER_REPORT = 661730071;
    private static int MSG_RESERVED_A = 661730072;
    private static int MSG_RESERVED_B = 661730073;
    /**
     * Stays 0 until the server accepts a login-info report with code 1. reportLoginInfo sends only
     * while it is 0 or less, and logout sets it back to 0 so the next login is reported again.
     */
    private static int loginReported;
    public static NiuSuperSDKListener sdkListener;
    /**
     * Built when the class is first loaded, using whatever SdkResUtil.getAppContext() returns at
     * that moment. On a reply with code 1 it ends the order chain. Otherwise it increments the
     * shared retryCount and reports the same order again. Example: retryCount 0 and a reply with
     * code 0 make retryCount 1 and call reportOrder(id, 1, type). Once a call arrives with a count
     * of 5, reportOrder stores the order instead of sending, so no further reply reaches this
     * handler.
     */
    static CallbackHandler messageHandler = new CallbackHandler(SdkResUtil.getAppContext(), new CallbackHandler.MessageCallback() {
        @Override
        public void onMessage(Message message) {
            if (NiuSuperSDKHelper.MSG_ORDER_REPORT == message.what) {
                if (new JsonResult((JSONObject) message.obj).getCode() == 1) {
                    NiuSuperSDKHelper.hideLoading();
                    NiuSuperSDKHelper.retryCount = 0;
                    // The order has been delivered, so the cached copy for this account is wiped
                    // before the login report is sent.
                    NiuSuperSDKHelper.clearOrderCache();
                    NiuSuperSDKHelper.reportLoginInfo();
                } else if (NiuSuperSDKHelper.retryCount != 6) {
                    // Report the order again with the next try count
                    NiuSuperSDKHelper.retryCount++;
                    // This Bundle was filled by reportOrder's onSuccess, which is why the order id
                    // and type can be read back here for the retry.
                    Bundle data = message.getData();
                    NiuSuperSDKHelper.reportOrder(data.getString("niuorderid"), NiuSuperSDKHelper.retryCount, data.getString("type"));
                } else {
                    return;
                }
            }
        }
    });
    /**
     * Set by init and again by every payment result. Used for the loading dialog and the
     * per-account SharedPreferences, and cast to Activity by the screen capturer, so it must hold
     * an Activity whenever a capture runs.
     */
    private static Context appContext = null;
    private static NiuSuperSDKHelper instance = null;
    /**
     * Stored by init and only read back through getInitType.
     */
    private static int initType = 0;
    /**
     * Holds at most one live loading dialog: showLoading dismisses the previous one before
     * creating a new one.
     */
    private static NiuYYBLoadingView loadingView = null;
    /**
     * One counter shared by every order report in flight. It is set to 0 before each new chain
     * starts and is incremented by both server rejections and network failures.
     */
    private static int retryCount = 0;
    /**
     * Preference key under which acceptance of the agreement dialog is stored. init reads it and
     * the dialog's accept branch writes true under it.
     */
    String accountKey = "";
    /**
     * Created on the first login that reaches the UI step and reused by later logins.
     */
    YYBLoginView loginView = null;
    /**
     * Becomes true only in finishInit. login returns early while it is false.
     */
    private boolean initialized = false;

    /**
     * Lazily creates the shared instance on first use; later calls return that same object.
     */
    public static NiuSuperSDKHelper getInstance() {
        if (instance == null) {
            instance = new NiuSuperSDKHelper();
        }
        return instance;
    }

    public void onCreate(Context context) {
        LogUtil.i("NiuSuperSDKHelper", "onCreate    " + context.getClass().getName());
    }

    public void onStart() {
    }

    public void onStop(Context context) {
        LogUtil.i("NiuSuperSDKHelper", "onStop    " + context.getClass().getName());
    }

    public void onDestroy(Context context) {
        LogUtil.i("NiuSuperSDKHelper", "onDestroy    " + context.getClass().getName());
    }

    public void onBackPressed(Context context) {
    }

    public void onResume(Context context) {
        LogUtil.i("NiuSuperSDKHelper", "onResume    " + context.getClass().getName());
    }

    public void onPause(Context context) {
        LogUtil.i("NiuSuperSDKHelper", "onPause    " + context.getClass().getName());
    }

    public void onRestart(Context context) {
        LogUtil.i("NiuSuperSDKHelper", "onRestart    " + context.getClass().getName());
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onNewIntent(Context context) {
    }

    public boolean onKeyBack(Context context) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("NiuSuperSDKHelper", "onActivityResult");
        // Forwards each activity result to YSDKApi unchanged.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    public void handleIntent(Intent intent) {
        LogUtil.i("NiuSuperSDKHelper", "handleIntent");
    }

    /**
     * SdkResUtil.init runs first because both the agreement check and the dialog's strings go
     * through SdkResUtil. The listener and type are stored before any branch, so even a run that
     * waits on the dialog keeps them. The SdkConfig user id is reset to an empty string on every
     * init.
     */
    public void init(final Context context, int superId, String superKey, int type, NiuSuperSDKListener listener) {
        SdkResUtil.init(context);
        sdkListener = listener;
        initType = type;
        SdkConfig.getInstance().setAppId(superId);
        SdkConfig.getInstance().setAppKey(superKey);
        SdkConfig.getInstance().setUserId("");
        appContext = context;
        // Without an agreement page, or once agreed, initialize right away
        if (SdkResUtil.getString(context, "").equals("") || PreferenceUtil.getInstance().getBoolean(this.accountKey, false)) {
            finishInit(context);
            // In both paths StatHelper.init runs only after finishInit, so statistics start only
            // on an initialized helper.
            StatHelper.init(context);
            return;
        }
        // Both dialog URLs are built the same way: a resource string, then the URL suffix, then
        // "&app_id=" and the configured app id.
        String urlSuffix = SdkResUtil.getUrlSuffix();
        new AgreeTipViewDialog(context, SdkResUtil.getString(context, "").concat(urlSuffix).concat("&app_id=").concat("" + SdkConfig.getInstance().getAppId()), SdkResUtil.getString(context, "").concat(urlSuffix).concat("&app_id=").concat("" + SdkConfig.getInstance().getAppId()), new AgreeTipViewDialog.VivoAgreeTipViewDialogDialogListener() {
            @Override
            public void onClick(boolean isAgree) {
                if (isAgree) {
                    // Saving acceptance under accountKey lets the next init skip the dialog and go
                    // straight to finishInit.
                    PreferenceUtil.getInstance().putBoolean(NiuSuperSDKHelper.this.accountKey, true);
                    NiuSuperSDKHelper.this.finishInit(context);
                    StatHelper.init(context);
                    return;
                }
                // Declining exits through SdkResUtil.exit, so init never completes and login keeps
                // refusing.
                SdkResUtil.exit(context);
            }
        }).show();
    }

    /**
     * Listeners are registered before initialized is set, and only then is the init-success code
     * sent to the game listener.
     */
    private void finishInit(Context context) {
        setupPlatformListeners(context);
        this.initialized = true;
        showInitSuccessToast();
    }

    private void setupPlatformListeners(final Context context) {
        YSDKApi.setSensitivePermissionSwitchStatus(true);
        // Each listener constructor casts the context to Activity, so init must be given an
        // Activity or a ClassCastException is thrown here.
        YSDKApi.setUserListener(new SdkEventListener((Activity) context));
        YSDKApi.setBuglyListener(new SdkEventListener((Activity) context));
        YSDKApi.setAntiAddictListener(new SdkEventListener((Activity) context));
        YSDKApi.setAntiRegisterWindowCloseListener(new SdkEventListener((Activity) context));
        YSDKApi.setAntiAddictLogEnable(true);
        // Supplies the image YSDK shares. Bundled drawables are preferred, and the current screen
        // is used only when none exist or decoding fails.
        YSDKApi.setScreenCapturer(new IScreenImageCapturer() {
            @Override
            public Bitmap caputureImage() {
                // Count the bundled share images; use one of them if any exist, else capture the screen
                int i = 0;
                // Counts consecutive drawables named niuniushareimg_0 upward, up to five, and
                // stops at the first missing name. Example: _0, _1 and _2 exist but _3 does not,
                // so i ends at 3.
                while (i < 5 && context.getResources().getIdentifier("niuniushareimg_" + i, "drawable", context.getPackageName()) != 0) {
                    i++;
                    Log.d("niuniushareimg_", "assets splash " + i);
                }
                if (i > 0) {
                    Log.d("niuniushareimg_", "get assets splash ");
                    // Picks an image from the current time in seconds modulo the count. With i = 3
                    // and a seconds value of 125, 125 % 3 = 2 selects niuniushareimg_2.
                    String imgName = "niuniushareimg_" + ((System.currentTimeMillis() / 1000) % i);
                    Log.d("niuniushareimg_", "imgName=" + imgName);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 stores two bytes per pixel with no alpha, half the memory of the
                    // default ARGB_8888.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bmp = BitmapFactory.decodeResource(SdkResUtil.getAppContext().getResources(), SdkResUtil.getDrawableId(imgName), options);
                    if (CommonUtil.isBitmapValid(bmp)) {
                        Log.d("niuniushareimg_", "bmp=" + bmp.getByteCount());
                        return bmp;
                    }
                    Log.d("niuniushareimg_", "bmp=NULL");
                }
                // Fallback path: the window's decor view is snapshotted through its drawing cache.
                View decorView = ((Activity) context).getWindow().getDecorView();
                decorView.setDrawingCacheEnabled(true);
                decorView.buildDrawingCache();
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int top = rect.top;
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((Activity) NiuSuperSDKHelper.appContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int widthPixels = displayMetrics.widthPixels;
                int heightPixels = displayMetrics.heightPixels;
                // The bitmap is copied out at the view's measured size before destroyDrawingCache
                // releases the cache it was taken from.
                Bitmap bitmap = Bitmap.createBitmap(decorView.getDrawingCache(), 0, 0, decorView.getMeasuredWidth(), decorView.getMeasuredHeight());
                decorView.destroyDrawingCache();
                decorView.setDrawingCacheEnabled(false);
                Log.d("niuniushareimg_", "bitmap=" + bitmap.getByteCount());
                return bitmap;
            }
        });
        // Share results are only logged and are not passed on to the game listener.
        ShareApi.getInstance().regShareCallBack(new ShareCallBack() {
            @Override
            public void onSuccess(ShareRet shareRet) {
                Log.e("Share", "" + shareRet.shareType.name() + "" + shareRet.extInfo);
            }

            @Override
            public void onError(ShareRet shareRet) {
                Log.e("Share", "" + shareRet.shareType.name() + "" + shareRet.retCode + "" + shareRet.retMsg + "" + shareRet.extInfo);
            }

            @Override
            public void onCancel(ShareRet shareRet) {
                Log.e("Share", "" + shareRet.shareType.name() + "" + shareRet.extInfo);
            }
        });
    }

    public void setSdkListener(NiuSuperSDKListener listener) {
        sdkListener = listener;
    }

    public void reportAuthFailure(NiuSuperSDKAuthListener listener) {
        // Always reports failure code 1 to the given listener, without attempting any
        // authentication.
        listener.onFailure(1, "");
    }

    public void login(final Context context) {
        String str = "";
        // An existing account key counts as logged in, so the success code is sent again instead
        // of opening the login view.
        if (isLogined()) {
            LogUtil.i("NiuSuperSDKHelper", "you had logined!!!");
            str += "you had logined!!!\n";
            onLoginSuccess();
            return;
        }
        // 1: storage missing, 2: phone state missing, 3: both missing
        int permissions = 0;
        // Runtime permission checks exist only from Android M on; on older versions permissions
        // stays 0 and login goes straight on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                permissions = 1;
            }
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                SdkResUtil.showToast((CharSequence) "游戏需要获取手机设备信息权限才可以正常登陆哦！");
                permissions += 2;
            }
        }
        // Case 1, storage only, requests it and carries on to the login view. Cases 2 and 3, where
        // phone state is missing, request it and return, so the game must call login again after
        // the user grants it.
        switch (permissions) {
            case 1:
                str += "Request Permisson 1!!!\n";
                LogUtil.i("NiuSuperSDKHelper", "Request Permisson 1!!!");
                ActivityCompat.requestPermissions((Activity) context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                break;
            case 2:
                str += "Request Permisson 2!!!\n";
                LogUtil.i("NiuSuperSDKHelper", "Request Permisson 2!!!");
                ActivityCompat.requestPermissions((Activity) context, new String[]{"android.permission.READ_PHONE_STATE"}, 1);
                return;
            case 3:
                str += "Request Permisson 3!!!\n";
                LogUtil.i("NiuSuperSDKHelper", "Request Permisson 3!!!");
                ActivityCompat.requestPermissions((Activity) context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"}, 1);
                return;
        }
        // The permission step runs even before init has finished, but no login view is shown until
        // finishInit has set the flag.
        if (!this.initialized) {
            str += "can`t do login before inited!!!\n";
            LogUtil.i("NiuSuperSDKHelper", "can`t do login before inited!!!");
            return;
        }
        str += "Do Login\n";
        LogUtil.i("NiuSuperSDKHelper", "Do Login");
        // Posted to the main looper because the login view is a UI component and must be created
        // and shown on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (CommonUtil.isNull(NiuSuperSDKHelper.this.loginView)) {
                    LogUtil.i("NiuSuperSDKHelper", "yybLoginView is null ,creat now!!!");
                    NiuSuperSDKHelper.this.loginView = new YYBLoginView(context, false, new YYBLoginView.YYBLoginListener() {
                        @Override
                        public void onClick(ePlatform platform) {
                            // The platform the user picks is handed to YSDKApi.login; the result
                            // comes back through the user listener registered in
                            // setupPlatformListeners.
                            YSDKApi.login(platform);
                        }
                    });
                }
                LogUtil.i("NiuSuperSDKHelper", "show login view!!!");
                NiuSuperSDKHelper.this.loginView.show();
            }
        });
    }

    /**
     * isLogined and the openId comparison are checked before the account key is overwritten. A
     * first login, or a switch to a different openId, fires onLoginSuccess. The same openId only
     * refreshes the stored tokens silently. Both branches store the same fields.
     */
    public void updateUserInfo(String openId, String openKey, String sessionId, boolean isFirstLogin, int state) {
        if (!isLogined() || !SdkConfig.getInstance().getAccountKey().equals(openId)) {
            SdkConfig.getInstance().setAccountKey(openId);
            SdkConfig.getInstance().setAccessToken(openKey);
            SdkConfig.getInstance().setRefreshToken(sessionId);
            SdkConfig.getInstance().setFirstLogin(isFirstLogin);
            SdkConfig.getInstance().setLoginType(state);
            onLoginSuccess();
        } else {
            SdkConfig.getInstance().setAccountKey(openId);
            SdkConfig.getInstance().setAccessToken(openKey);
            SdkConfig.getInstance().setRefreshToken(sessionId);
            SdkConfig.getInstance().setFirstLogin(isFirstLogin);
            SdkConfig.getInstance().setLoginType(state);
        }
        IconApi.getInstance().loadIcon();
        // Called on every update; loginReported keeps it from sending again once the server has
        // accepted a report.
        reportLoginInfo();
    }

    /**
     * Runs on the main thread because the success path may show a toast and the loading dialog. A
     * failed payment only forwards the message to the game as a cancellation.
     */
    public void onPayFinished(final Context context, final NiuSuperPayParams payParams, final boolean isSuccess, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isSuccess) {
                    // A cached unreported order takes priority: it is re-reported and this new
                    // recharge is not started at all.
                    if (NiuSuperSDKHelper.this.restorePendingOrder()) {
                        return;
                    }
                    NiuSuperSDKHelper.reportLoginInfo();
                    NiuSuperSDKHelper.this.startRecharge(context, payParams);
                } else {
                    NiuSuperSDKHelper.this.notifyCancelled(message);
                }
            }
        });
    }

    private void startRecharge(final Context context, final NiuSuperPayParams payParams) {
        // The pay amount is divided by 100 and multiplied by the goods multiple, and the result is
        // turned into the amount string passed to recharge.
        String payNum = "" + ((payParams.getPayAmount() / 100) * payParams.getGoodMultiple());
        // The coin icon is encoded as PNG bytes for the recharge call; PNG is lossless, so the
        // quality value 100 has no effect.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), SdkResUtil.getDrawableId("tencent_pay_coin_icon"));
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        // The order id is passed as extra info, and each paid branch below hands ret.ysdkExtInfo
        // to reportOrder as the order id.
        YSDKApi.recharge("1", payNum, false, byteArrayOutputStream.toByteArray(), payParams.getNiuOrderId(), new PayListener() {
            @Override
            public void OnPayNotify(final PayRet ret) {
                String str = "";
                // When ret.ret is 0, payState decides the outcome. -1 is reported with result
                // "unknown" and 0 with "succ". 1 and 2 only show a toast, and any other state does
                // nothing.
                if (ret.ret == 0) {
                    switch (ret.payState) {
                        case -1:
                            LogUtil.i("YSDKApi.recharge", str + ret.realSaveNum + str + ret.payChannel + str + ret.provideState + str + ret.extendInfo + str + ret.toString());
                            // appContext is pointed at the paying context so the loading dialog
                            // and the account's preferences use it during the report.
                            NiuSuperSDKHelper.appContext = context;
                            NiuSuperSDKHelper.retryCount = 0;
                            // reportOrder is posted to the main thread because it creates the
                            // loading dialog, and the callback thread is not known to be the UI
                            // thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    NiuSuperSDKHelper.reportOrder(ret.ysdkExtInfo, NiuSuperSDKHelper.retryCount, "unknown");
                                }
                            });
                            return;
                        case 0:
                            LogUtil.i("YSDKApi.recharge", "用户支付成功，支付金额" + ret.realSaveNum + str + ret.payChannel + str + ret.provideState + str + ret.extendInfo + str + ret.toString());
                            NiuSuperSDKHelper.appContext = context;
                            NiuSuperSDKHelper.retryCount = 0;
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    NiuSuperSDKHelper.reportOrder(ret.ysdkExtInfo, NiuSuperSDKHelper.retryCount, "succ");
                                }
                            });
                            return;
                        case 1:
                            SdkResUtil.showToast((CharSequence) ("您已取消支付" + ret.msg.toString()));
                            return;
                        case 2:
                            SdkResUtil.showToast((CharSequence) (str + ret.msg.toString()));
                            return;
                        default:
                            return;
                    }
                } else {
                    // When ret.ret is not 0, every flag shows the message as a toast, and flag
                    // 3100 also logs the user out through appContext.
                    switch (ret.flag) {
                        case 3100:
                            SdkResUtil.showToast((CharSequence) (str + ret.msg.toString()));
                            NiuSuperSDKHelper.this.logout(NiuSuperSDKHelper.appContext);
                            return;
                        case 4001:
                            SdkResUtil.showToast((CharSequence) ("您已取消支付：" + ret.msg.toString()));
                            return;
                        case 4002:
                            SdkResUtil.showToast((CharSequence) (str + ret.msg.toString()));
                            return;
                        default:
                            SdkResUtil.showToast((CharSequence) (str + ret.msg.toString()));
                            return;
                    }
                }
            }
        });
    }

    public void showExitView(final Context context) {
        // Index 1 logs out, index 2 exits the app, and any other index just closes the view.
        new YYBExitView(context, isLogined(), new YYBExitView.YYBExitViewListener() {
            @Override
            public void onClick(int index) {
                if (1 == index) {
                    NiuSuperSDKHelper.this.logout(context);
                } else if (2 == index) {
                    SdkResUtil.exit(context);
                }
            }
        }).show();
    }

    public void uploadRoleInfo(Context context, final NiuSuperUpLoadData uploadData) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The role is stored in SdkConfig before StatHelper.reportRoleInfo runs, so the
                // report sees the new values.
                SdkConfig.getInstance().setRoleId(uploadData.getRoleId());
                SdkConfig.getInstance().setRoleName(uploadData.getRoleName());
                SdkConfig.getInstance().setRoleLevel("" + uploadData.getRoleLevel());
                SdkConfig.getInstance().setServerId(uploadData.getServerID());
                SdkConfig.getInstance().setServerName(uploadData.getServerName());
                StatHelper.reportRoleInfo();
                // Long.parseLong throws NumberFormatException if the role creation time or
                // SdkResUtil.getCreateTime() is not a plain number, and that aborts this posted
                // task after the SdkConfig updates above.
                YSDKApi.reportGameRoleInfo(uploadData.getServerID(), uploadData.getServerName(), uploadData.getRoleId(), uploadData.getRoleName(), Long.parseLong(uploadData.getRoleCTime()), uploadData.getRoleLevel(), Long.parseLong(SdkResUtil.getCreateTime()), null);
            }
        });
    }

    public void logout(Context context) {
        // The logged-in check goes through WeltatraSuper rather than this helper's own isLogined.
        if (WeltatraSuper.getInstance().isLogined()) {
            // Anti-addiction is ended and the icon hidden before the platform logout.
            // onLogoutSuccess then clears SdkConfig login data, and resetting loginReported lets
            // the next login be reported again.
            YSDKApi.setAntiAddictGameEnd();
            IconApi.getInstance().hideIcon();
            YSDKApi.logout();
            onLogoutSuccess();
            loginReported = 0;
            return;
        }
        SdkResUtil.showToast((CharSequence) "");
    }

    public void exit(Context context) {
        showExitView(context);
    }

    public void setLogEnabled(Boolean enabled) {
        // A single flag drives both the debug switch and log output.
        SdkConfig.getInstance().setDebug(enabled);
        SdkConfig.getInstance().setLogOutput(enabled);
    }

    public boolean isLogined() {
        // Logged in means SdkConfig holds a non-null, non-empty account key; both updateUserInfo
        // and logout depend on this test.
        return SdkConfig.getInstance().getAccountKey() != null && !SdkConfig.getInstance().getAccountKey().isEmpty();
    }

    public int getInitType() {
        return initType;
    }

    public void showGoBackGameToast() {
        // Each notifier in this group pairs a fixed code with a message, most of them from string
        // resources, and passes both to notifyListener.
        notifyListener(66173012, SdkResUtil.getString(SdkResUtil.getStringId("niu_super_toast_gobackgame")));
    }

    public void showInitSuccessToast() {
        notifyListener(66173005, SdkResUtil.getString(SdkResUtil.getStringId("niu_super_toast_init_success")));
    }

    public void onLoginSuccess() {
        StatHelper.onLogin();
        notifyListener(66173000, SdkResUtil.getString(SdkResUtil.getStringId("niu_super_toast_login_sucess")));
    }

    public void onLoginFailed(final String message) {
        LogUtil.i("", "loginFailed = " + message);
        // Login data is cleared at once, while the failure callback is posted through
        // messageHandler and so runs later on that handler's thread.
        SdkConfig.clearLoginData();
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                NiuSuperSDKHelper.this.notifyListener(66173009, message);
            }
        });
    }

    public void onLogoutSuccess() {
        // The listener is notified before SdkConfig login data is cleared.
        StatHelper.onLogout();
        notifyListener(66173001, SdkResUtil.getString(SdkResUtil.getStringId("niu_super_toast_logout_success")));
        SdkConfig.clearLoginData();
    }

    public void notifyFailed(String msg) {
        notifyListener(66173003, msg);
    }

    public void notifyCancelled(String msg) {
        notifyListener(66173013, msg);
    }

    /**
     * The message is wrapped in a Bundle and delivered through finishProcess; with no listener
     * set, the event is dropped silently.
     */
    private void notifyListener(int code, String info) {
        Bundle bundle = new Bundle();
        bundle.putString("", info);
        if (!CommonUtil.isNull(sdkListener)) {
            getInstance();
            sdkListener.finishProcess(code, bundle);
        }
    }

    // Reports a paid order to the server; after five tries the order is stored for later recovery
    public static void reportOrder(final String niuOrderId, int nTryCount, final String orderType) {
        // The login record is read again on every attempt, so each retry sends the current
        // platform, pay token, openid, pf and pf_key.
        UserLoginRet userLoginRet = new UserLoginRet();
        final int platform = YSDKApi.getLoginRecord(userLoginRet);
        final String payToken = userLoginRet.getPayToken();
        final String openId = userLoginRet.open_id;
        final String pf = userLoginRet.pf;
        final String pfKey = userLoginRet.pf_key;
        // With the shared counter starting at 0, attempts 0 to 4 go to the server and a call with
        // count 5 stores the order instead.
        if (nTryCount < 5) {
            // Each attempt replaces the loading dialog; messageHandler hides it only after a reply
            // with code 1.
            showLoading("", false);
            String timestamp = CommonUtil.getTimestamp();
            ArrayList urlparams = new ArrayList();
            urlparams.add(new BasicNameValuePair("appid", "" + SdkConfig.getInstance().getAppId()));
            urlparams.add(new BasicNameValuePair("channel", "" + SdkConfig.getInstance().getChannel()));
            urlparams.add(new BasicNameValuePair("platform", "" + platform));
            urlparams.add(new BasicNameValuePair("openid", openId));
            urlparams.add(new BasicNameValuePair("payToken", payToken));
            urlparams.add(new BasicNameValuePair("", pf));
            urlparams.add(new BasicNameValuePair("pf_key", pfKey));
            urlparams.add(new BasicNameValuePair("timestamp", timestamp));
            urlparams.add(new BasicNameValuePair("niuorderid", niuOrderId));
            urlparams.add(new BasicNameValuePair("result", orderType));
            // The sign covers openid, pay token, order id and the same timestamp sent in the
            // request, lowercased.
            urlparams.add(new BasicNameValuePair("sign", signParams(openId, payToken, niuOrderId, timestamp).toLowerCase()));
            // A JSON reply goes to messageHandler along with the order id and type for a possible
            // retry. A transport failure increments the shared counter and calls reportOrder again
            // at once, with no delay.
            new HttpRequest(ServerConfig.getInstance().getBaseUrl().concat("/super/tx_order_report.php"), urlparams, HttpClientFactory.create(), new HttpCallbacks.JsonCallback() {
                @Override
                public void onSuccess(JSONObject result) throws JSONException {
                    Log.e("tx_order_report", result.toString());
                    Message message = NiuSuperSDKHelper.messageHandler.obtainMessage();
                    message.what = NiuSuperSDKHelper.MSG_ORDER_REPORT;
                    message.obj = result;
                    Bundle bundle = new Bundle();
                    bundle.putString("niuorderid", niuOrderId);
                    bundle.putInt("platform", platform);
                    bundle.putString("payToken", payToken);
                    bundle.putString("openid", openId);
                    bundle.putString("", pf);
                    bundle.putString("pf_key", pfKey);
                    bundle.putString("type", orderType);
                    message.setData(bundle);
                    NiuSuperSDKHelper.messageHandler.sendMessage(message);
                }

                @Override
                public void onFailure() {
                    NiuSuperSDKHelper.retryCount++;
                    NiuSuperSDKHelper.reportOrder(niuOrderId, NiuSuperSDKHelper.retryCount, orderType);
                }
            });
            return;
        }
        // Once the limit is reached a non-cancelable dialog stays up, and the order id and type
        // are written to the preferences file named by the current account key.
        showLoading("" + HashUtil.hash(openId + "" + niuOrderId), false);
        SharedPreferences.Editor edit = appContext.getSharedPreferences(SdkConfig.getInstance().getAccountKey(), Context.MODE_PRIVATE).edit();
        edit.putString("niuorderid", niuOrderId);
        edit.putString("type", orderType);
        // commit writes synchronously, so the order is on disk before this method returns.
        edit.commit();
    }

    public static void showLoading(String msg, boolean cancleable) {
        if (loadingView != null) {
            loadingView.dismiss();
        }
        // The dialog is built on appContext, so init or a payment result must have set it first;
        // it is never cancelable by an outside touch.
        loadingView = new NiuYYBLoadingView(appContext, msg, cancleable);
        loadingView.setCanceledOnTouchOutside(false);
        loadingView.show();
    }

    public static void hideLoading() {
        if (loadingView != null) {
            loadingView.dismiss();
        }
        // Can be called even when no dialog is showing.
        loadingView = null;
    }

    private static String signParams(String openId, String payToken, String extInfo, String timeStamp) {
        // Formats the app id, the four values and the app key with SdkConfig data, then signs the
        // result with SignUtil.
        return SignUtil.sign(String.format("", "" + SdkConfig.getInstance().getAppId(), openId, payToken, extInfo, timeStamp, SdkConfig.getInstance().getAppKey()));
    }

    private boolean restorePendingOrder() {
        // Uses the same preferences file name as reportOrder and clearOrderCache, so it finds a
        // cached order only while the same account key is set.
        SharedPreferences perfs = appContext.getSharedPreferences(SdkConfig.getInstance().getAccountKey(), Context.MODE_PRIVATE);
        String orderId = perfs.getString("niuorderid", "");
        String orderType = perfs.getString("type", "");
        // No cached order returns false and lets the caller go ahead with a new recharge.
        if (CommonUtil.isEmpty(orderId)) {
            return false;
        }
        SdkResUtil.showToast((CharSequence) "当前账号还有未完成订单，正在恢复中...");
        // The counter is reset so the recovered order gets the full number of attempts.
        retryCount = 0;
        reportOrder(orderId, retryCount, orderType);
        return true;
    }

    public static void clearOrderCache() {
        SharedPreferences.Editor edit = appContext.getSharedPreferences(SdkConfig.getInstance().getAccountKey(), Context.MODE_PRIVATE).edit();
        // Clears the entire preferences file for the account, not only the order keys.
        edit.clear();
        edit.commit();
    }

    public static void reportLoginInfo() {
        // Sends only while no report has been accepted. A rejected or failed request leaves
        // loginReported at 0, so the next login update or order success tries again.
        if (loginReported <= 0) {
            UserLoginRet userLoginRet = new UserLoginRet();
            int platform = YSDKApi.getLoginRecord(userLoginRet);
            String payToken = userLoginRet.getPayToken();
            String open_id = userLoginRet.open_id;
            String pf = userLoginRet.pf;
            String pf_key = userLoginRet.pf_key;
            String accessToken = userLoginRet.getAccessToken();
            String refreshToken = userLoginRet.getRefreshToken();
            String timestamp = CommonUtil.getTimestamp();
            ArrayList urlparams = new ArrayList();
            urlparams.add(new BasicNameValuePair("appid", "" + SdkConfig.getInstance().getAppId()));
            urlparams.add(new BasicNameValuePair("channel", "" + SdkConfig.getInstance().getChannel()));
            urlparams.add(new BasicNameValuePair("platform", "" + platform));
            urlparams.add(new BasicNameValuePair("openid", open_id));
            urlparams.add(new BasicNameValuePair("payToken", payToken));
            urlparams.add(new BasicNameValuePair("", pf));
            urlparams.add(new BasicNameValuePair("pf_key", pf_key));
            urlparams.add(new BasicNameValuePair("timestamp", timestamp));
            urlparams.add(new BasicNameValuePair("accessToken", accessToken));
            urlparams.add(new BasicNameValuePair("refreshToken", refreshToken));
            // Here pf_key takes the third signing slot that reportOrder fills with the order id.
            urlparams.add(new BasicNameValuePair("sign", signParams(open_id, payToken, pf_key, timestamp).toLowerCase()));
            LogUtil.d("NiuSuperRequest.UpLoadLoginInfo", "");
            new HttpRequest(ServerConfig.getInstance().getBaseUrl().concat("/super/tx_user_api.php"), urlparams, HttpClientFactory.create(), new HttpCallbacks.JsonCallback() {
                @Override
                public void onSuccess(JSONObject result) throws JSONException {
                    LogUtil.w("应用宝用户信息报道", "Result: " + result.toString());
                    if (new JsonResult(result).getCode() == 1) {
                        // Only a reply with code 1 stops further login reports.
                        NiuSuperSDKHelper.loginReported = 1;
                    }
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }
}
