/* Stand-in for Tencent YSDK (not served by any registry): only what the SDK calls; see README. */
package com.tencent.ysdk.module.share.impl;

public class ShareRet {
    public enum ShareType { QQFriend, QZone, WXFriend, WXTimeline }

    public ShareType shareType;
    public int retCode;
    public String retMsg;
    public String extInfo;
}
