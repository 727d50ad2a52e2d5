package weltatra.superniu.android.sdk.helper;

import org.json.JSONObject;

public class NiuSuperHelper {

    public static boolean isNull(Object o) {
        return o == null;
    }

    public static boolean isNotNull(Object o) {
        return o != null;
    }

    /**
     * Null, "" and white space alone count as empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * A JSON object with at least one key.
     */
    public static boolean isNotEmpty(JSONObject json) {
        return json != null && json.length() > 0;
    }

    /**
     * Seconds since the epoch, as text.
     */
    public static String getUnixDate() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
