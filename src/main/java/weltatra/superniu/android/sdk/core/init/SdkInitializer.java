package weltatra.superniu.android.sdk.core.init;

import android.content.Context;

import weltatra.superniu.android.sdk.helper.NiuSuperActivityHelper;

/**
 * The SDK's start, from the application's onCreate: it hands the application context on, which
 * the channel helper's handler reads when its class loads.
 */
public class SdkInitializer {

    public static void init(Context context) {
        NiuSuperActivityHelper.init(context);
    }
}
