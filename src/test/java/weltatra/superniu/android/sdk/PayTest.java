/*
 * Follows a recharge after the channel reports it. The pending order id is saved in a preferences
 * file named after the user id, and the order is queried at the server. Once the server confirms,
 * the file is cleared. After five unconfirmed or failed queries, the id is kept and the loading
 * view shows a note asking the user to contact support; a later pay resumes that order.
 */
package weltatra.superniu.android.sdk;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import weltatra.superniu.android.sdk.open.NiuSuperPayParams;
import weltatra.superniu.android.sdk.open.WeltatraSuper;
import weltatra.superniu.android.sdk.util.channelhelper.YYBSDKChannelHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A paid recharge is confirmed by querying the order at the server. */
public class PayTest extends SdkTestBase {

    /**
     * Returns "" while no order is pending for guest1.
     */
    private String pendingOrder() {
        return activity.getSharedPreferences("guest1", Context.MODE_PRIVATE).getString("niuorderid", "");
    }

    /**
     * True when the latest dialog is showing and its loading text asks the user to take a
     * screenshot and contact support.
     */
    private boolean supportShown() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest.isShowing() && ((TextView) view(latest, "ysdk_niu_act_loading_text")).getText().toString().contains("请快速截图并联系客服");
    }

    @Test
    public void aPaidRechargeQueriesTheOrderUntilTheServerConfirmsIt() throws Exception {
        loginAsGuest("guest1");
        // An unrelated key, so the check below shows that the whole file is cleared, not just the
        // order id.
        activity.getSharedPreferences("guest1", Context.MODE_PRIVATE).edit().putString("other", "x").commit();
        NiuSuperPayParams pay = new NiuSuperPayParams();
        pay.setGoodCode("gem60");
        pay.setPayAmount(600);
        // A multiple of 3 on 600 has to pass through the full order and pay path.
        pay.setGoodMultiple(3);
        YSDKApi.setNextRechargePaid();
        WeltatraSuper.getInstance().pay(activity, pay);
        List<String> reports = waitForRequests("/super/tx_order_report.php", 1);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The first query already gets result 1, so the order is confirmed.
        assertTrue(reports.get(0).contains("-> {\"result\":1"));
        // Every key is gone, including "other".
        assertTrue(activity.getSharedPreferences("guest1", Context.MODE_PRIVATE).getAll().isEmpty());
        // Still exactly one query after the dialog closed: a confirmed order is not queried again.
        assertEquals(1, waitForRequests("/super/tx_order_report.php", 1).size());
    }

    @Test
    public void fiveUnconfirmedQueriesKeepTheOrderAndTheNextPayResumesIt() throws Exception {
        loginAsGuest("guest1");
        // Reports a paid result for an order id the server does not confirm, which starts the
        // query loop directly.
        YYBSDKChannelHelper.portPayResult("NIU-unknown", 0);
        waitFor(() -> !pendingOrder().isEmpty());
        assertEquals("NIU-unknown", pendingOrder());
        // The loop gives up after five queries; the order id stays saved.
        assertEquals(5, waitForRequests("/super/tx_order_report.php", 5).size());
        waitFor(this::supportShown);
        Dialog support = ShadowDialog.getLatestDialog();

        // Paying with the resume flag set looks up the saved order first instead of requesting a
        // new one.
        YYBSDKChannelHelper.getInstance().pay(activity, new NiuSuperPayParams(), true, "");
        // Queries 6 to 10 belong to the resumed order, so the tenth names NIU-unknown.
        List<String> reports = waitForRequests("/super/tx_order_report.php", 10);
        assertTrue(reports.get(9).contains("niuorderid=NIU-unknown"));
        // A new support dialog appears, and the order is still kept.
        waitFor(() -> ShadowDialog.getLatestDialog() != support && supportShown());
        assertEquals("NIU-unknown", pendingOrder());
    }

    @Test
    public void failedQueriesAreRetriedThenTheOrderIsKept() throws Exception {
        loginAsGuest("guest1");
        // Every query gets an unreadable answer; failures count toward the same limit of five as
        // unconfirmed answers.
        server.answer("/super/tx_order_report.php", "busy");
        YYBSDKChannelHelper.portPayResult("NIU-lost", 0);
        waitFor(() -> !pendingOrder().isEmpty());
        assertEquals("NIU-lost", pendingOrder());
        assertEquals(5, waitForRequests("/super/tx_order_report.php", 5).size());
        assertTrue(supportShown());
    }
}
