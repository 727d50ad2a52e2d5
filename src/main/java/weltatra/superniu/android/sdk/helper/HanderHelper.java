package weltatra.superniu.android.sdk.helper;

import android.os.Build;
import android.net.Uri;

/**
 * What the SDK tells the server of itself and the device.
 */
public class HanderHelper {

    /**
     * The User-Agent header of every request.
     */
    public static String getUserAgent1() {
        return "NiuSuperSDK/1.2018.09.12 (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /**
     * The device part of the order request's ua parameter, as query text.
     */
    public static String getUserAgent2() {
        return "model=" + Uri.encode(Build.MODEL) + "&osver=" + Uri.encode(Build.VERSION.RELEASE)
                + "&pkg=" + Uri.encode(NiuSuperActivityHelper.getGlobalApplicationContext().getPackageName());
    }
}
