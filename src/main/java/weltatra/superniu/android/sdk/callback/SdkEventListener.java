/*
 * Receives YSDK callbacks for anti-addiction, crash reporting, payment, login, wakeup and relation
 * data, and passes login outcomes to the shared core from SdkFacade. A successful login goes to
 * setLoginInfo, most failure flags go to loginFailed with a message, and flag 3105 goes to
 * logoutSuccess. Anti-addiction notices with ret 0 appear on the held activity as an alert dialog
 * or a web popup. A static flag lets only one notice be open at a time across all instances. Each
 * shown notice is reported back to YSDK, and a notice whose modal is 1 forces a logout when the
 * user closes it.
 */
package weltatra.superniu.android.sdk.callback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.icon.IconApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Date;

import weltatra.superniu.android.sdk.helper.NiuSuperActivityHelper;
import weltatra.superniu.android.sdk.helper.NiuSuperLogUtil;

/**
 * SDK事件监听类
 **/
public class SdkEventListener implements AntiAddictListener, AntiRegisterWindowCloseListener, BuglyListener, PayListener, UserListener {
    /**
     * Activity given at construction; it owns the dialogs and popups and is the argument passed to
     * logout.
     */
    Activity activity;

    public SdkEventListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onWindowClose() {
        //实名认证弹窗关闭回调
    }


    /**
     * 防沉迷回调
     */
    public static boolean antiAddictShowing;

    /**
     * Only ret 0 leads to a notice. Every rule family falls through to the same break, so all
     * families are shown the same way.
     */
    @Override
    public void onTimeLimitNotify(final AntiAddictRet antiAddictRet) { //处理防沉迷回调

        if (antiAddictRet.ret == 0) { //只处理ret=0
            switch (antiAddictRet.ruleFamily) {
                case "xg_work_noplay":
                case "xg_holiday_noplay":
                case "xg_alltime_noplaytime":
                case "xg_work_tip":
                case "xg_holiday_tip":
                case "xg_guset":
                default:
                    break;
            }
            showAntiAddictTip(antiAddictRet);
        }
    }

    /**
     * Handled exactly like onTimeLimitNotify: ret 0 shows the notice and any other ret is ignored.
     */
    @Override
    public void onLoginLimitNotify(final AntiAddictRet antiAddictRet) {
        if (antiAddictRet.ret == 0) {
            switch (antiAddictRet.ruleFamily) {
                case "xg_work_noplay":
                case "xg_holiday_noplay":
                case "xg_alltime_noplaytime":
                case "xg_work_tip":
                case "xg_holiday_tip":
                case "xg_guset":
                default:
                    break;
            }
            showAntiAddictTip(antiAddictRet);
        }
    }

    //展示防沉迷提示
    public void showAntiAddictTip(final AntiAddictRet ret) {
        // modal is copied into a final local so that the anonymous click handlers below can read
        // it after this method returns.
        final int modal = ret.modal;
        // Types 1 and 2 become an alert dialog and type 3 a web popup. Any other type shows
        // nothing and leaves the flag untouched.
        switch (ret.type) {
            case 1:
            case 2:

                // The static flag is set before showing and cleared only in the close handlers.
                // While one notice is open, later notices from any instance are dropped, not
                // queued.
                if (!antiAddictShowing) {
                    antiAddictShowing = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(ret.title);
                    builder.setMessage(ret.content);
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (modal == 1) { //MODAL为1时强制登出
                                SdkFacade.getSdkCore().logout(activity);
                            }

                            setAntiAddictShowing(false);
                        }
                    });
                    // With cancel off, back presses and outside taps can't close it. The button is
                    // the only way out, and the button is what clears the flag.
                    builder.setCancelable(false);
                    builder.show();

                    // The report is sent with the current time in milliseconds right after
                    // showing, not when the user acknowledges the notice.
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            case 3: //网页弹窗
                if (!antiAddictShowing) {
                    antiAddictShowing = true;
                    // The layout and view ids are looked up by resource name through the helper,
                    // not through generated constants.
                    View view = View.inflate(activity, NiuSuperActivityHelper.getLayoutId("com_tencent_pop_window_web_layout"), null);
                    WebView webView = view.findViewById(NiuSuperActivityHelper.getViewId("pop_window_webview"));
                    Button closeButton = view.findViewById(NiuSuperActivityHelper.getViewId("pop_window_close"));

                    // A plain WebViewClient keeps links in the notice page loading inside this
                    // WebView instead of handing them to an outside browser.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setWebViewClient(new WebViewClient());
                    webView.loadUrl(ret.url);

                    // The popup has a fixed size of 1000 by 1000 pixels, whatever the screen size.
                    final PopupWindow popupWindow = new PopupWindow(view, 1000, 1000);
                    popupWindow.setTouchable(true);
                    // Outside touches are off, so the popup stays open until the close button is
                    // pressed.
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());

                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Logout runs before the popup is dismissed and before the flag is
                            // cleared, the same order the dialog button uses.
                            if (modal == 1) { //MODAL为1时强制登出
                                SdkFacade.getSdkCore().logout(activity);
                            }

