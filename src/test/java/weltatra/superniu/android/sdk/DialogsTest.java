/*
 * Drives each SDK dialog through the resource view ids its code looks up. It checks what each
 * button hands back to the caller and whether the dialog closes. The views are found and clicked
 * with the helpers from SdkTestBase.
 */
package weltatra.superniu.android.sdk;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tellerex.sdk.AgreeTipViewDialog;
import com.tellerex.sdk.AgreeWebViewDialog;
import com.tellerex.sdk.NiuYYBLoadingView;
import com.tellerex.sdk.YYBExitView;
import com.tellerex.sdk.YYBLoginView;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dialogs open with the views their code looks up, from the SDK's resources. */
public class DialogsTest extends SdkTestBase {

    @Test
    public void loginChoiceAsksYsdkForEachButtonsPlatformAndCloses() {
        // buttons and platforms are parallel arrays: the button at index i must start a login on
        // platforms[i].
        String[] buttons = {"tencent_nn_dologin_guest", "tencent_nn_dologin_wechat", "tencent_nn_dologin_qq"};
        ePlatform[] platforms = {ePlatform.Guest, ePlatform.WX, ePlatform.QQ};
        // One successful answer is set up front and serves all three logins.
        YSDKApi.setLoginAnswer(loginAnswer(0, "u"));
        for (int i = 0; i < buttons.length; i++) {
            // A new view for each button, because each click closes the dialog.
            YYBLoginView view = new YYBLoginView(activity, false, null);
            view.show();
            click(view, buttons[i]);
            // The recorded login platform is compared by ordinal, e.g. 1 for the second enum
            // constant.
            assertEquals(platforms[i].ordinal(), YSDKApi.getLoginRecord(new UserLoginRet()));
            assertFalse(view.isShowing());
        }
    }

    /**
     * Shows an exit view and checks the change-account button's visibility against expectChange.
     * It then clicks button and returns the actions the listener received; the view must be closed
     * afterwards.
     */
    private List<Integer> exitClicks(boolean switchAccount, String button, boolean expectChange) {
        final List<Integer> clicks = new ArrayList<Integer>();
        YYBExitView view = new YYBExitView(activity, switchAccount, new YYBExitView.YYBExitViewListener() {
            @Override
            public void onClick(int action) {
                clicks.add(action);
            }
        });
        view.show();
        // The change button is VISIBLE only when the view was built with switchAccount true, and
        // GONE otherwise.
        assertEquals(expectChange ? View.VISIBLE : View.GONE, view(view, "com_tencent_niuviewid_dialog_btn_change").getVisibility());
        click(view, button);
        assertFalse(view.isShowing());
        return clicks;
    }

    @Test
    public void exitViewButtons() {
        // Change reports action 1 and confirm reports 2; cancel closes the view without calling
        // the listener at all.
        assertEquals("[1]", exitClicks(true, "com_tencent_niuviewid_dialog_btn_change", true).toString());
        assertEquals("[2]", exitClicks(true, "com_tencent_niuviewid_dialog_btn_sure", true).toString());
        assertEquals("[]", exitClicks(true, "com_tencent_niuviewid_dialog_btn_cannel", true).toString());
        assertEquals("[2]", exitClicks(false, "com_tencent_niuviewid_dialog_btn_sure", false).toString());
    }

    @Test
    public void loadingShowsItsMessageAndBackClosesItOnlyWhenCancelable() {
        // Built with cancelable false, so back must leave it showing; the second view below uses
        // true.
        NiuYYBLoadingView fixed = new NiuYYBLoadingView(activity, "正在查询", false);
        fixed.show();
        assertEquals("正在查询", fixed.messageView.getText().toString());
        fixed.onBackPressed();
        assertTrue(fixed.isShowing());
        NiuYYBLoadingView cancelable = new NiuYYBLoadingView(activity, "x", true);
        cancelable.show();
        cancelable.onBackPressed();
        assertFalse(cancelable.isShowing());
    }

    @Test
    public void agreementTipAnswersAndOpensItsPages() {
        final List<Boolean> answers = new ArrayList<Boolean>();
        AgreeTipViewDialog.VivoAgreeTipViewDialogDialogListener record = new AgreeTipViewDialog.VivoAgreeTipViewDialogDialogListener() {
            @Override
            public void onClick(boolean agree) {
                answers.add(agree);
            }
        };
        AgreeTipViewDialog tip = new AgreeTipViewDialog(activity, "http://127.0.0.1/privacy", "http://127.0.0.1/terms", record);
        tip.show();
        // Each link opens a new page dialog; the latest dialog is that page, titled for the
        // privacy link.
        click(tip, "niu_yinsi");
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertEquals("隐私政策", ((TextView) view(privacy, "niu_title")).getText().toString());
        click(tip, "niu_xieyi");
        Dialog terms = ShadowDialog.getLatestDialog();
        // The terms link opens its own dialog, not the privacy one again, and that dialog loads
        // the terms URL.
        assertNotSame(privacy, terms);
        assertEquals("http://127.0.0.1/terms", shadowOf((WebView) view(terms, "niu_web")).getLastLoadedUrl());
        // Back does not dismiss the tip, so the user has to answer it.
        tip.onBackPressed();
        assertTrue(tip.isShowing());
        click(tip, "niu_tongyi");
        assertFalse(tip.isShowing());

        AgreeTipViewDialog second = new AgreeTipViewDialog(activity, "a", "b", record);
        second.show();
        click(second, "niu_exit");
        // Agree reports true and exit reports false, both through the same listener.
        assertEquals("[true, false]", answers.toString());
    }

    @Test
    public void webPageShowsTitleLoadsUrlAndHandsApkLinksToTheSystem() {
        AgreeWebViewDialog page = new AgreeWebViewDialog(activity, "公告", "http://127.0.0.1/notice");
        page.show();
        assertEquals("公告", ((TextView) view(page, "niu_title")).getText().toString());
        WebView web = (WebView) view(page, "niu_web");
        assertEquals("http://127.0.0.1/notice", shadowOf(web).getLastLoadedUrl());

        // A link ending in .apk is taken over (true) and sent to the system as ACTION_VIEW. Any
        // other link returns false, so the WebView loads it itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/game.apk"));
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://127.0.0.1/game.apk", started.getDataString());
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/next"));

        click(page, "niu_tongyi");
        // The close is posted rather than done at once, so the main looper has to run before the
        // check.
        ShadowLooper.idleMainLooper();
        assertFalse(page.isShowing());
    }
}
