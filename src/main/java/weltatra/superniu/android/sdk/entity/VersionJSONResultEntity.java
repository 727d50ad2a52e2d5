package weltatra.superniu.android.sdk.entity;

import weltatra.superniu.android.sdk.helper.NiuSuperHelper;

import org.json.JSONObject;

/**
 * A new version: where to get it, and the title and text of the update dialog. Missing keys read
 * as "".
 */
public class VersionJSONResultEntity extends NiuSuperJSONResultEntity {
	public static final String COLUMN_URL = "url";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_CONTENT = "content";

	private String url = "";
	private String title = "";
	private String content = "";

	public VersionJSONResultEntity(JSONObject json) {
		fromJSON(json);
	}

	@Override
	public void fromJSON(JSONObject json) {
		super.fromJSON(json);
		if (NiuSuperHelper.isNotEmpty(json)) {
			url = json.optString(COLUMN_URL);
			title = json.optString(COLUMN_TITLE);
			content = json.optString(COLUMN_CONTENT);
		}
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
