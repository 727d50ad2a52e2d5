/* Stand-in for Tencent YSDK (not served by any registry): only what the SDK calls; see README. */
package com.tencent.ysdk.module.user;

public class PersonInfo {
    public String nickName = "";
    public String openId = "";
    public String userId = "";
    public String gender = "";
    public String pictureSmall = "";
    public String pictureMiddle = "";
    public String pictureLarge = "";
    public String province = "";
    public String city = "";
    public String country = "";
}
