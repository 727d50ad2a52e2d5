/*
 * Runs one game session through the SDK's single instance, in order: it checks the application
 * wiring, logs in as a guest, pays, reports a role, logs out and exits. Pay and role reports are
 * checked through the requests seen on their server paths, and logout and exit through the strings
 * collected in events.
 */
package weltatra.superniu.android.sdk;

import android.app.Dialog;

import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import weltatra.superniu.android.sdk.application.NiuSuperApplication;
import weltatra.superniu.android.sdk.helper.NiuSuperActivityHelper;
import weltatra.superniu.android.sdk.open.NiuSuperPayParams;
import weltatra.superniu.android.sdk.open.NiuSuperUpLoadData;
import weltatra.superniu.android.sdk.open.WeltatraSuper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class WeltatraSuperTest extends SdkTestBase {

    @Test
    public void gameRunsThroughInitLoginPayRoleLogoutAndExit() throws Exception {
        WeltatraSuper sdk = WeltatraSuper.getInstance();
        assertTrue(activity.getApplication() instanceof NiuSuperApplication);
        assertSame(activity.getApplication(), NiuSuperActivityHelper.getGlobalApplicationContext());
        loginAsGuest("guest1");
        assertTrue(sdk.isLogined());

        NiuSuperPayParams pay = new NiuSuperPayParams();
        pay.setGoodCode("gem60");
        pay.setPayAmount(600);
        pay.setGoodMultiple(2);
        // Without this the YSDK stub answers the recharge as cancelled, with payState 1.
        YSDKApi.setNextRechargePaid();
        sdk.pay(activity, pay);
        List<String> reports = waitForRequests("/super/tx_order_report.php", 1);
        // SdkServerStandIn builds order ids as "NIU" + app_id + "-" + a counter, so this passes
        // only when the SDK sends app_id 1001.
        assertTrue(pay.getNiuOrderId().startsWith("NIU1001-"));
        // The report must carry the same order id that pay stored back into the params.
        assertTrue(reports.get(0).contains("niuorderid=" + pay.getNiuOrderId()));

        NiuSuperUpLoadData role = new NiuSuperUpLoadData();
        role.setRoleId("r7");
        role.setRoleName("Hero");
        role.setRoleLevel(12);
        role.setServerID("s1");
        role.setServerName("One");
        sdk.setRoleInfo(activity, role);
        // The fields must arrive in exactly this order, joined as one form query.
        assertTrue(waitForRequests("/super/role_info.php", 1).get(0).contains("roleid=r7&rolename=Hero&rolelevel=12&servid=s1&servname=One"));

        sdk.logout(activity);
        assertFalse(sdk.isLogined());
        assertTrue(events.contains("66173001 注销成功"));

        sdk.exit(activity);
        Dialog exit = ShadowDialog.getLatestDialog();
        click(exit, "com_tencent_niuviewid_dialog_btn_sure");
        // Only the last event is compared, so the exit callback must be the final event once the
        // sure button is clicked.
        assertEquals("66173010 ", events.get(events.size() - 1));
    }
}
