package weltatra.superniu.android.sdk.callback;

public class SdkFacade {

    /**
     * Always hands back the NiuSuperSDKHelper singleton, so every caller shares one SDK core.
     */
    public static NiuSuperSDKHelper getSdkCore(){
        return NiuSuperSDKHelper.getInstance();
    }
}
