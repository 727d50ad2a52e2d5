/* Stand-in for Tencent YSDK (not served by any registry): only what the SDK calls; see README. */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

/**
 * Keeps what it is given. login answers with the UserLoginRet set through setLoginAnswer, else with
 * flag 3100 (not logged in); recharge answers unpaid unless a test called setNextRechargePaid.
 */
public class YSDKApi {
    public static final int FLAG_NOT_LOGGED_IN = 3100;

    private static UserListener userListener;
    private static BuglyListener buglyListener;
    private static AntiAddictListener antiAddictListener;
    private static AntiRegisterWindowCloseListener windowCloseListener;
    private static IScreenImageCapturer screenCapturer;
    private static UserLoginRet loginAnswer;
    private static UserLoginRet loginRecord;
    private static boolean nextRechargePaid;
    private static boolean antiAddictGameStarted;
    private static AntiAddictRet lastAntiAddictExecuted;

    public static void onCreate(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void handleIntent(Intent intent) {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        windowCloseListener = listener;
    }

    public static void setScreenCapturer(IScreenImageCapturer capturer) {
        screenCapturer = capturer;
    }

    /**
     * Unlike YSDK, which opens a QQ or WeChat login screen, this stub answers at once through
     * OnLoginNotify. The platform asked for replaces the one in the set answer.
     */
    public static void login(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        if (loginAnswer == null) {
            ret.flag = FLAG_NOT_LOGGED_IN;
            ret.msg = "not logged in";
        } else {
            copy(loginAnswer, ret);
        }
        ret.platform = platform.ordinal();
        if (ret.flag == 0) {
            loginRecord = new UserLoginRet();
            copy(ret, loginRecord);
        }
        if (userListener != null) {
            userListener.OnLoginNotify(ret);
        }
    }

    /** Fills ret from the last successful login and returns its platform; ePlatform.None without one. */
    public static int getLoginRecord(UserLoginRet ret) {
        if (loginRecord == null) {
            ret.flag = FLAG_NOT_LOGGED_IN;
            return ePlatform.None.ordinal();
        }
        copy(loginRecord, ret);
        return loginRecord.platform;
    }

    public static void logout() {
        loginRecord = null;
        antiAddictGameStarted = false;
    }

    /**
     * Unlike YSDK, which opens its payment screen, this stub answers at once. It ignores zoneId,
     * isCanChange and appResData. A paid answer needs saveValue to parse as an int.
     */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
                                String ysdkExtInfo, PayListener listener) {
        PayRet ret = new PayRet();
        ret.ret = 0;
        ret.ysdkExtInfo = ysdkExtInfo;
        if (nextRechargePaid) {
            nextRechargePaid = false;
            ret.payState = 0;
            ret.realSaveNum = Integer.parseInt(saveValue);
            ret.msg = "paid";
        } else {
            ret.payState = 1;
            ret.msg = "cancelled";
        }
        listener.OnPayNotify(ret);
    }

    public static void setAntiAddictGameStart() {
        antiAddictGameStarted = true;
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long timestamp) {
        lastAntiAddictExecuted = ret;
    }

    // ---- Calls of the caller that plays the user, the platform or the test; the SDK makes none of these.

    public static void setLoginAnswer(UserLoginRet answer) {
        loginAnswer = answer;
    }

    /** Only a test's own call: the next recharge answers paid. */
    public static void setNextRechargePaid() {
        nextRechargePaid = true;
    }

    public static void notifyTimeLimit(AntiAddictRet ret) {
        antiAddictListener.onTimeLimitNotify(ret);
    }

    public static void notifyLoginLimit(AntiAddictRet ret) {
        antiAddictListener.onLoginLimitNotify(ret);
    }

    public static void notifyWakeup(WakeupRet ret) {
        userListener.OnWakeupNotify(ret);
    }

    public static boolean isAntiAddictGameStarted() {
        return antiAddictGameStarted;
    }

    public static AntiAddictRet getLastAntiAddictExecuted() {
        return lastAntiAddictExecuted;
    }

    /** Forgets everything it was given, for a fresh start. */
    public static void reset() {
        userListener = null;
        buglyListener = null;
        antiAddictListener = null;
        windowCloseListener = null;
        screenCapturer = null;
        loginAnswer = null;
        loginRecord = null;
        nextRechargePaid = false;
        antiAddictGameStarted = false;
        lastAntiAddictExecuted = null;
    }

    private static void copy(UserLoginRet from, UserLoginRet to) {
        to.flag = from.flag;
        to.msg = from.msg;
        to.platform = from.platform;
        to.open_id = from.open_id;
        to.nick_name = from.nick_name;
        to.pf = from.pf;
        to.pf_key = from.pf_key;
        to.payToken = from.payToken;
        to.accessToken = from.accessToken;
        to.refreshToken = from.refreshToken;
        to.loginType = from.loginType;
    }
}
