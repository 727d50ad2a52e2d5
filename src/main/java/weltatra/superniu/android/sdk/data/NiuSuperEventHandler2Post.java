package weltatra.superniu.android.sdk.data;

import android.net.Uri;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * A form POST of params, sent as soon as it is made. A null value goes as "".
 */
public class NiuSuperEventHandler2Post extends NiuSuperCommonEventHandler {

    public NiuSuperEventHandler2Post(String url, List<NameValuePair> params, String userAgent,
                                     ResultHandlerInEvent handler) {
        StringBuilder body = new StringBuilder();
        for (NameValuePair pair : params) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(Uri.encode(pair.getName())).append('=')
                    .append(pair.getValue() == null ? "" : Uri.encode(pair.getValue()));
        }
        send(url, body.toString(), userAgent, handler);
    }
}
