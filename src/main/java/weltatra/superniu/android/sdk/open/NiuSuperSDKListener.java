package weltatra.superniu.android.sdk.open;

import android.os.Bundle;

/**
 * The game's listener: every SDK event comes with its status code (66173000 login success, 66173005
 * init success, ...) and a Bundle whose "supersdkmsg" holds the message.
 */
public interface NiuSuperSDKListener {
    void finishProcess(int statusCode, Bundle bundle);
}
