/* Stand-in for Tencent YSDK (not served by any registry): only what the SDK calls; see README. */
package com.tencent.ysdk.module.AntiAddiction.listener;

public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}
