/*
 * Initializes the game SDK through SdkInitializer when the process starts, then the JLibrary entry
 * point; an Exception from JLibrary is printed and startup continues.
 */
package weltatra.superniu.android.sdk.application;

import android.support.multidex.MultiDexApplication;

import com.bun.miitmdid.core.JLibrary;

import weltatra.superniu.android.sdk.core.init.SdkInitializer;

public class NiuSuperApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        //SDK 初始化
        SdkInitializer.init(this);

        try {
            // 移动安全联盟SDK初始化
            JLibrary.InitEntry(this);
        }
        catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