                            popupWindow.dismiss();
                            setAntiAddictShowing(false);
                        }
                    });
                    // The popup is anchored on its own inflated view and centered with no offset.
                    popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            default:
                break;
        }
    }

    /**
     * The click handlers use this to clear the shared flag once a notice is closed.
     */
    private static void setAntiAddictShowing(boolean antiAddictShowing) {
        SdkEventListener.antiAddictShowing = antiAddictShowing;
    }


    /**
     * 唤醒
     */
    @Override
    public void OnWakeupNotify(WakeupRet ret) {

        // Only flag 3301 is acted on, as a failed login; any other wakeup result is ignored.
        if (ret.flag == 3301) {//登录态失效，提示重新登录
            SdkFacade.getSdkCore().loginFailed("数据失效，请重新登录");
        }
    }

    /**
     * 登录
     */

    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        // The full login result is logged before any branching, so every flag can be traced.
        NiuSuperLogUtil.d("--------------------------应用宝登录--------------------------\n", ret.toString());
        switch (ret.flag) {
            case 0:
                // Anti-addiction timing starts only for login types other than 2.
                if (ret.getLoginType() != 2) {
                    YSDKApi.setAntiAddictGameStart();
                }


                // The icon is loaded first; then the core receives the open id, pf and nickname.
                IconApi.getInstance().loadIcon();
                SdkFacade.getSdkCore().setLoginInfo(ret.open_id, ret.pf, ret.nick_name, true, 20);

                break;
            // Each known failure flag maps to its own message for loginFailed. Only 1001 appends
            // ret.msg.
            case 1001:
                SdkFacade.getSdkCore().loginFailed("用户取消QQ授权，请重试" + ret.msg);
                break;
            case 1002:
                SdkFacade.getSdkCore().loginFailed("QQ登录失败，请重试");
                break;
            case 1003:
                SdkFacade.getSdkCore().loginFailed("QQ登录异常，请重试");
                break;
            case 1004:
                SdkFacade.getSdkCore().loginFailed("手机未安装手Q，请安装后重试");
                break;
            case 1005:
                SdkFacade.getSdkCore().loginFailed("手机手Q版本太低，请升级后重试");
                break;
            case 2000:
                SdkFacade.getSdkCore().loginFailed("手机未安装微信，请安装后重试");
                break;
            case 2001:
                SdkFacade.getSdkCore().loginFailed("手机微信版本太低，请升级后重试");
                break;
            case 2002:
                SdkFacade.getSdkCore().loginFailed("用户取消微信授权，请重试");
                break;
            case 2003:
                SdkFacade.getSdkCore().loginFailed("用户拒绝微信授权，请重试");
                break;
            case 2004:
                SdkFacade.getSdkCore().loginFailed("微信登录失败，请重试");
                break;
            case 3100:
                SdkFacade.getSdkCore().loginFailed("您尚未登录或者之前的登录已过期，请重试");
                break;
            case 3101:
                SdkFacade.getSdkCore().loginFailed("您的账号没有进行实名认证，请实名认证后重试");
                break;
            case 3103:
                SdkFacade.getSdkCore().loginFailed("您的账号没有进行实名认证，请完成实名认证后重试");
                break;
            case 3104:
                SdkFacade.getSdkCore().loginFailed("免登录校验失败，请重启重试");
                break;
            case 3105:
                // 3105 counts as a logout, not a failure: a toast is shown, then logoutSuccess
                // is called.
                NiuSuperActivityHelper.showToast("您已退出登录，请重新登录");
                SdkFacade.getSdkCore().logoutSuccess();
                break;

            default:
                // Any other flag is a failed login too.
                SdkFacade.getSdkCore().loginFailed("登录失败，请重试");
                break;
        }
    }

    /**
     * 支付
     */

    @Override
    public void OnPayNotify(PayRet ret) {
    }


    /**
     * Bugly
     */

    @Override
    public byte[] OnCrashExtDataNotify() {
        // No binary data is attached to crash reports.
        return null;
    }


    @Override
    public String OnCrashExtMessageNotify() {
        // SimpleDateFormat uses the device's default time zone and locale here. The same
        // timestamped text is logged and returned, so the logcat line matches what is attached to
        // the crash report.
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);

        Log.d("OnCrashExtMessageNotify", "new Upload extra crashing message for bugly on " + dateString);
        return "new Upload extra crashing message for bugly on " + dateString;
    }

    /**
     * 更新关系链
     */

    @Override
    public void OnRelationNotify(UserRelationRet relationRet) {
        // The message is built only for logging; nothing is passed back to the SDK or the core.
        String msg = "";
        msg += "flag:" + relationRet.flag + "\n";
        msg += "msg:" + relationRet.msg + "\n";
        msg += "platform:" + relationRet.platform + "\n";
        // Only the first person in the list is described. A null or empty list adds a marker line
        // instead.
        if (relationRet.persons != null && relationRet.persons.size() > 0) {
            PersonInfo personInfo = (PersonInfo) relationRet.persons.firstElement();
            String nickName = "nick_name: " + personInfo.nickName + "\n";
            String openId = "open_id: " + personInfo.openId + "\n";
            String userId = "userId: " + personInfo.userId + "\n";
            String gender = "gender: " + personInfo.gender + "\n";
            String pictureSmall = "picture_small: " + personInfo.pictureSmall + "\n";
            String pictureMiddle = "picture_middle: " + personInfo.pictureMiddle + "\n";
            String pictureLarge = "picture_large: " + personInfo.pictureLarge + "\n";
            String provice = "provice: " + personInfo.province + "\n";
            String city = "city: " + personInfo.city + "\n";
            String country = "country: " + personInfo.country + "\n";

            msg += "UserInfoResponse json: \n" + nickName + openId + userId
                    + gender + pictureSmall + pictureMiddle + pictureLarge
                    + provice + city + country;
        } else {
            msg += "relationRet.persons is bad";
        }

        // The message is logged with an empty tag, and the notification is otherwise ignored.
        Log.d("", "OnRelationNotify" + msg);
    }


}
