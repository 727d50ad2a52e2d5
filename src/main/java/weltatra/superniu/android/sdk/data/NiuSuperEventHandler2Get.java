package weltatra.superniu.android.sdk.data;

/**
 * A GET request, sent as soon as it is made.
 */
public class NiuSuperEventHandler2Get extends NiuSuperCommonEventHandler {

    public NiuSuperEventHandler2Get(String url, String userAgent, ResultHandlerInEvent handler) {
        send(url, null, userAgent, handler);
    }
}
