package weltatra.superniu.android.example;

import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import weltatra.superniu.android.sdk.SdkTestBase;

/**
 * The example game run (README): the game under Robolectric with the stand-ins. This run plays
 * the player: it taps the login dialog's guest button, pays (its own call sets the billing
 * stand-in's answer to paid for this one recharge) and confirms the exit.
 */
public class ExampleGameRun extends SdkTestBase {

    @Test
    public void run() throws Exception {
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        activity = game;
        waitForRequests("/super/update.php", 1);
        ShadowLooper.idleMainLooper();

        YSDKApi.setLoginAnswer(loginAnswer(0, "player-42"));
        game.login();
        ShadowLooper.idleMainLooper();
        click(ShadowDialog.getLatestDialog(), "tencent_nn_dologin_guest");
        waitForRequests("/super/tx_user_api.php", 1);

        YSDKApi.setNextRechargePaid();
        game.buyGems();
        waitForRequests("/super/tx_order_report.php", 1);
        System.out.println("game: order id " + game.gems.getNiuOrderId());

        game.reportRole();
        waitForRequests("/super/role_info.php", 1);
        game.logout();
        waitForRequests("/super/logout_info.php", 1);
        game.exit();
        click(ShadowDialog.getLatestDialog(), "com_tencent_niuviewid_dialog_btn_sure");

        System.out.println("server stand-in saw:");
        for (String request : server.getRequests()) {
            System.out.println("  " + request);
        }
    }
}
