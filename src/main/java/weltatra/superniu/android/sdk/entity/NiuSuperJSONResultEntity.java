/*
 * Turns the result field of a server reply into an int, where 1 means success. Subclasses extend
 * fromJSON with their own fields and call this one first.
 */
package weltatra.superniu.android.sdk.entity;

import weltatra.superniu.android.sdk.helper.NiuSuperHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server answer: its result code, 1 for success.
 */
public class NiuSuperJSONResultEntity {
	public static final String COLUMN_RESULT = "result";

	private int result;

	public NiuSuperJSONResultEntity() {
	}

	public NiuSuperJSONResultEntity(JSONObject json) {
		fromJSON(json);
	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put(COLUMN_RESULT, result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * A missing or non-numeric result reads as 0.
	 */
	public void fromJSON(JSONObject json) {
		// A null or key-less object leaves result at 0, so isSuccess is false.
		if (NiuSuperHelper.isNotEmpty(json)) {
			result = json.optInt(COLUMN_RESULT);
		}
	}

	public boolean isSuccess() {
		return result == 1;
	}

	public int getResult() {
		return result;
	}
}
