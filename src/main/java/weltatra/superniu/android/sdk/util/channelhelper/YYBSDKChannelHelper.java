/*
 * Bridges a game to Tencent's YSDK channel. It forwards Activity lifecycle calls and intents to
 * YSDKApi, shows login and exit dialogs, starts recharges, and reports results to the game through
 * one NiuSuperSDKListener as numeric status codes. init must run first: it stores the app id, key
 * and Context in static and singleton state and registers the YSDK listeners, and login stops
 * early until that has finished. The game hands login data in through setLoginInfo, which fills
 * the NiuSuperData singleton and reports the YSDK login record to the game server. After a
 * successful recharge, portPayResult polls the server for the order through the static myHandle
 * until it succeeds or the retries run out; it then saves the order id in per-user
 * SharedPreferences so that the next pay call can resume it.
 */
package weltatra.superniu.android.sdk.util.channelhelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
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
import android.view.WindowManager;
import android.widget.Toast;

import com.reyun.tracking.sdk.Tracking;
import com.tencent.smtt.sdk.WebView;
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
import com.tellerex.sdk.NiuYYBLoadingView;
import com.tellerex.sdk.YYBExitView;
import com.tellerex.sdk.YYBLoginView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import weltatra.superniu.android.sdk.activity.NiuSuperVoucherActivity;
import weltatra.superniu.android.sdk.callback.SdkEventListener;
import weltatra.superniu.android.sdk.common.NiuSuperData;
import weltatra.superniu.android.sdk.common.NiuSuperURLControl;
import weltatra.superniu.android.sdk.data.NiuSuperCommonEventHandler;
import weltatra.superniu.android.sdk.data.NiuSuperCommonHandle;
import weltatra.superniu.android.sdk.data.NiuSuperEventHandler2Post;
import weltatra.superniu.android.sdk.data.NiuSuperRequest;
import weltatra.superniu.android.sdk.entity.NiuSuperThirdJSONResultEntity;
import weltatra.superniu.android.sdk.helper.HanderHelper;
import weltatra.superniu.android.sdk.helper.NiuSuperActivityHelper;
import weltatra.superniu.android.sdk.helper.NiuSuperEncryptHelper;
import weltatra.superniu.android.sdk.helper.NiuSuperHelper;
import weltatra.superniu.android.sdk.helper.NiuSuperJsonHelper;
import weltatra.superniu.android.sdk.helper.NiuSuperLogUtil;
import weltatra.superniu.android.sdk.open.NiuSuperPayParams;
import weltatra.superniu.android.sdk.open.NiuSuperSDKListener;
import weltatra.superniu.android.sdk.open.NiuSuperUpLoadData;
import weltatra.superniu.android.sdk.open.WeltatraSuper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class YYBSDKChannelHelper {

    /**
     * Set by init and again by the recharge success callback. showLoading, the SharedPreferences
     * helpers and the logout on an expired login all use it, so it must be an Activity once a
     * dialog is shown.
     */
    private static Context mContext;
    private static NiuYYBLoadingView mNiuSuperLoadingView;
    /**
     * Becomes true only at the end of doYYBInit. Until then, login requests no dialog and returns.
     */
    private boolean isInitSucc = false;
    private static int APP_SCREEN_ORIENTATION;
    public static NiuSuperSDKListener mNiuSuperSDKListener;

    /**
     * Guards UpLoadYYBLoginInfo. It becomes 1 only when the server answers result 1, so a failed
     * report is tried again on the next call. logout resets it to 0, so the next account is
     * reported too.
     */
    private static int PostLoginInfoCount = 0;
    /**
     * These three values are used as Message.what codes for myHandle, so they must stay distinct
     * from each other.
     */
    private static int SHOWLOADING = 661730072;
    private static int PAYRESULTREQUEST = 661730071;
    private static int POSTLOGININFO = 661730073;

    /**
     * Holds the params of the most recent payment. The recharge callback reads it for tracking,
     * not the params captured by that callback.
     */
    private static NiuSuperPayParams nNiuSuperPayParams;
    /**
     * Shared retry counter for order queries. The payment callback and checkOrderResult reset it
     * to 0; each failed or unsuccessful reply increments it before the next query.
     */
    private static int RequestOrderCount = 0;

    /**
     * Created on the first getInstance call and reused after that; the constructor is public, so
     * extra instances are also possible.
     */
    private static YYBSDKChannelHelper sInstance = null;

    /**
     * Stored by setShotView; nothing else in this class reads it.
     */
    private View ShotView;
    private Context Shotcontext;

    YYBLoginView yybLoginView;
    Bitmap bmp00 = null;

    /**
     * Lazily builds the single shared instance with no locking, so the first call is expected to
     * come from one thread.
     */
    public static YYBSDKChannelHelper getInstance(){
        if(sInstance == null){
            sInstance = new YYBSDKChannelHelper();
        }
        return sInstance;
    }

    public YYBSDKChannelHelper()
    {
    }

    /**
     * Each lifecycle method casts the Context to Activity, so passing a non-Activity Context
     * throws ClassCastException. The floating icon is loaded only when a user id is already
     * stored.
     */
    public void onCreate(Context mContext)
    {
        NiuSuperLogUtil.e("NiuSuperSDKHelper","onCreate    "+mContext.getClass().getName());
        YSDKApi.onCreate((Activity)mContext);
        if(isLogined()){
            IconApi.getInstance().loadIcon();
        }
    }

    public void onStop(Context mContext)
    {
        NiuSuperLogUtil.e("NiuSuperSDKHelper","onStop    "+mContext.getClass().getName());
        YSDKApi.onStop((Activity)mContext);
    }

    public void onDestroy(Context mContext)
    {
        NiuSuperLogUtil.e("NiuSuperSDKHelper","onDestroy    "+mContext.getClass().getName());
        YSDKApi.onDestroy((Activity)mContext);
    }

    public void onResume(Context mContext)
    {
        NiuSuperLogUtil.e("NiuSuperSDKHelper","onResume    "+mContext.getClass().getName());
        YSDKApi.onResume((Activity)mContext);
        if(isLogined()){
            IconApi.getInstance().loadIcon();
        }
    }

    /**
     * Hides the YSDK icon on every pause; onResume loads it again only if the user is still logged
     * in.
     */
    public void onPause(Context mContext)
    {
        NiuSuperLogUtil.e("NiuSuperSDKHelper","onPause    "+mContext.getClass().getName());
        YSDKApi.onPause((Activity)mContext);
        IconApi.getInstance().hideIcon();
    }

    public void onRestart(Context mContext)
    {
        NiuSuperLogUtil.e("NiuSuperSDKHelper","onRestart    "+ mContext.getClass().getName());
        YSDKApi.onRestart((Activity)mContext);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        NiuSuperLogUtil.e("NiuSuperSDKHelper","onActivityResult");
        /** 登录相关接口回调信息 */
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        NiuSuperLogUtil.e("NiuSuperSDKHelper","handleIntent");
        YSDKApi.handleIntent(intent);
    }

    public void setShotView(Context context, View view) {
        ShotView = view;
        Shotcontext = context;
    }

    /**
     * Overload for callers holding an untyped view. The cast throws ClassCastException if the
     * object is not a View.
     */
    public void setShotView(Context context, Object view) {
        ShotView = (View) view;
        Shotcontext = context;
    }

    /**
     * Order matters. The activity helper is initialised first, and app id, key and the channel
     * "yyb" are set in NiuSuperData before doYYBInit. Later signing and reporting read those
     * values. initSuccess is not sent here; it is delivered through overCheckVersion.
     */
    public void init(Context context, int appid, String appkey, int orientation, NiuSuperSDKListener sdkListener ){
        NiuSuperActivityHelper.init(context);
        mNiuSuperSDKListener = sdkListener;
        APP_SCREEN_ORIENTATION = orientation;
        NiuSuperData.getInstance().setAppId(appid);
        NiuSuperData.getInstance().setAppKey(appkey);
        NiuSuperData.getInstance().setChannel("yyb");
        mContext = context;
        doYYBInit(mContext);
        NiuSuperRequest.checkUpdateVersion(context);
    }

    /**
     * Sets the user, Bugly, anti-addiction and window-close listeners before handling the launch
     * intent, so callbacks raised by that intent have a receiver.
     */
    private void doYYBInit(Context context){
        Activity activity = (Activity) context;
        /*-*-*-*-*-*-*-*-应用初始化 --开始--*-*-*-*-*-*-*-*/
        YSDKApi.onCreate(activity);
        // 如果要监听BuglyListener的log信息回调，需要设置下面的listener
        YSDKApi.setUserListener(new SdkEventListener(activity));
        YSDKApi.setBuglyListener(new SdkEventListener(activity));
        YSDKApi.setAntiAddictListener(new SdkEventListener(activity));
        YSDKApi.setAntiRegisterWindowCloseListener(new SdkEventListener(activity));
        /*-*-*-*-*-*-*-*-应用初始化 --结束--*-*-*-*-*-*-*-*/

        YSDKApi.handleIntent(activity.getIntent());
        // Registers the screen capturer and share callback only after YSDK has been created and
        // the launch intent handled.
        doinit(context);
        // Marks init done; login checks this flag before showing the login dialog.
        isInitSucc = true;
    }

    private void doinit(final Context context){
        // Supplies the image YSDK shares. It prefers a bundled drawable named niuniushareimg_N and
        // falls back to a screenshot of the Activity window.
        YSDKApi.setScreenCapturer(new IScreenImageCapturer() {
            @Override
            public Bitmap caputureImage() {
                int count = 0;
                // Counts consecutive drawables niuniushareimg_0, niuniushareimg_1 and so on,
                // stopping at the first missing id, which getIdentifier reports as 0, or after
                // five. Gaps therefore hide later images: if only _0 and _2 exist, count is 1.
                while (count < 5) {
                    int nID = context.getResources().getIdentifier("niuniushareimg_"+count, "drawable", context.getPackageName());
                    if(nID == 0){
                        break;
                    }else{
                        count++;
                        Log.d("niuniushareimg_", "assets splash "+count);
                    }
                }
                if(count > 0){
                    Log.d("niuniushareimg_", "get assets splash ");
                    long currentTime = System.currentTimeMillis();
                    long start = currentTime/1000;
                    // Picks one image from the current second. Example: with count 3 and 1234567
                    // seconds, 1234567 % 3 = 1, so niuniushareimg_1 is decoded.
                    start = start%count;
                    String imgName = "niuniushareimg_"+start;
                    Log.d("niuniushareimg_", "imgName="+imgName);

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 uses two bytes per pixel instead of four, halving the memory of the
                    // shared bitmap; no alpha channel is kept.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap bmp = BitmapFactory.decodeResource(NiuSuperActivityHelper.getGlobalApplicationContext().getResources(), NiuSuperActivityHelper.getImageResId(imgName), options);
                    if(!NiuSuperHelper.isNotNull(bmp)){
                        Log.d("niuniushareimg_", "bmp=NULL");
                    }else{
                        Log.d("niuniushareimg_", "bmp="+bmp.getByteCount());
                        return bmp;
                    }
                }

                // Fallback when no share drawable exists or decoding returned null: copy the decor
                // view's drawing cache.
                Activity activity = (Activity) context;
                View rootview = activity.getWindow().getDecorView();
                rootview.setDrawingCacheEnabled(true);
                rootview.buildDrawingCache();
                Rect rect = new Rect();
                rootview.getWindowVisibleDisplayFrame(rect);
                // 状态栏高度
                int statusBarHeight = rect.top;
                // 获取屏幕显示宽度
                WindowManager wm = ((Activity)mContext).getWindowManager();
                DisplayMetrics outMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(outMetrics);
                int contentViewWidth = outMetrics.widthPixels;
                // 内容高度
                int contentViewHeight = outMetrics.heightPixels;

                // Copies the cache at the decor view's measured size, so the status bar is
                // included. The copy is needed because the cache is destroyed on the next lines.
                Bitmap bitmap = Bitmap.createBitmap(rootview.getDrawingCache(), 0, 0, rootview.getMeasuredWidth(), rootview.getMeasuredHeight());
                rootview.destroyDrawingCache();
                rootview.setDrawingCacheEnabled(false);
                Log.d("niuniushareimg_", "bitmap="+bitmap.getByteCount());
                return bitmap;
            }
        });

        // The share callbacks only log the outcome; nothing is reported to the game listener.
        ShareApi.getInstance().regShareCallBack(new ShareCallBack() {
            @Override
            public void onSuccess(ShareRet shareRet) {
                Log.e("Share", "分享成功！  分享路径：" + shareRet.shareType.name() + " 透传信息：" + shareRet.extInfo);
            }

            @Override
            public void onError(ShareRet shareRet) {
                Log.e("Share", "分享失败  分享路径：" + shareRet.shareType.name() + " 错误码：" + shareRet.retCode + " 错误信息：" + shareRet.retMsg + " 透传信息：" + shareRet.extInfo);
            }

            @Override
            public void onCancel(ShareRet shareRet) {
                Log.e("Share", "分享用户取消！  分享路径：" + shareRet.shareType.name() + " 透传信息：" + shareRet.extInfo);
            }
        });
    }

    /**
     * initSuccess is sent to the game only from here, not from init.
     */
    public void overCheckVersion(){
        initSuccess();
    }

    @SuppressLint("NewApi")
    private Bitmap captureScreen(Activity activity) {
        activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
        activity.getWindow().getDecorView().buildDrawingCache();

        Bitmap bmp = activity.getWindow().getDecorView().getDrawingCache();
        if (bmp == null) {
            return null;
        }

        bmp.setHasAlpha(false);
        bmp.prepareToDraw();

        return bmp;
    }


    /** 原生View截图方法
     *   可截webview  H5页面
     * @param webView
     * @return  截图生产的Bitmap
     */
    public static Bitmap captureWebView1(WebView webView){
        Picture snapShot = webView.capturePicture();
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(),snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        return bmp;
    }

    /**
     * Only enables the cache before reading it, without calling buildDrawingCache, so the result
     * is whatever the view has cached, possibly null.
     */
    private Bitmap captureWebViewVisibleSize(WebView webView) {
        webView.setDrawingCacheEnabled(true);
        return webView.getDrawingCache();
    }

    /**
     * Measuring with UNSPECIFIED lets the view take its wanted size; laying it out at 0,0 with
     * that size lets a view that was never attached still render into its cache.
     */
    public Bitmap convertViewToBitmap(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    public void setSDKListener(NiuSuperSDKListener sdkListener){
        mNiuSuperSDKListener = sdkListener;
    }

    /**
     * Flow: an already logged-in user gets loginSuccess at once. On API 23 and above, missing
     * storage or phone-state permissions are requested. Only after init has finished is the
     * platform chooser dialog shown; the actual login result arrives through the user listener
     * registered in doYYBInit.
     */
    public void login(final Context context){
        String msg = "";
        if(isLogined()){
            NiuSuperLogUtil.e("NiuSuperSDKHelper","you had logined!!!");
            msg += "you had logined!!!\n";
            loginSuccess();
            return;
        }

        // Records which runtime permissions are missing: 0 none, 1 only storage, 2 only phone
        // state, 3 both. It stays 0 below API 23, where install-time grants apply.
        int mNeedChecking = 0x00000000;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED){
                mNeedChecking = 0x00000001;
            }
            if(ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED){
                if(mNeedChecking == 0){
                    // have store permission , have no phone permission
                    mNeedChecking = 0x00000002;
                }else{
                    // have no store permission , have no phone permission
                    mNeedChecking = 0x00000003;
                }
            }
        }

        // With only storage missing, the request is made but there is no return, so the login
        // dialog below is still shown.
        if (mNeedChecking == 0x00000001) {//求单一权限
            msg += "Request Permisson 1!!!\n";
            NiuSuperLogUtil.e("NiuSuperSDKHelper","Request Permisson 1!!!");
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                    1);
        }
        // These two cases return after requesting, so login has to be called again once the user
        // has answered.
        if (mNeedChecking == 0x00000002) {//求单一权限

            msg += "Request Permisson 2!!!\n";
            NiuSuperLogUtil.e("NiuSuperSDKHelper","Request Permisson 2!!!");
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{"android.permission.READ_PHONE_STATE"},
                    1);
            return;
        }
        if (mNeedChecking == 0x00000003) {//求多个权限

            msg += "Request Permisson 3!!!\n";
            NiuSuperLogUtil.e("NiuSuperSDKHelper","Request Permisson 3!!!");
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_PHONE_STATE"},
                    1);
            return;
        }

        if(!isInitSucc){
            msg += "can`t do login before inited!!!\n";
            NiuSuperLogUtil.e("NiuSuperSDKHelper","can`t do login before inited!!!");
            return;
        }

        msg += "Do Login\n";
        NiuSuperLogUtil.e("NiuSuperSDKHelper","Do Login");

        // Posted to the main looper because it creates and shows a dialog. The dialog is created
        // once and reused, holding the first Context it was given.
        new Handler(Looper.getMainLooper()).post(new Runnable(){
            @Override
            public void run() {
                if(NiuSuperHelper.isNull(yybLoginView)) {
                    NiuSuperLogUtil.e("NiuSuperSDKHelper","yybLoginView is null ,creat now!!!");
                    yybLoginView = new YYBLoginView(context,false,
                            new YYBLoginView.YYBLoginListener(){
                                @Override
                                public void onClick(ePlatform loginPlatform) {
                                    // Starts YSDK login on the chosen platform. Success or failure
                                    // comes back through SdkEventListener, not through this
                                    // method.
                                    YSDKApi.login(loginPlatform);
                                }
                            });
                }
                NiuSuperLogUtil.e("NiuSuperSDKHelper","show login view!!!");
                yybLoginView.show();
            }
        });
    }

    /**
     * Stores the user fields only. It sends no login event and does not report to the server.
     */
    public void setLoginInfo(final String logicUserid, final String logicSession, final String nickname){
        NiuSuperData.getInstance().setUserId(logicUserid);
        NiuSuperData.getInstance().setUserToken(logicSession);
        NiuSuperData.getInstance().setNickname(nickname);
    }

    /**
     * isLogined is checked before the id is overwritten. If the same user id is already stored,
     * the fields are refreshed silently; otherwise loginSuccess is sent. Either way the YSDK login
     * record is reported, once per login thanks to PostLoginInfoCount, and tracking gets the id.
     */
    public void setLoginInfo(final String logicUserid, final String logicSession, final String nickname, final boolean isidverify, final int userage) {
        if (isLogined() && NiuSuperData.getInstance().getUserId().equals(logicUserid)) {
            NiuSuperData.getInstance().setUserId(logicUserid);
            NiuSuperData.getInstance().setUserToken(logicSession);
            NiuSuperData.getInstance().setNickname(nickname);
            NiuSuperData.getInstance().setIdVerify(isidverify);
            NiuSuperData.getInstance().setUserage(userage);
        }else{
            NiuSuperData.getInstance().setUserId(logicUserid);
            NiuSuperData.getInstance().setUserToken(logicSession);
            NiuSuperData.getInstance().setNickname(nickname);
            NiuSuperData.getInstance().setIdVerify(isidverify);
            NiuSuperData.getInstance().setUserage(userage);
            loginSuccess();
        }

        UpLoadYYBLoginInfo();
        Tracking.setLoginSuccessBusiness(logicUserid);
    }

    /**
     * Runs on the main thread because it may show a Toast. When isCanpay is false, checkResult is
     * shown to the user and nothing is charged.
     */
    public void pay(final Context context, final NiuSuperPayParams params, final boolean isCanpay, final String checkResult){
        new Handler(Looper.getMainLooper()).post(new Runnable(){

            @Override
            public void run() {
                if(isCanpay) {
                    // An order saved after earlier failed queries takes priority: it is queried
                    // again and this new payment is dropped, so the player must pay again
                    // afterwards.
                    if(checkOrderResult()){
                        return;
                    }
                    UpLoadYYBLoginInfo();
                    nNiuSuperPayParams = params;
                    // params is stored in the static field before the recharge, because the
                    // success callback reads the static copy.
                    payment(context,params);
                }else{
                    NiuSuperLogUtil.e("YSDKApi.recharge",checkResult);
                    Toast.makeText(context,
                            checkResult,
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void payment(final Context context, final NiuSuperPayParams params){
        /**
         *  上报订单数据
         */
        int totalprice = params.getPayAmount()*params.getGoodMultiple()/100;
        Tracking.setOrder(params.getNiuOrderId(), "CNY",totalprice);

        int defPayNum = params.getPayAmount()/100;
        defPayNum = defPayNum*params.getGoodMultiple();
        String defPayNumBuffer = defPayNum+"";
        // The icon bitmap is sent to YSDK as PNG bytes. The drawable tencent_pay_coin_icon must
        // exist, since the decoded bitmap is used without a null check.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), NiuSuperActivityHelper.getImageResId("tencent_pay_coin_icon"));
        ByteArrayOutputStream outstr = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, outstr);
        byte[] bitmapByte = outstr.toByteArray();
        // The order id is passed with the recharge, and the success branch uses ret.ysdkExtInfo as
        // the order id when it queries the server.
        YSDKApi.recharge("1",
                defPayNumBuffer,
                false,
                bitmapByte,
                params.getNiuOrderId(),
                new PayListener() {
                    @Override
                    public void OnPayNotify(PayRet ret) {
                        // ret.ret 0 means the payment flow ran; payState then says what the user
                        // did. Any other ret.ret is a flow failure, read from ret.flag.
                        if( ret.ret == 0){
                            // 支付流程成功；
                            // 但不代表支付成功，是否真的扣款还是得查询余额，有具体结果返回
                            switch (ret.payState){
                                case 0://支付成功
                                    // ！！注意，只是说用户支付成功才会返回，不能作为发货依据
                                    // 向服务器查询订单结果
                                    NiuSuperLogUtil.e("YSDKApi.recharge", "用户支付成功，支付金额"+ret.realSaveNum
                                            + ";使用渠道："+ ret.payChannel
                                            + ";发货状态："+ ret.provideState
                                            + ";业务类型："+ ret.extendInfo
                                            + ";建议查询余额："+ ret.toString());

                                    // The Context and retry counter are refreshed before polling,
                                    // because portPayResult and its dialogs use the static fields.
                                    mContext = context;
                                    RequestOrderCount = 0;
                                    portPayResult(ret.ysdkExtInfo, RequestOrderCount);

                                    // Tracks the amount as multiple*payAmount/100 from the static
                                    // params, matching totalprice in payment.
                                    Tracking.setPayment(nNiuSuperPayParams.getNiuOrderId(), "SDK", "CNY", nNiuSuperPayParams.getGoodMultiple() * nNiuSuperPayParams.getPayAmount() /100);
                                    break;
                                case 2://支付异常
                                    NiuSuperActivityHelper.showToast("支付异常" + ret.msg.toString());
                                    break;
                                case 1://支付取消
                                    NiuSuperActivityHelper.showToast("您已取消支付" + ret.msg.toString());
                                    break;
                                case -1://支付结果未知，请查询余额
                                    NiuSuperActivityHelper.showToast("支付结果未知，建议查询余额：" + ret.msg.toString());
                                    break;
                                default:
                                    break;
                            }

                        } else{
                            // 支付流程失败
                            switch (ret.flag){
                                case 3100://登陆态过期
                                    // 登陆态过期，需要重新登陆
                                    NiuSuperActivityHelper.showToast("登陆态过期，请重新登陆：" + ret.msg.toString());
                                    // Uses the static mContext, not this callback's context.
                                    // logout does nothing but show a toast if no user is stored.
                                    logout(mContext);
                                    break;
                                case 4001://用户取消支付
                                    NiuSuperActivityHelper.showToast("您已取消支付：" + ret.msg.toString());
                                    break;
                                case 4002://支付参数错误
                                    NiuSuperActivityHelper.showToast("支付失败，参数错误" + ret.msg.toString());
                                    break;
                                default:
                                    NiuSuperActivityHelper.showToast("支付异常"+ ret.msg.toString());

                                    break;
                            }
                        }
                    }
                }
        );
    }

    /**
     * Button 1 logs out so the player can switch account. Button 2 sends exitSuccess, status
     * 66173010 with an empty message, and it is up to the game to close. Any other button does
     * nothing.
     */
    public void doExitGame(final Context context){
        new YYBExitView(context,isLogined(),
                new YYBExitView.YYBExitViewListener(){
                    @Override
                    public void onClick(int buttonType) {
                        if(1 == buttonType){//切换账号
                            logout(context);
                        }else if(2 == buttonType){ // 确定退出
                            Tracking.exitSdk();
                            exitSuccess();
                        }
                    }
                }).show();
    }

    /**
     * Stores the role fields on the main thread, with the level converted to a string, and only
     * then uploads them, so the upload reads the new values.
     */
    public void setRoleInfo(final Context context,final NiuSuperUpLoadData upLoadData){
        new Handler(Looper.getMainLooper()).post(new Runnable(){

            @Override
            public void run() {
                NiuSuperData.getInstance().setPlayerId(upLoadData.getRoleId());
                NiuSuperData.getInstance().setPlayerName(upLoadData.getRoleName());
                NiuSuperData.getInstance().setPlayerLevel(upLoadData.getRoleLevel()+"");
                NiuSuperData.getInstance().setServId(upLoadData.getServerID());
                NiuSuperData.getInstance().setServName(upLoadData.getServerName());

                NiuSuperRequest.UpLoadRoleInfo();
            }
        });
    }

    /**
     * Calls YSDK logout and resets the login-report guard only when WeltatraSuper reports a login.
     * Otherwise a toast is shown and nothing changes.
     */
    public void logout(final Context context){
        if(WeltatraSuper.getInstance().isLogined()){
            YSDKApi.logout();
            // logoutSuccess uploads the logout while the user data still exists, then clears
            // NiuSuperData, which makes isLogined false.
            logoutSuccess();
            PostLoginInfoCount = 0;
        }else{
            //没有登陆，不能调logout
            NiuSuperActivityHelper.showToast("未登录！");
        }
    }

    /**
     * The back button always opens the exit dialog instead of closing the Activity.
     */
    public void onBackPressed(Context context){
        doExitGame(context);
    }

    /**
     * One flag drives both debug mode and log output.
     */
    public void isDebug(Boolean debug){
        NiuSuperData.getInstance().setDebug(debug);
        NiuSuperData.getInstance().setShowLog(debug);
    }

    /**
     * Login state is taken only from a non-null, non-empty stored user id, not from YSDK itself.
     */
    public boolean isLogined(){
        return ((NiuSuperData.getInstance().getUserId()!=null)&&(!NiuSuperData.getInstance().getUserId().isEmpty()));
    }

    public int getAppScreenOrientation(){return APP_SCREEN_ORIENTATION;}

    public void goBaceToGame() {
        int callId = NiuSuperActivityHelper.getStringResId("niu_super_toast_gobackgame");
        postSDKListener(66173012,NiuSuperActivityHelper.getString(callId));
    }

    public void initSuccess() {
        int callId = NiuSuperActivityHelper.getStringResId("niu_super_toast_init_success");
        this.postSDKListener(66173005,NiuSuperActivityHelper.getString(callId));
    }

    public void initFailed() {
        int callId = NiuSuperActivityHelper.getStringResId("niu_super_toast_init_failed");
        this.postSDKListener(66173006,NiuSuperActivityHelper.getString(callId));
    }

    public void loginSuccess() {
        int callId = NiuSuperActivityHelper.getStringResId("niu_super_toast_login_sucess");
        this.postSDKListener(66173000,NiuSuperActivityHelper.getString(callId));
        NiuSuperRequest.UpLoadLoginInfo();
    }

    public void loginFailed() {
        int callId = NiuSuperActivityHelper.getStringResId("niu_super_toast_login_failed");
        this.postSDKListener(66173009,NiuSuperActivityHelper.getString(callId));
    }

    /**
     * Clears all stored user data first, then reports the message to the game through myHandle
     * rather than calling the listener directly.
     */
    public void loginFailed(final String errmsg) {
        NiuSuperData.clearInstance();
        //外部调用，不能直接调handleMessage，只能通过Handler的message
        myHandle.post(new Runnable() {
            @Override
            public void run() {
                postSDKListener(66173009,errmsg);
            }
        });
    }

    /**
     * Order matters: the logout upload runs before clearInstance wipes the user fields it may
     * need.
     */
    public void logoutSuccess() {
        NiuSuperRequest.UpLoadLogoutInfo();
        int callId = NiuSuperActivityHelper.getStringResId("niu_super_toast_logout_success");
        this.postSDKListener(66173001,NiuSuperActivityHelper.getString(callId));
        NiuSuperData.clearInstance();
    }

    public void logoutFailed() {
        int callId = NiuSuperActivityHelper.getStringResId("niu_super_toast_logout_failed");
        this.postSDKListener(66173004,NiuSuperActivityHelper.getString(callId));
    }

    public void exitSuccess() {
        this.postSDKListener(66173010,"");
    }

    public void exitFailed() {
        int callId = NiuSuperActivityHelper.getStringResId("niu_super_toast_exit");
        this.postSDKListener(66173011,NiuSuperActivityHelper.getString(callId));
    }

    public void errorListener(String errormessage) {
        this.postSDKListener(66173008,errormessage);
    }

    public void upDateListener() {
        int callId = NiuSuperActivityHelper.getStringResId("niu_super_toast_update_force");
        this.postSDKListener(66173007,NiuSuperActivityHelper.getString(callId));
    }

    public void paySuccess(String result){
        this.postSDKListener(66173003,result);
    }

    public void payFailed(String result){
        this.postSDKListener(66173013,result);
    }

    /**
     * Opens the voucher screen with the goods and order ids as extras. No new-task flag is added,
     * so context is expected to be an Activity.
     */
    private void gotoNiuSuperVoucher(Context context, String goodid, String orderid){
        Intent it = new Intent(context, NiuSuperVoucherActivity.class);
        it.putExtra("voucher_goodid",goodid);
        it.putExtra("voucher_orderid",orderid);
        context.startActivity(it);
    }

    /**
     * Every event reaches the game as a status code and a Bundle whose text is under the key
     * supersdkmsg. With no listener set, the event is dropped.
     */
    private void postSDKListener(int statuscode,String message){
        Bundle bundle = new Bundle();
        bundle.putString("supersdkmsg", message);
        if(NiuSuperHelper.isNull(mNiuSuperSDKListener)){
            return;
        }
        mNiuSuperSDKListener.finishProcess(statuscode,bundle);
    }

    public void finish(Context context){

    }

    public void onConfigurationChanged(Configuration newConfig){

    }

    public void onStart(Context context) {

    }

    public void showFloatLogo(Context context) {

    }

    /**
     * Built once when the class is loaded, using the global application context. It receives
     * order-query replies from portPayResult and decides whether to stop or query again.
     */
    static NiuSuperCommonHandle myHandle = new NiuSuperCommonHandle(NiuSuperActivityHelper.getGlobalApplicationContext(),
            new NiuSuperCommonHandle.HandleMessage() {
                @Override
                public void doHandleMessage(Message msg) {
                    if (PAYRESULTREQUEST == msg.what) {
                        JSONObject jObject = (JSONObject) msg.obj;
                        NiuSuperThirdJSONResultEntity result = new NiuSuperThirdJSONResultEntity(jObject);
                        // Result 1 ends polling: the dialog is hidden, the counter reset, and the
                        // user's SharedPreferences cleared, which removes any saved unfinished
                        // order.
                        if (result.getResult() == 1) {
                            // 充值成功，隐藏loading
                            hideLoading();
                            RequestOrderCount = 0;
                            clearOrderRequest();
                        } else {
                            // Otherwise the counter is incremented and the order id carried in the
                            // message Bundle is queried again. Count 5 reaches the support message
                            // branch in portPayResult.
                            if (RequestOrderCount == 6) {
                                return;
                            }
                            RequestOrderCount++;
                            portPayResult(msg.getData().getString("niuorderid"), RequestOrderCount);
                        }
                    }

                    if (SHOWLOADING == msg.what) {
                    }
                }
            });

    /**
     * Each call reads a fresh YSDK login record, so the payToken and openid sent match the current
     * session. The requestcount argument, not the static field, decides whether to query or give
     * up.
     */
    public static void portPayResult(final String orderid, int requestcount) {
        // 查询订单结果，未成功时重复请求，次数用完后弹窗提示并保存订单
        UserLoginRet info = new UserLoginRet();
        final int eFlag = YSDKApi.getLoginRecord(info);
        final String payToken = info.getPayToken();
        final String openid = info.open_id;
        final String pf = info.pf;
        final String pf_key = info.pf_key;

        // At most five queries go out, for counts 0 to 4. When the reply to the count 4 query is
        // also not a success, or that query fails, the count rises to 5. The call then lands in the
        // else branch, which shows the support message and saves the order id for a later retry.
        if (requestcount < 5) {
            // Replaces any loading dialog with a non-cancellable one for each query. The dialog
            // stays up until a success reply hides it.
            showLoading("正在查询订单结果请稍等...", false);
            String timestamp = NiuSuperHelper.getUnixDate();
            // The signature covers appid, openid, payToken, order id, timestamp and app key,
            // lowercased because the server compares it in that form.
            String sign = createMD5(openid, payToken, orderid, timestamp);
            sign = sign.toLowerCase();
            List<NameValuePair> urlparams = new ArrayList<NameValuePair>();
            urlparams.add(new BasicNameValuePair("appid", NiuSuperData.getInstance().getAppId() + ""));
            urlparams.add(new BasicNameValuePair("channel", NiuSuperData.getInstance().getChannel() + ""));
            urlparams.add(new BasicNameValuePair("platform", eFlag + ""));
            urlparams.add(new BasicNameValuePair("openid", openid));
            urlparams.add(new BasicNameValuePair("payToken", payToken));
            urlparams.add(new BasicNameValuePair("pf", pf));
            urlparams.add(new BasicNameValuePair("pf_key", pf_key));
            urlparams.add(new BasicNameValuePair("timestamp", timestamp));
            urlparams.add(new BasicNameValuePair("niuorderid", orderid));
            urlparams.add(new BasicNameValuePair("sign", sign));
            String url = NiuSuperURLControl.getInstance().getGameINSHost().concat("/super/tx_order_report.php");
            new NiuSuperEventHandler2Post(url, urlparams, HanderHelper.getUserAgent1(),
                    new NiuSuperCommonEventHandler.ResultHandlerInEvent() {
                        @Override
                        public void doResultHanler(JSONObject jObject)
                                throws JSONException {
                            Log.e("tx_order_report", jObject.toString());
                            // The reply is handed to myHandle with the order id in the Bundle,
                            // because doHandleMessage reads niuorderid from there to retry.
                            Message msg = myHandle.obtainMessage();
                            msg.what = PAYRESULTREQUEST;
                            msg.obj = jObject;
                            Bundle data = new Bundle();
                            data.putString("niuorderid", orderid);
                            data.putInt("platform", eFlag);
                            data.putString("payToken", payToken);
                            data.putString("openid", openid);
                            data.putString("pf", pf);
                            data.putString("pf_key", pf_key);
                            msg.setData(data);
                            myHandle.sendMessage(msg);
                        }

                        @Override
                        public void doExceptionHandler() {
                            // A failed request counts as one attempt and retries at once, with no
                            // delay.
                            RequestOrderCount++;
                            portPayResult(orderid, RequestOrderCount);
                        }
                    });
        } else {
            // The order id travels to the user only inside this dialog text, encoded together with
            // the openid.
            showLoading(
                    "如果你看到这个页面\n说明查询充值订单结果出现问题\n请快速截图并联系客服！\n充值数据：\n"
                            + NiuSuperJsonHelper
                                    .simpleEncode(openid + "---" + orderid),
                    false);

            // The order id is saved in a preferences file named after the user id, so
            // checkOrderResult finds it on that account's next pay call.
            SharedPreferences config = mContext.getSharedPreferences(
                    NiuSuperData.getInstance()
                            .getUserId(),
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = config.edit();
            editor.putString("niuorderid", orderid);
            editor.commit();
        }
    }

    /**
     * Only one loading dialog exists at a time; the old one is dismissed first. It is built on the
     * static mContext, so init must have stored an Activity.
     */
    public static void showLoading(String msg, boolean iscanbecanneled) {
        if (mNiuSuperLoadingView != null) {
            mNiuSuperLoadingView.dismiss();
        }

        mNiuSuperLoadingView = new NiuYYBLoadingView(mContext, msg, iscanbecanneled);
        mNiuSuperLoadingView.setCanceledOnTouchOutside(false);
        mNiuSuperLoadingView.show();
    }

    /**
     * Safe to call with no dialog showing; the field is cleared either way.
     */
    public static void hideLoading() {
        if (mNiuSuperLoadingView != null) {
            mNiuSuperLoadingView.dismiss();
        }
        mNiuSuperLoadingView = null;
    }

    /**
     * Joins the six values with no separators, then hashes the result. Example: appid 7, openid
     * "a", payToken "b", orderid "c", timestamp "9" and key "k" give the string "7abc9k".
     */
    private static String createMD5(String openid, String payToken, String orderid, String timestamp){
        //MD5签名
        String signString=String.format("%s%s%s%s%s%s", NiuSuperData.getInstance().getAppId()+"", openid, payToken, orderid, timestamp,
                NiuSuperData.getInstance().getAppKey());
        return NiuSuperEncryptHelper.md5(signString);
    }

    /**
     * Returns true when a saved order exists. The pay flow then skips the new charge while this
     * order is queried again from count 0.
     */
    private boolean checkOrderResult(){
        SharedPreferences mysp = mContext.getSharedPreferences(NiuSuperData.getInstance().getUserId(), Context.MODE_PRIVATE);
        String savedorderid = mysp.getString("niuorderid", "");
        if(NiuSuperHelper.isEmpty(savedorderid)){
            return false;
        }
        NiuSuperActivityHelper.showToast("当前账号还有未完成订单，正在恢复中...");
        RequestOrderCount = 0;
        portPayResult(savedorderid, RequestOrderCount);
        return true;
    }

    /**
     * Clears the whole preferences file of the current user, not just the niuorderid key.
     */
    public static void clearOrderRequest(){
        SharedPreferences config = mContext.getSharedPreferences(
                NiuSuperData.getInstance()
                        .getUserId(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = config.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Sends the YSDK login tokens to the server at most once per login. The guard is set only by a
     * success reply, and logout resets it.
     */
    public static void UpLoadYYBLoginInfo(){
        if(PostLoginInfoCount > 0){
            return;
        }
        UserLoginRet info = new UserLoginRet();
        int eFlag = YSDKApi.getLoginRecord(info);
        String payToken = info.getPayToken();
        String openid = info.open_id;
        String pf = info.pf;
        String pf_key = info.pf_key;
        String accessToken = info.getAccessToken();
        String refreshToken = info.getRefreshToken();
        String timestamp = NiuSuperHelper.getUnixDate();
        // This signature places pf_key where createMD5 expects the order id, so the server must
        // join the fields in the same order.
        String sign = createMD5(openid, payToken, pf_key, timestamp);
        sign = sign.toLowerCase();

        List<NameValuePair> urlparams = new ArrayList<NameValuePair>();
        urlparams.add(new BasicNameValuePair("appid", NiuSuperData
                .getInstance().getAppId()
                + ""));
        urlparams.add(new BasicNameValuePair("channel", NiuSuperData.getInstance()
                .getChannel()
                + ""));
        urlparams.add(new BasicNameValuePair("platform", eFlag+""));
        urlparams.add(new BasicNameValuePair("openid", openid));
        urlparams.add(new BasicNameValuePair("payToken", payToken));
        urlparams.add(new BasicNameValuePair("pf", pf));
        urlparams.add(new BasicNameValuePair("pf_key", pf_key));
        urlparams.add(new BasicNameValuePair("timestamp", timestamp));
        urlparams.add(new BasicNameValuePair("accessToken", accessToken));
        urlparams.add(new BasicNameValuePair("refreshToken", refreshToken));
        urlparams.add(new BasicNameValuePair("sign", sign));

        NiuSuperLogUtil.w("NiuSuperRequest.UpLoadLoginInfo", "信息报道");

        String url = NiuSuperURLControl.getInstance().getGameINSHost().concat("/super/tx_user_api.php");
        new NiuSuperEventHandler2Post(url, urlparams, HanderHelper.getUserAgent1(),
                new NiuSuperCommonEventHandler.ResultHandlerInEvent() {
                    @Override
                    public void doResultHanler(JSONObject jObject)
                            throws JSONException {
                        NiuSuperLogUtil.i("应用宝用户信息报道", "Result: "+jObject.toString());
                        NiuSuperThirdJSONResultEntity result = new NiuSuperThirdJSONResultEntity(
                                jObject);
                        if (result.getResult() == 1) {
                            PostLoginInfoCount = 1;
                        }
                    }
                    @Override
                    public void doExceptionHandler() {
                    }
                });
    }
}
