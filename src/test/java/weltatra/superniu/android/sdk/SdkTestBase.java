/*
 * Base for the SDK tests on Robolectric. Before each test it clears the static state of the
 * helper, the data store and the entry point, grants the permissions and builds a new activity.
 * One server on the port of the SDK's URL setting is shared across tests and emptied each time.
 * The waiting helpers run the main looper while the requests' threads continue, so results that
 * return to the main thread get handled.
 */
package weltatra.superniu.android.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import niusuper.standin.SdkServerStandIn;
import weltatra.superniu.android.example.ExampleGameActivity;
import weltatra.superniu.android.sdk.callback.SdkEventListener;
import weltatra.superniu.android.sdk.common.NiuSuperData;
import weltatra.superniu.android.sdk.common.NiuSuperURLControl;
import weltatra.superniu.android.sdk.open.NiuSuperSDKListener;
import weltatra.superniu.android.sdk.open.WeltatraSuper;
import weltatra.superniu.android.sdk.util.channelhelper.YYBSDKChannelHelper;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test on a fresh SDK (its static state reset) against one server stand-in, started on
 * the port of the SDK's URL setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * The test app id is 1001, which is the value the request assertions expect.
     */
    public static final int APP_ID = ExampleGameActivity.APP_ID;
    public static final String APP_KEY = ExampleGameActivity.APP_KEY;

    /**
     * Static, so it is created once for the whole run and reset before each test.
     */
    protected static SdkServerStandIn server;

    protected Activity activity;
    /** Every listener call, as "code message". */
    protected final List<String> events = new ArrayList<String>();
    /**
     * Records "code message" using the "supersdkmsg" bundle entry, e.g. "66173000 登录成功".
     */
    protected final NiuSuperSDKListener listener = new NiuSuperSDKListener() {
        @Override
        public void finishProcess(int statusCode, Bundle bundle) {
            events.add(statusCode + " " + bundle.getString("supersdkmsg"));
        }
    };

    @Before
    public void freshSdk() throws Exception {
        // These must be cleared before the activity is built, or the old listener, loading view
        // and counters would carry over from the previous test.
        setStatic(YYBSDKChannelHelper.class, "sInstance", null);
        setStatic(YYBSDKChannelHelper.class, "mNiuSuperSDKListener", null);
        setStatic(YYBSDKChannelHelper.class, "mNiuSuperLoadingView", null);
        setStatic(YYBSDKChannelHelper.class, "PostLoginInfoCount", 0);
        setStatic(YYBSDKChannelHelper.class, "RequestOrderCount", 0);
        setStatic(NiuSuperData.class, "instance", null);
        setStatic(WeltatraSuper.class, "instance", null);
        // A tip left showing by an earlier test would drop every new tip.
        SdkEventListener.antiAddictShowing = false;
        YSDKApi.reset();
        if (server == null) {
            // The port is taken from the SDK's own host URL, so requests reach this server without
            // any change to the SDK.
            server = new SdkServerStandIn(Uri.parse(NiuSuperURLControl.getInstance().getGameINSHost()).getPort(), APP_KEY);
        }
        // Clears the recorded requests and the scripted answers.
        server.reset();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so the SDK sees both permissions as held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Answers still on their way belong to this test, not the next one. */
    @After
    public void letAnswersArrive() throws Exception {
        settle();
    }

    /**
     * Writes a private static field by name; a renamed field makes getDeclaredField throw here.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds, with the requests' threads going on. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for up to 10 seconds, running the main looper and sleeping 10 ms between tries,
        // then fails the test.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
        }
        fail("timed out");
    }

    /** Lets answers already on their way arrive, then runs the main looper. */
    protected static void settle() throws InterruptedException {
        // A fixed 200 ms wait, for cases where there is no event to wait on.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
    }

    protected void waitForEvent(final String event) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains(event);
            }
        });
    }

    /** Waits until the server has seen this many requests whose line contains part. */
    protected static List<String> waitForRequests(final String part, final int count) throws Exception {
        // Rebuilt on each poll, so it ends as every matching request seen so far, possibly more
        // than count.
        final List<String> seen = new ArrayList<String>();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                seen.clear();
                for (String request : server.getRequests()) {
                    if (request.contains(part)) {
                        seen.add(request);
                    }
                }
                return seen.size() >= count;
            }
        });
        return seen;
    }

    /** Init on the test activity, up to the game being told init success. */
    protected void initSdk() throws Exception {
        WeltatraSuper.getInstance().init(activity, APP_ID, APP_KEY, 0, listener);
        // Waits for init success, which tells the test the update check is finished.
        waitForEvent("66173005 初始化成功");
    }

    /**
     * Fills every field from openId; for "guest1", the nickname is "nick-guest1" and pf is
     * "pf-guest1", as the report tests expect.
     */
    protected static UserLoginRet loginAnswer(int flag, String openId) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = flag;
        ret.open_id = openId;
        ret.nick_name = "nick-" + openId;
        ret.pf = "pf-" + openId;
        ret.pf_key = "pfkey-" + openId;
        ret.payToken = "paytoken-" + openId;
        ret.accessToken = "access-" + openId;
        return ret;
    }

    /** Init, then a guest login through the login dialog, up to login success. */
    protected void loginAsGuest(String openId) throws Exception {
        initSdk();
        YSDKApi.setLoginAnswer(loginAnswer(0, openId));
        WeltatraSuper.getInstance().login(activity);
        ShadowLooper.idleMainLooper();
        // Login shows the choice dialog, and the guest button starts the YSDK login with the
        // answer set above.
        click(ShadowDialog.getLatestDialog(), "tencent_nn_dologin_guest");
        waitForEvent("66173000 登录成功");
    }

    protected static View view(Dialog dialog, String idName) {
        return dialog.findViewById(id(idName));
    }

    /**
     * Looks up an id in the app's resources by name. An unknown name yields 0, and view then finds
     * nothing.
     */
    protected static int id(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(idName, "id", app.getPackageName());
    }

    protected static void click(Dialog dialog, String idName) {
        view(dialog, idName).performClick();
        // Click handlers that post work, such as closing a dialog, run only when the looper runs.
        ShadowLooper.idleMainLooper();
    }
}
