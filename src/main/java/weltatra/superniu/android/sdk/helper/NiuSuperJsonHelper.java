package weltatra.superniu.android.sdk.helper;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class NiuSuperJsonHelper {

    /**
     * Base64 of the UTF-8 text, for data shown to the player to pass on to support.
     */
    public static String simpleEncode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
