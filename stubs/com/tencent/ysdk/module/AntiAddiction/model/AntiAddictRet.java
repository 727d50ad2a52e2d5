/* Stand-in for Tencent YSDK (not served by any registry): only what the SDK calls; see README. */
package com.tencent.ysdk.module.AntiAddiction.model;

/** An anti-addiction instruction: type 1 and 2 a tip dialog, 3 a web page; modal 1 forces a logout. */
public class AntiAddictRet {
    public int ret;
    public String ruleFamily = "";
    public int type;
    public int modal;
    public String title = "";
    public String content = "";
    public String url = "";
}
