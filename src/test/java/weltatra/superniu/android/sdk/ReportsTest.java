/*
 * Checks what the SDK sends to the server: the login report, which is sent once per login; the
 * logout, device and voucher reports; and how voucher answers set the two flags. It also checks
 * which messages the common handler handles itself and which it passes on, and that isDebug
 * switches the helper's error logs on and off.
 */
package weltatra.superniu.android.sdk;

import android.os.Message;
import android.util.Log;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import weltatra.superniu.android.sdk.common.NiuSuperData;
import weltatra.superniu.android.sdk.data.NiuSuperCommonHandle;
import weltatra.superniu.android.sdk.data.NiuSuperRequest;
import weltatra.superniu.android.sdk.open.WeltatraSuper;
import weltatra.superniu.android.sdk.util.channelhelper.YYBSDKChannelHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The reports to the server, the voucher check, the common handler's messages and the log switch. */
public class ReportsTest extends SdkTestBase {

    @Test
    public void loginIsReportedOnceUntilALogoutThenAgain() throws Exception {
        loginAsGuest("guest1");
        assertTrue(waitForRequests("/super/tx_user_api.php", 1).get(0).contains("-> {\"result\":1"));
        assertTrue(waitForRequests("/super/user_info.php", 1).get(0).contains("userid=guest1&token=pf-guest1&nickname=nick-guest1"));
        // The answers to the login reports must arrive before the repeat upload, so that the
        // upload sees the report as done.
        settle();
        YYBSDKChannelHelper.UpLoadYYBLoginInfo();
        settle();
        // The repeat upload sent nothing: still exactly one tx_user_api request.
        assertEquals(1, waitForRequests("/super/tx_user_api.php", 1).size());

        // Logging out sends logout_info with the user id and makes the next login count as new.
        WeltatraSuper.getInstance().logout(activity);
        assertTrue(waitForRequests("/super/logout_info.php", 1).get(0).contains("userid=guest1"));
        WeltatraSuper.getInstance().login(activity);
        ShadowLooper.idleMainLooper();
        click(ShadowDialog.getLatestDialog(), "tencent_nn_dologin_guest");
        // The second guest login is reported again, bringing the total to two.
        assertEquals(2, waitForRequests("/super/tx_user_api.php", 2).size());
    }

    @Test
    public void logoutWithoutALoginOnlySaysSo() throws Exception {
        // With no login, logout only shows a toast and does not tell the game that logout
        // succeeded.
        initSdk();
        WeltatraSuper.getInstance().logout(activity);
        ShadowLooper.idleMainLooper();
        assertEquals("未登录！", ShadowToast.getTextOfLatestToast());
        assertFalse(events.contains("66173001 注销成功"));
        NiuSuperRequest.UpLoadLogoutInfo();
        settle();
        // A count of 0 returns at once with every request seen so far; none of them may be
        // logout_info.
        assertTrue(waitForRequests("/super/", 0).stream().noneMatch(r -> r.contains("logout_info")));
    }

    @Test
    public void deviceReportCarriesItsData() throws Exception {
        initSdk();
        NiuSuperRequest.UpLoadDeviceInfo();
        assertTrue(waitForRequests("/super/device_info.php", 1).get(0).contains("appid=1001&channel=yyb&model="));
    }

    @Test
    public void voucherCheckSetsWhatTheServerAnswered() throws Exception {
        initSdk();
        // The pairs are {show, open}. Result 1 gives both; 2 shows but does not open; 0 or an
        // unreadable body leaves show false and open true.
        String[] answers = {"{\"result\":1}", "{\"result\":2}", "{\"result\":0}", "no json"};
        boolean[][] expected = {{true, true}, {true, false}, {false, true}, {false, true}};
        for (int i = 0; i < answers.length; i++) {
            server.answer("/super/check_voucher.php", answers[i]);
            NiuSuperRequest.RequestVourcher();
            // The count is cumulative, so i + 1 means this round's request has arrived.
            waitForRequests("/super/check_voucher.php", i + 1);
            settle();
            assertEquals(answers[i], expected[i][0], NiuSuperData.getInstance().isShowVoucher());
            assertEquals(answers[i], expected[i][1], NiuSuperData.getInstance().isOpenVoucher());
        }
    }

    @Test
    public void commonHandleMessages() {
        final List<Integer> passedOn = new java.util.ArrayList<Integer>();
        NiuSuperCommonHandle handle = new NiuSuperCommonHandle(activity, new NiuSuperCommonHandle.HandleMessage() {
            @Override
            public void doHandleMessage(Message msg) {
                passedOn.add(msg.what);
            }
        });
        // Message 101 shows its obj as a toast.
        handle.obtainMessage(101, "你好").sendToTarget();
        ShadowLooper.idleMainLooper();
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        // 102, 104 and 114 open a progress dialog with the waiting text. 103 closes the dialogs
        // for 102 and 104, and 115 closes the one for 114.
        for (int what : new int[]{102, 104, 114}) {
            handle.obtainMessage(what, activity).sendToTarget();
            ShadowLooper.idleMainLooper();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("正在请求，请稍候…", ((ShadowProgressDialog) org.robolectric.shadow.api.Shadow.extract(ShadowDialog.getLatestDialog())).getMessage().toString());
            handle.sendEmptyMessage(what == 114 ? 115 : 103);
            ShadowLooper.idleMainLooper();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        handle.sendEmptyMessage(7);
        ShadowLooper.idleMainLooper();
        // Only 114, 115 and the unknown 7 reach the caller's callback; 101 to 104 are handled
        // entirely inside.
        assertEquals("[114, 115, 7]", passedOn.toString());
    }

    @Test
    public void isDebugSwitchesTheSdkLogs() throws Exception {
        initSdk();
        YYBSDKChannelHelper.getInstance().onResume(activity);
        // Logging starts off, so onResume writes nothing under this tag.
        assertTrue(ShadowLog.getLogsForTag("NiuSuperSDKHelper").isEmpty());
        YYBSDKChannelHelper.getInstance().isDebug(true);
        YYBSDKChannelHelper.getInstance().onResume(activity);
        // With debug on, onResume writes at error level.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("NiuSuperSDKHelper").get(0).type);
        YYBSDKChannelHelper.getInstance().isDebug(false);
        YYBSDKChannelHelper.getInstance().onPause(activity);
        // Switching debug off again keeps onPause silent; the only entry is still the one from
        // onResume.
        assertEquals(1, ShadowLog.getLogsForTag("NiuSuperSDKHelper").size());
    }
}
