/*
 * Game-facing entry point that keeps one lazily created instance. It forwards login, logout, role
 * info, exit and the Activity lifecycle and result hooks unchanged to the YYBSDKChannelHelper
 * singleton. The game is expected to call init before login or pay. The tests show init checking
 * for updates and ending in the listener's init-success event.
 */
package weltatra.superniu.android.sdk.open;

import android.content.Context;
import android.content.Intent;

import weltatra.superniu.android.sdk.data.NiuSuperRequest;
import weltatra.superniu.android.sdk.util.channelhelper.YYBSDKChannelHelper;

/**
 * The game's way into the SDK. Each call hands on to the YSDK channel helper; pay first asks the
 * server for an order id.
 */
public class WeltatraSuper {

    /**
     * Set on the first getInstance call. The tests clear it by reflection so that each test gets a
     * new object.
     */
    private static WeltatraSuper instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static WeltatraSuper getInstance() {
        if (instance == null) {
            instance = new WeltatraSuper();
        }
        return instance;
    }

    /**
     * Fetched on every call rather than kept in a field, so each call uses whatever object the
     * helper's getInstance returns at that moment.
     */
    private YYBSDKChannelHelper channel() {
        return YYBSDKChannelHelper.getInstance();
    }

    /**
     * The listener receives status codes with a message; for example, 66173005 is init success in
     * the tests. The orientation value is passed through as given.
     */
    public void init(Context context, int appId, String appKey, int orientation, NiuSuperSDKListener listener) {
        channel().init(context, appId, appKey, orientation, listener);
    }

    public boolean isLogined() {
        return channel().isLogined();
    }

    public void login(Context context) {
        channel().login(context);
    }

    public void logout(Context context) {
        channel().logout(context);
    }

    /**
     * Does not go through channel(). The order request reads the good code, amount and multiple
     * from payParams. On a valid answer it stores the order id there and goes on to the channel's
     * pay; a failed answer only shows a toast.
     */
    public void pay(Context context, NiuSuperPayParams payParams) {
        NiuSuperRequest.RequestOrderID(context, payParams);
    }

    public void setRoleInfo(Context context, NiuSuperUpLoadData upLoadData) {
        channel().setRoleInfo(context, upLoadData);
    }

    /**
     * Maps exit onto the helper's doExitGame.
     */
    public void exit(Context context) {
        channel().doExitGame(context);
    }

    public void onCreate(Context context) {
        channel().onCreate(context);
    }

    public void onStart(Context context) {
        channel().onStart(context);
    }

    public void onResume(Context context) {
        channel().onResume(context);
    }

    public void onPause(Context context) {
        channel().onPause(context);
    }

    public void onStop(Context context) {
        channel().onStop(context);
    }

    public void onRestart(Context context) {
        channel().onRestart(context);
    }

    public void onDestroy(Context context) {
        channel().onDestroy(context);
    }

    public void onNewIntent(Intent intent) {
        channel().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        channel().onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed(Context context) {
        channel().onBackPressed(context);
    }
}
