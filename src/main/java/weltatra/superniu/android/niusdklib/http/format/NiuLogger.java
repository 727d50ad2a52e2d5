/*
 * Provides one lazily created logger. It forwards tagged messages to NiuSuperLogUtil.i and formats
 * timestamps as yyyy-MM-dd HH:mm:ss.
 */
package weltatra.superniu.android.niusdklib.http.format;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

import weltatra.superniu.android.sdk.helper.NiuSuperLogUtil;

public class NiuLogger {
    String pattern = "yyyy-MM-dd HH:mm:ss";
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);

    public static String tag = "WeltaTraRequest";
    public static String responseTag = "WeltaTraEnter";
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile NiuLogger instance;

    public static NiuLogger getInstance() {
        if (instance == null) {
            synchronized (NiuLogger.class) {
                if (instance == null) {
                    instance = new NiuLogger();
                }
            }
        }
        return instance;
    }

    public void log(String tag, String message) {
        NiuSuperLogUtil.i(tag, message);
    }

    /**
     * Returns an empty string if formatting throws, so the caller can still build its log line.
     */
    public String currentTime() {
        String currentDateTime = "";
        try {
            currentDateTime = dateFormat.format(System.currentTimeMillis());
            return currentDateTime;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return currentDateTime;
    }

}
