/*
 * Connects one game activity to the WeltatraSuper singleton. onCreate first initializes the SDK
 * with the app id, key, a 0 argument and the listener, then forwards onCreate; later lifecycle
 * callbacks are forwarded to it in step. The public actions fill in whatever the matching SDK call
 * takes and hand it over. The listener prints each status code and message the SDK passes back.
 */
package weltatra.superniu.android.example;

import android.app.Activity;
import android.os.Bundle;

import weltatra.superniu.android.sdk.open.NiuSuperPayParams;
import weltatra.superniu.android.sdk.open.NiuSuperSDKListener;
import weltatra.superniu.android.sdk.open.NiuSuperUpLoadData;
import weltatra.superniu.android.sdk.open.WeltatraSuper;

/**
 * The host's part of a game: it calls WeltatraSuper and prints what the SDK tells it.
 */
public class ExampleGameActivity extends Activity {
    public static final int APP_ID = 1001;
    public static final String APP_KEY = "example-app-key";

    /**
     * Kept as a public field so a caller can read getNiuOrderId after pay has run. Each buyGems
     * call refills this same object rather than making a new one.
     */
    public final NiuSuperPayParams gems = new NiuSuperPayParams();

    private final NiuSuperSDKListener listener = new NiuSuperSDKListener() {
        @Override
        public void finishProcess(int statusCode, Bundle bundle) {
            System.out.println("game listener: " + statusCode + " " + bundle.getString("supersdkmsg"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init comes before the forwarded onCreate, so the SDK holds the app id, key and listener
        // before it sees any lifecycle call.
        WeltatraSuper.getInstance().init(this, APP_ID, APP_KEY, 0, listener);
        WeltatraSuper.getInstance().onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WeltatraSuper.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        // The SDK is told before super.onPause, which is the reverse of onResume's order;
        // onDestroy follows the same pattern.
        WeltatraSuper.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        WeltatraSuper.getInstance().onDestroy(this);
        super.onDestroy();
    }

    public void login() {
        WeltatraSuper.getInstance().login(this);
    }

    public void buyGems() {
        gems.setGameName("Example");
        gems.setGoodCode("gem60");
        gems.setGoodCount(60);
        gems.setCurrencyName("gems");
        // With goodMultiple 2 below, the pay params' rule reads 600 fen a good times 2, that is
        // 1200 fen.
        gems.setPayAmount(600);
        gems.setGoodMultiple(2);
        gems.setOrderDesc("60 gems");
        gems.setPayCPOrder("cp-0001");
        gems.setPayExpandData("from-example");
        WeltatraSuper.getInstance().pay(this, gems);
    }

    public void reportRole() {
        // Unlike gems, a fresh report object is built on each call.
        NiuSuperUpLoadData role = new NiuSuperUpLoadData();
        role.setRoleId("role-7");
        role.setRoleName("Hero");
        role.setRoleLevel(12);
        role.setServerID("s1");
        role.setServerName("Server One");
        WeltatraSuper.getInstance().setRoleInfo(this, role);
    }

    public void logout() {
        WeltatraSuper.getInstance().logout(this);
    }

    public void exit() {
        WeltatraSuper.getInstance().exit(this);
    }
}
