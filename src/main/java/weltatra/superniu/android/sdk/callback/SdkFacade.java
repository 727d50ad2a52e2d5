package weltatra.superniu.android.sdk.callback;

import weltatra.superniu.android.sdk.util.channelhelper.YYBSDKChannelHelper;

public class SdkFacade {

    /**
     * Always hands back the YYBSDKChannelHelper singleton, so every caller shares one SDK core.
     */
    public static YYBSDKChannelHelper getSdkCore(){
        return YYBSDKChannelHelper.getInstance();
    }
}
