/*
 * Carries the string fields of a third-party user and order exchange and converts them to and from
 * org.json objects. These cover ids, user name, signature, submit time, order numbers, amount,
 * product name, timestamp and callback URL. Both parsing constructors go through fromJSON, which
 * lets the base class read its keys first and then copies each field from its COLUMN_ key. toJSON
 * writes the same keys on top of the base class output. Amount and time values stay strings with
 * no parsing or checking.
 */
package weltatra.superniu.android.sdk.entity;

import weltatra.superniu.android.sdk.helper.NiuSuperHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields start as "" rather than null, so toJSON writes every key even for an unloaded object.
 * COLUMN_NICKNAME and COLUMN_USERNAME name the same key and only COLUMN_NICKNAME is used, so
 * nickName is what travels under "username".
 */
public class NiuSuperThirdJSONResultEntity extends NiuSuperJSONResultEntity {
	//cp方的用户id
	public static final String COLUMN_USERID = "guid";
	//rss返回的uid
	public static final String COLUMN_XSBUSERID = "uid";
	//cp方的用户名
	public static final String COLUMN_NICKNAME = "username";
	//cp方的用户名
	public static final String COLUMN_USERNAME = "username";
	//签名
	public static final String COLUMN_SIGN = "sign";
	//提交时间
	public static final String COLUMN_SUBTIME = "submittime";
	//外部订单号
	public static final String COLUMN_OUTORDERID = "outorderno";
	//订单号
	public static final String COLUMN_ORDERNO = "orderno";
	//金额
	public static final String COLUMN_AMT = "amt";
	//产品名称
	public static final String COLUMN_PRODUCTNAME = "productName";
	//时间戳
	public static final String COLUMN_TIMESTAMP = "timestamp";
	//游戏方的回调url，订单成功回调给游戏方，请游戏方添加静默回调时提供此链接
	public static final String COLUMN_CALLBAKURL = "notifyUrl";


	//cp方的用户id
	private String userId = "";
	//rss返回的uid
	private String xsbUserId = "";
	//cp方的用户名
	private String nickName = "";
	//签名
	private String sign = "";
	//提交时间
	private String submittime = "";
	//外部订单号
	private String outorderno = "";
	//订单号
	private String orderno = "";
	//金额
	private String amt = "";
	//产品名称
	private String productName = "";
	//时间戳
	private String timestamp = "";
	//游戏方的回调url，订单成功回调给游戏方，请游戏方添加静默回调时提供此链接
	private String notifyUrl = "";

	public NiuSuperThirdJSONResultEntity() {
	}


	/**
	 * Any parse failure is printed and swallowed, leaving every field at its "" default.
	 */
	public NiuSuperThirdJSONResultEntity(String json) {
		try {
			fromJSON(new JSONObject(json));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Nothing is caught here, so exceptions from fromJSON reach the caller.
	 */
	public NiuSuperThirdJSONResultEntity(JSONObject json) {
		fromJSON(json);
	}

	@Override
	public JSONObject toJSON() {
		// Keys below overwrite any base class key of the same name.
		JSONObject result = super.toJSON();
		try {
			result.put(COLUMN_USERID, userId);
			result.put(COLUMN_XSBUSERID, xsbUserId);
			result.put(COLUMN_NICKNAME, nickName);
			result.put(COLUMN_SIGN, sign);
			result.put(COLUMN_SUBTIME, submittime);
			result.put(COLUMN_OUTORDERID, outorderno);
			result.put(COLUMN_ORDERNO, orderno);
			result.put(COLUMN_AMT, amt);
			result.put(COLUMN_PRODUCTNAME, productName);
			result.put(COLUMN_TIMESTAMP, timestamp);
			result.put(COLUMN_CALLBAKURL, notifyUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}


	@Override
	public void fromJSON(JSONObject json) {
		super.fromJSON(json);
		// When the helper treats the object as empty, the fields keep their previous values.
		// Otherwise each missing key resets its field to "", and a numeric amt such as 9.9 is
		// stored as the text "9.9".
		if (NiuSuperHelper.isNotEmpty(json)) {
			userId = json.optString(COLUMN_USERID);
			xsbUserId = json.optString(COLUMN_XSBUSERID);
			nickName = json.optString(COLUMN_NICKNAME);
			sign = json.optString(COLUMN_SIGN);
			submittime = json.optString(COLUMN_SUBTIME);
			outorderno = json.optString(COLUMN_OUTORDERID);
			orderno = json.optString(COLUMN_ORDERNO);
			amt = json.optString(COLUMN_AMT);
			productName = json.optString(COLUMN_PRODUCTNAME);
			timestamp = json.optString(COLUMN_TIMESTAMP);
			notifyUrl = json.optString(COLUMN_CALLBAKURL);
		}
	}

	@Override
	public boolean isSuccess() {
		// Only a base result of exactly 1 counts as success.
		return getResult() == 1;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSubmittime() {
		return submittime;
	}

	public void setSubmittime(String submittime) {
		this.submittime = submittime;
	}

	public String getOutorderno() {
		return outorderno;
	}

	public void setOutorderno(String outorderno) {
		this.outorderno = outorderno;
	}

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}


	public String getXsbUserId() {
		return xsbUserId;
	}

	public void setXsbUserId(String xsbUserId) {
		this.xsbUserId = xsbUserId;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getNotifyUrl() {
		// The helper decides emptiness; when it reports the stored URL empty, this getter returns
		// a literal "" instead of the stored value.
		if (NiuSuperHelper.isEmpty(notifyUrl)) {
			return "";
		} else {
			return notifyUrl;
		}
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
}
