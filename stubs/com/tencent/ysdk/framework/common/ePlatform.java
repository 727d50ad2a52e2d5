/* Stand-in for Tencent YSDK (not served by any registry): only what the SDK calls; see README. */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    None, WX, QQ, Guest
}
