/*
 * Fires YSDK's login, wakeup and anti-addiction callbacks and checks how the SDK reacts. It stores
 * the user and tells the game through the listener, logs out or asks for a new login on certain
 * flags, and shows a dialog or a web popup for health tips. A second tip is dropped while one is
 * showing.
 */
package weltatra.superniu.android.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.icon.IconApi;
import com.tencent.ysdk.module.user.WakeupRet;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import weltatra.superniu.android.sdk.common.NiuSuperData;
import weltatra.superniu.android.sdk.open.WeltatraSuper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** YSDK's callbacks reach the SDK through SdkEventListener, which init registers. */
public class SdkEventListenerTest extends SdkTestBase {

    @Test
    public void loginStoresTheUserAndTellsTheGame() throws Exception {
        loginAsGuest("guest1");
        assertEquals("guest1", NiuSuperData.getInstance().getUserId());
        assertEquals("nick-guest1", NiuSuperData.getInstance().getNickname());
        // A successful login also shows the floating icon and starts the anti-addiction timer.
        assertTrue(IconApi.getInstance().isShown());
        assertTrue(YSDKApi.isAntiAddictGameStarted());
    }

    @Test
    public void eachLoginFailureFlagTellsTheGameItsOwnMessage() throws Exception {
        initSdk();
        // Each flag maps to its own message under code 66173009; -1, which is not among the known
        // flags, gets the general login failure message.
        int[] flags = {1002, 2000, 3100, 3104, -1};
        String[] messages = {"QQ登录失败，请重试", "手机未安装微信，请安装后重试",
                "您尚未登录或者之前的登录已过期，请重试", "免登录校验失败，请重启重试", "登录失败，请重试"};
        for (int i = 0; i < flags.length; i++) {
            YSDKApi.setLoginAnswer(loginAnswer(flags[i], "u"));
            YSDKApi.login(com.tencent.ysdk.framework.common.ePlatform.QQ);
            ShadowLooper.idleMainLooper();
            assertEquals("66173009 " + messages[i], events.get(events.size() - 1));
        }
        // None of the failed logins leaves the SDK logged in.
        assertFalse(WeltatraSuper.getInstance().isLogined());
    }

    @Test
    public void flag3105LogsOutAndWakeup3301AsksForANewLogin() throws Exception {
        loginAsGuest("guest1");
        // Flag 3105 on an existing login logs the user out and reports logout success, not a login
        // failure.
        YSDKApi.setLoginAnswer(loginAnswer(3105, "guest1"));
        YSDKApi.login(com.tencent.ysdk.framework.common.ePlatform.Guest);
        assertEquals("66173001 注销成功", events.get(events.size() - 1));
        assertFalse(WeltatraSuper.getInstance().isLogined());

        // A wakeup with 3302 reports nothing. Only 3301 asks for a new login, so exactly one
        // 66173009 event results.
        WakeupRet other = new WakeupRet();
        other.flag = 3302;
        YSDKApi.notifyWakeup(other);
        WakeupRet expired = new WakeupRet();
        expired.flag = 3301;
        YSDKApi.notifyWakeup(expired);
        ShadowLooper.idleMainLooper();
        assertEquals("66173009 数据失效，请重新登录", events.get(events.size() - 1));
        assertEquals(1, events.stream().filter(e -> e.startsWith("66173009")).count());
    }

    /**
     * Builds a tip with the given ret, type and modal. The type selects the display: 1 is a dialog
     * and 3 is a web popup. modal 1 logs out on close, and only ret 0 is acted on.
     */
    private static AntiAddictRet tip(int ret, int type, int modal) {
        AntiAddictRet tip = new AntiAddictRet();
        tip.ret = ret;
        tip.type = type;
        tip.modal = modal;
        tip.ruleFamily = "xg_work_tip";
        tip.title = "健康提示";
        tip.content = "今日游戏时间已到";
        tip.url = "http://127.0.0.1/anti";
        return tip;
    }

    @Test
    public void modalTipDialogLogsOutOnCloseAndDropsASecondTip() throws Exception {
        loginAsGuest("guest1");
        AntiAddictRet first = tip(0, 1, 1);
        YSDKApi.notifyTimeLimit(first);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("今日游戏时间已到", shadowOf(dialog).getMessage().toString());
        // The SDK hands the shown tip back to YSDK as executed.
        assertSame(first, YSDKApi.getLastAntiAddictExecuted());

        // While the first tip is showing, this one is neither displayed nor marked executed.
        YSDKApi.notifyLoginLimit(tip(0, 2, 0));
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertSame(first, YSDKApi.getLastAntiAddictExecuted());

        // Closing a modal tip logs the user out and tells the game.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(WeltatraSuper.getInstance().isLogined());
        assertEquals("66173001 注销成功", events.get(events.size() - 1));
    }

    @Test
    public void webTipShowsItsPageAndANonModalCloseKeepsTheLogin() throws Exception {
        loginAsGuest("guest1");
        YSDKApi.notifyTimeLimit(tip(0, 3, 0));
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        WebView page = (WebView) popup.getContentView().findViewById(id("pop_window_webview"));
        assertEquals("http://127.0.0.1/anti", shadowOf(page).getLastLoadedUrl());

        // Closing a non-modal tip keeps the login. It also clears the showing state, so the next
        // tip is displayed.
        popup.getContentView().findViewById(id("pop_window_close")).performClick();
        assertFalse(popup.isShowing());
        assertTrue(WeltatraSuper.getInstance().isLogined());
        YSDKApi.notifyTimeLimit(tip(0, 1, 0));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void tipsWithRetOtherThanZeroAreIgnored() throws Exception {
        initSdk();
        // Nonzero ret values, whether positive or negative, are ignored for both kinds of tip: no
        // dialog, no popup and no executed mark.
        YSDKApi.notifyTimeLimit(tip(1, 1, 1));
        YSDKApi.notifyLoginLimit(tip(-1, 3, 1));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity.getApplication()).getLatestPopupWindow());
        assertNull(YSDKApi.getLastAntiAddictExecuted());
    }
}
