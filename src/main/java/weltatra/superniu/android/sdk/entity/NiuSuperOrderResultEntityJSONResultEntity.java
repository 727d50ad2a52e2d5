/*
 * Reads an order reply: the base result plus six string fields, all kept as text, including
 * goodsfee.
 */
package weltatra.superniu.android.sdk.entity;

import weltatra.superniu.android.sdk.helper.NiuSuperHelper;

import org.json.JSONObject;

/**
 * The order-id answer: errcode "1" is a refusal with its message; otherwise orderid and its sign.
 */
public class NiuSuperOrderResultEntityJSONResultEntity extends NiuSuperJSONResultEntity {
	public static final String COLUMN_ERRCODE = "errcode";
	public static final String COLUMN_MESSAGE = "message";
	public static final String COLUMN_DESC = "desc";
	public static final String COLUMN_ORDERID = "orderid";
	public static final String COLUMN_SIGN = "sign";
	public static final String COLUMN_GOODSFEE = "goodsfee";

	/**
	 * Starts empty so no getter returns null on an empty reply; optString also yields "" for a
	 * missing key.
	 */
	private String errcode = "";
	private String message = "";
	private String desc = "";
	private String orderid = "";
	private String sign = "";
	private String goodsfee = "";

	public NiuSuperOrderResultEntityJSONResultEntity(JSONObject json) {
		// Parsing here, after the field initializers have run, keeps the "" defaults from
		// overwriting parsed values; the base constructor called first is the empty one.
		fromJSON(json);
	}

	@Override
	public void fromJSON(JSONObject json) {
		super.fromJSON(json);
		if (NiuSuperHelper.isNotEmpty(json)) {
			errcode = json.optString(COLUMN_ERRCODE);
			message = json.optString(COLUMN_MESSAGE);
			desc = json.optString(COLUMN_DESC);
			orderid = json.optString(COLUMN_ORDERID);
			sign = json.optString(COLUMN_SIGN);
			goodsfee = json.optString(COLUMN_GOODSFEE);
		}
	}

	public String getErrcode() {
		return errcode;
	}

	public String getMessage() {
		return message;
	}

	public String getDesc() {
		return desc;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getSign() {
		return sign;
	}

	public String getGoodsfee() {
		return goodsfee;
	}
}
