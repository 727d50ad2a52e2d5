/*
 * Wraps android.util.Log so each level writes only while the session's showLog flag is set. The
 * flag is read on every call, so changing it takes effect at once.
 */
package weltatra.superniu.android.sdk.helper;

import android.util.Log;

import weltatra.superniu.android.sdk.common.NiuSuperData;

/**
 * The SDK's logs, written only while the showLog switch (isDebug) is on.
 */
public class NiuSuperLogUtil {

    /**
     * clearInstance copies showLog, so the log setting survives a logout.
     */
    private static boolean on() {
        return NiuSuperData.getInstance().isShowLog();
    }

    public static void d(String tag, String msg) {
        if (on()) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (on()) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (on()) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (on()) {
            Log.e(tag, msg);
        }
    }
}
