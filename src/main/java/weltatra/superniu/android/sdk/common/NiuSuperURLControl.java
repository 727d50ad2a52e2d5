/*
 * Builds every server endpoint URL from the host string resource plus a fixed path. Each URL gets
 * appid and channel, then endpoint-specific pairs read from the session at the moment the getter
 * runs. A URL built before login therefore has an empty userid. The order URL is the only one with
 * no query of its own.
 */
package weltatra.superniu.android.sdk.common;

import android.net.Uri;
import android.os.Build;

import weltatra.superniu.android.sdk.helper.NiuSuperActivityHelper;

/**
 * Every server URL, built on the server URL setting (string resource niu_super_server_url) and
 * carrying the session's values as query parameters.
 */
public class NiuSuperURLControl {

    private static NiuSuperURLControl instance;

    public static NiuSuperURLControl getInstance() {
        if (instance == null) {
            instance = new NiuSuperURLControl();
        }
        return instance;
    }

    /**
     * Looked up in the resources on every call through the helper's stored context, so
     * NiuSuperActivityHelper.init must have run first.
     */
    public String getGameINSHost() {
        return NiuSuperActivityHelper.getString("niu_super_server_url");
    }

    private String url(String path, String... pairs) {
        NiuSuperData data = NiuSuperData.getInstance();
        // appid and channel always come first, and a null channel is sent as an empty value. For
        // example, url("/super/logout_info.php", "userid", null) gives
        // host/super/logout_info.php?appid=1001&channel=&userid=.
        Uri.Builder builder = Uri.parse(getGameINSHost().concat(path)).buildUpon()
                .appendQueryParameter("appid", String.valueOf(data.getAppId()))
                .appendQueryParameter("channel", data.getChannel() == null ? "" : data.getChannel());
        // Pairs are read as name then value. With an odd count the trailing name is dropped,
        // because i + 1 must still be in range.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            builder.appendQueryParameter(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return builder.build().toString();
    }

    public String getUpdateUrl() {
        return url("/super/update.php");
    }

    public String getDeviceInfoUrl() {
        return url("/super/device_info.php", "model", Build.MODEL, "osver", Build.VERSION.RELEASE);
    }

    public String getUserInfoUrl() {
        NiuSuperData data = NiuSuperData.getInstance();
        return url("/super/user_info.php", "userid", data.getUserId(), "token", data.getUserToken(),
                "nickname", data.getNickname());
    }

    public String getRoleInfoUrl() {
        NiuSuperData data = NiuSuperData.getInstance();
        return url("/super/role_info.php", "userid", data.getUserId(), "roleid", data.getPlayerId(),
                "rolename", data.getPlayerName(), "rolelevel", data.getPlayerLevel(),
                "servid", data.getServId(), "servname", data.getServName());
    }

    public String getLogoutInfoUrl() {
        return url("/super/logout_info.php", "userid", NiuSuperData.getInstance().getUserId());
    }

    public String getSuperCheckVoucherUrl() {
        return url("/super/check_voucher.php", "userid", NiuSuperData.getInstance().getUserId());
    }

    /**
     * The order request adds its own query, so this one has none.
     */
    public String getSuperRequestOrderUrl() {
        return getGameINSHost().concat("/super/order.php");
    }
}
