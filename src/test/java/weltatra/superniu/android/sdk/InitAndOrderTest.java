/*
 * Runs init against scripted answers of the update check and shows which answers hold back the
 * init-success event. It also runs the order-id request for pay against good, badly signed,
 * refused and unreadable answers, reading the outcome from the last toast. Because no callback
 * marks the end of an order request, the toast is used as that signal.
 */
package weltatra.superniu.android.sdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import weltatra.superniu.android.sdk.data.NiuSuperRequest;
import weltatra.superniu.android.sdk.helper.NiuSuperEncryptHelper;
import weltatra.superniu.android.sdk.open.NiuSuperPayParams;
import weltatra.superniu.android.sdk.open.WeltatraSuper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Init's update check, and the order id that pay asks the server for. */
public class InitAndOrderTest extends SdkTestBase {

    /**
     * Waits until the update request has reached the server, then runs the main looper so that the
     * handling of the answer happens before the test asserts.
     */
    private void init() throws Exception {
        WeltatraSuper.getInstance().init(activity, APP_ID, APP_KEY, 0, listener);
        waitForRequests("/super/update.php", 1);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void forcedUpdateShowsTheUpdateDialogInsteadOfInitSuccess() throws Exception {
        // Type "2" with a version link means a forced update. It shows an alert with the version's
        // title and content, and its positive button opens the link.
        server.answer("/super/update.php", "{\"result\":1,\"type\":\"2\",\"version\":"
                + "{\"url\":\"http://127.0.0.1/new.apk\",\"title\":\"新版本\",\"content\":\"请更新\"}}");
        init();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本", shadowOf(update).getTitle().toString());
        assertEquals("请更新", shadowOf(update).getMessage().toString());
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("http://127.0.0.1/new.apk", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        // The game hears nothing; in particular, no init success while the update is pending.
        assertTrue(events.isEmpty());
    }

    @Test
    public void noticeOpensItsPageInsteadOfInitSuccess() throws Exception {
        // A notice answer opens the notice URL in the web page dialog instead of reporting init
        // success.
        server.answer("/super/update.php", "{\"result\":1,\"type\":\"1\",\"is_notice\":\"1\",\"notice_url\":\"http://127.0.0.1/notice\"}");
        init();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("http://127.0.0.1/notice", shadowOf((WebView) view(notice, "niu_web")).getLastLoadedUrl());
        assertTrue(events.isEmpty());
    }

    @Test
    public void aFailedCheckStillEndsInInitSuccess() throws Exception {
        // A non-JSON answer is treated like "nothing to do", so init still succeeds.
        server.answer("/super/update.php", "<html>busy</html>");
        init();
        assertEquals("[66173005 初始化成功]", events.toString());
    }

    @Test
    public void forcedUpdateWithoutALinkEndsInInitSuccessAlone() throws Exception {
        // A forced update with an empty url shows no dialog and falls back to init success.
        server.answer("/super/update.php", "{\"result\":1,\"type\":\"2\",\"version\":{\"url\":\"\"}}");
        init();
        assertEquals("[66173005 初始化成功]", events.toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withoutNetworkNoCheckIsMadeAndInitSucceeds() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the check is skipped. There is no request to wait for, so a fixed
        // sleep stands in before the looper is run.
        shadowOf(cm).setActiveNetworkInfo(null);
        WeltatraSuper.getInstance().init(activity, APP_ID, APP_KEY, 0, listener);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(server.getRequests().isEmpty());
        assertEquals("[66173005 初始化成功]", events.toString());
    }

    /**
     * Every outcome of the order request ends in a toast: a cancelled pay, or a failure note.
     * Waiting for the first toast is how this helper knows the request has finished.
     */
    private NiuSuperPayParams requestOrder() throws Exception {
        NiuSuperPayParams pay = new NiuSuperPayParams();
        pay.setGoodCode("gem60");
        pay.setPayAmount(600);
        pay.setGoodMultiple(1);
        NiuSuperRequest.RequestOrderID(activity, pay);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return pay;
    }

    @Test
    public void aWellSignedOrderIdGoesOnToTheChannelsPay() throws Exception {
        loginAsGuest("guest1");
        NiuSuperPayParams pay = requestOrder();
        // The order id stored in the params starts with NIU, then the app id 1001 and a dash.
        assertTrue(pay.getNiuOrderId().startsWith("NIU1001-"));
        String order = server.getRequests().stream().filter(r -> r.contains("/super/order.php")).findFirst().get();
        // The logged request line carries v=3 and a timestamp in its query. The app id and good
        // code appear as form fields ahead of the user agent.
        assertTrue(order.contains("?v=3&timestamp="));
        assertTrue(order.contains("&app_id=1001&goodid=gem60 ua="));
        // The channel's pay was reached and ended cancelled, which shows the order id was
        // accepted.
        assertEquals("您已取消支付cancelled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderAnswersThatFailTellTheirNote() throws Exception {
        initSdk();
        // In order: a sign computed with the wrong key, errcode 1 with a server message, errcode 0
        // without an orderid, and a body that is not JSON.
        String[] answers = {
                "{\"errcode\":\"0\",\"orderid\":\"O1\",\"sign\":\"" + NiuSuperEncryptHelper.md5("gem60O1wrong-key") + "\"}",
                "{\"errcode\":\"1\",\"message\":\"商品已下架\"}",
                "{\"errcode\":\"0\",\"desc\":\"ok\"}",
                "busy"};
        // notes[i] is the toast expected for answers[i]. The server's own message is shown for
        // errcode 1, and the same generic note covers both the missing orderid and the unreadable
        // body.
        String[] notes = {"订单数据校验失败", "商品已下架", "获取订单失败", "获取订单失败"};
        for (int i = 0; i < answers.length; i++) {
            server.answer("/super/order.php", answers[i]);
            ShadowToast.reset();
            NiuSuperPayParams pay = requestOrder();
            assertEquals(notes[i], ShadowToast.getTextOfLatestToast());
            assertNull(pay.getNiuOrderId());
        }
        // No failed order ever reaches the order-report query.
        assertFalse(server.getRequests().stream().anyMatch(r -> r.contains("tx_order_report")));
    }
}
