/*
 * Reads the update check reply: type, notice flag and notice URL as strings, plus a nested version
 * object.
 */
package weltatra.superniu.android.sdk.entity;

import weltatra.superniu.android.sdk.helper.NiuSuperHelper;

import org.json.JSONObject;

/**
 * The update check's answer: type "2" is a forced update described by version; is_notice "1" a
 * notice page at notice_url.
 */
public class UpdateJSONResultEntity extends NiuSuperJSONResultEntity {
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_IS_NOTICE = "is_notice";
	public static final String COLUMN_NOTICE_URL = "notice_url";
	public static final String COLUMN_VERSION = "version";

	private String type = "";
	private String is_notice = "";
	private String notice_url = "";
	/**
	 * Parsed from null, so getVersionEntity never returns null, even for an empty reply.
	 */
	private VersionJSONResultEntity versionEntity = new VersionJSONResultEntity(null);

	public UpdateJSONResultEntity(JSONObject json) {
		fromJSON(json);
	}

	@Override
	public void fromJSON(JSONObject json) {
		super.fromJSON(json);
		if (NiuSuperHelper.isNotEmpty(json)) {
			type = json.optString(COLUMN_TYPE);
			is_notice = json.optString(COLUMN_IS_NOTICE);
			notice_url = json.optString(COLUMN_NOTICE_URL);
			// optJSONObject gives null when version is missing or is not an object, which yields a
			// version entity with empty fields rather than null.
			versionEntity = new VersionJSONResultEntity(json.optJSONObject(COLUMN_VERSION));
		}
	}

	public String getType() {
		return type;
	}

	public String getIs_notice() {
		return is_notice;
	}

	public String getNotice_url() {
		return notice_url;
	}

	public VersionJSONResultEntity getVersionEntity() {
		return versionEntity;
	}
}
