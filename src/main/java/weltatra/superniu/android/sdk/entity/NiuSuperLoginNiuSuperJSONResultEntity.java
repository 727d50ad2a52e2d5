/*
 * Holds the user profile and credentials returned by a login request and converts them to and from
 * org.json objects. Both parsing constructors go through fromJSON. It lets the base class read its
 * own keys first, then copies each field from the key named by the matching COLUMN_ constant.
 * toJSON mirrors this by starting from the base class output and adding the same keys. Flag, time
 * and age values are kept as received and are interpreted only by the getters that need them.
 */
package weltatra.superniu.android.sdk.entity;

import weltatra.superniu.android.sdk.helper.NiuSuperHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录请求返回信息
 */
public class NiuSuperLoginNiuSuperJSONResultEntity extends NiuSuperJSONResultEntity {
	//姓名
	public static final String COLUMN_NICKNAME = "nickname";
	//头像
	public static final String COLUMN_AVATARURL = "avatarurl";
	//密钥
	public static final String COLUMN_LOGINKEY = "loginkey";
	//  0 表示没有提示框 1 表示有提示框
	public static final String COLUMN_CLEARPASSWORDFLG = "clearPasswordFlg";
	//登录类型 2微信 1 手机登录 3 超级牛牛 5 帐号密码 。。。
	public static final String COLUMN_LOGINTYPE = "logintype";
	/**
	 * Each COLUMN_ constant is the key that both fromJSON reads and toJSON writes, so renaming one
	 * changes the format in both directions.
	 */
	public static final String COLUMN_TOKEN = "token";
	public static final String COLUMN_USERID = "userid";
	public static final String COLUMN_USERCODE = "usercode";
	public static final String COLUMN_USERDESC = "userdesc";
	public static final String COLUMN_VERIFY = "verify";
	public static final String COLUMN_UPDATETIME = "updatetime";
	//0表示用户未删除，1说明用户已经被删除了，
	public static final String COLUMN_ISDELETE = "isdelete";
	//自动分配
	public static final String COLUMN_ISAUTOASSIGN = "isAutoAssign";

	// 手机号
	public static final String COLUMN_MOBILE = "mobile";
	// 登錄名
	public static final String COLUMN_LOGIN = "login_name";
	// 0表示用户没有设置过密码，1表示有设置过密码。
	public static final String COLUMN_ISPWD = "ispwd";
	//密码
	public static final String COLUMN_PASSWORD = "password";
	//0表示修改过密码，1表示未修改过密码
	public static final String COLUMN_FLAGUPDATEPASSWORD = "flag_updatepassword";
	//0表示未修改过邮箱，1表示修改过，
	public static final String COLUMN_FLAGUPDATEEMAIL = "flag_updateemail";
	//0表示没有验证过身份证，1表示已验证
	public static final String COLUMN_ISVERIFY = "isidverify";
	// 年龄
	public static final String COLUMN_AGE = "age";

	/**
	 * Fields are filled only by fromJSON or their setters; after the no-argument constructor the
	 * String fields stay null, updatetime is 0 and userAge is "0".
	 */
	private String userId;
	private String userDesc;
	private String token;
	private String nickName;
	private String avatarurl;
	private String loginKey;
	//如果是3，就是超级牛牛授权登录
	private String loginType;
	private String verify;
	private String usercode;

	private String clearPasswordFlg;
	//用户最后一次的更新时间戳
	private long updatetime;
	//0表示用户未删除，1说明用户已经被删除了，
	private String isdelete;
	//超级牛牛登陆是否自动帮助用户生成账号，1是0否
	private String isAutoAssign;

	private String mobile;
	private String loginname;
	private String ispwd;
	private String password;
	private String flag_updatePassword;
	private String flag_updateEmail;
	private String isverify;

	/**
	 * Kept as text and converted only in getUserAge; fromJSON replaces this default with "" when
	 * the age key is absent, because optString returns "" for a missing key.
	 */
	private String userAge = "0";

	public NiuSuperLoginNiuSuperJSONResultEntity() {
		super();
	}

	/**
	 * A malformed string, or any exception thrown while parsing, is caught and printed, so the
	 * object is still created with its default field values.
	 */
	public NiuSuperLoginNiuSuperJSONResultEntity(String json) {
		try {
			fromJSON(new JSONObject(json));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the String constructor, nothing is caught here, so any exception from fromJSON
	 * reaches the caller.
	 */
	public NiuSuperLoginNiuSuperJSONResultEntity(JSONObject json) {
		fromJSON(json);
	}

	@Override
	public JSONObject toJSON() {
		// Starting from the base class object keeps its keys in the output; a key added below
		// overwrites a base key of the same name.
		JSONObject result = super.toJSON();
		try {
			// org.json removes a key when put is given a null value, so fields that were never
			// loaded or set are left out of the result rather than written as null.
			result.put(COLUMN_USERID, userId);
			result.put(COLUMN_USERCODE, usercode);
			result.put(COLUMN_USERDESC, userDesc);
			result.put(COLUMN_TOKEN, token);
			result.put(COLUMN_NICKNAME, nickName);
			result.put(COLUMN_AVATARURL, avatarurl);
			result.put(COLUMN_LOGINKEY, loginKey);
			result.put(COLUMN_LOGINTYPE, loginType);
			result.put(COLUMN_CLEARPASSWORDFLG, clearPasswordFlg);
			result.put(COLUMN_VERIFY, verify);

			result.put(COLUMN_ISPWD, ispwd);
			result.put(COLUMN_MOBILE, mobile);
			result.put(COLUMN_LOGIN, loginname);
			// updatetime goes out as a number, while every other value here is a string.
			result.put(COLUMN_UPDATETIME, updatetime);
			result.put(COLUMN_ISDELETE, isdelete);
			result.put(COLUMN_ISAUTOASSIGN, isAutoAssign);
			result.put(COLUMN_PASSWORD, password);
			result.put(COLUMN_FLAGUPDATEPASSWORD, flag_updatePassword);
			result.put(COLUMN_FLAGUPDATEEMAIL, flag_updateEmail);
			result.put(COLUMN_ISVERIFY, isverify);
			result.put(COLUMN_AGE, userAge);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void fromJSON(JSONObject json) {
		// The base class reads the object before the emptiness check below, so its fields are
		// loaded even when this class's fields are skipped.
		super.fromJSON(json);
		// When the helper treats the object as empty, every field below keeps its previous value
		// instead of being cleared.
		if (NiuSuperHelper.isNotEmpty(json)) {
			// optString yields "" for a missing key and the text form of a non-string value, so
			// the number 1001 under userid becomes "1001".
			userId = json.optString(COLUMN_USERID);
			usercode = json.optString(COLUMN_USERCODE);
			userDesc = json.optString(COLUMN_USERDESC);
			token = json.optString(COLUMN_TOKEN);
			nickName = json.optString(COLUMN_NICKNAME);
			avatarurl = json.optString(COLUMN_AVATARURL);
			loginKey = json.optString(COLUMN_LOGINKEY);
			loginType = json.optString(COLUMN_LOGINTYPE);
			clearPasswordFlg = json.optString(COLUMN_CLEARPASSWORDFLG);
			verify = json.optString(COLUMN_VERIFY);

			ispwd = json.optString(COLUMN_ISPWD);
			mobile = json.optString(COLUMN_MOBILE);
			loginname = json.optString(COLUMN_LOGIN);
			// optLong yields 0 when the key is missing or its value cannot be read as a number;
			// for example, "abc" gives 0.
			updatetime = json.optLong(COLUMN_UPDATETIME);
			isdelete = json.optString(COLUMN_ISDELETE);
			isAutoAssign = json.optString(COLUMN_ISAUTOASSIGN);

			password = json.optString(COLUMN_PASSWORD);
			flag_updatePassword = json.optString(COLUMN_FLAGUPDATEPASSWORD);
			flag_updateEmail = json.optString(COLUMN_FLAGUPDATEEMAIL);

			isverify = json.optString(COLUMN_ISVERIFY);
			userAge = json.optString(COLUMN_AGE);
		}
	}


	@Override
	public boolean isSuccess() {
		// Only a result of exactly 1 counts as success; 0, negative numbers and every other code
		// are failures.
		return getResult() == 1;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserDesc() {
		return userDesc;
	}

	public void setUserDesc(String userDesc) {
		this.userDesc = userDesc;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatarurl() {
		return avatarurl;
	}

	public void setAvatarurl(String avatarurl) {
		this.avatarurl = avatarurl;
	}

	public String getLoginKey() {
		return loginKey;
	}

	public void setLoginKey(String loginKey) {
		this.loginKey = loginKey;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getVerify() {
		return verify;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}

	public String getUsercode() {
		return usercode;
	}

	public String getClearPasswordFlg() {
		return clearPasswordFlg;
	}

	public void setClearPasswordFlg(String clearPasswordFlg) {
		this.clearPasswordFlg = clearPasswordFlg;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}

	@Override
	public String toString() {
		// The text is built through toJSON, so it includes every non-null field, including token
		// and password.
		return toJSON().toString();
	}

	public long getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}

	public String getIsdelete() {
		return isdelete;
	}

	public void setIsdelete(String isdelete) {
		this.isdelete = isdelete;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getIsAutoAssign() {
		return isAutoAssign;
	}

	public void setIsAutoAssign(String isAutoAssign) {
		this.isAutoAssign = isAutoAssign;
	}


	public String getFlag_updatePassword() {
		return flag_updatePassword;
	}

	public void setFlag_updatePassword(String flag_updatePassword) {
		this.flag_updatePassword = flag_updatePassword;
	}

	public String getFlag_updateEmail() {
		return flag_updateEmail;
	}

	public void setFlag_updateEmail(String flag_updateEmail) {
		this.flag_updateEmail = flag_updateEmail;
	}

	public String getIspwd() {
		return ispwd;
	}

	public void setIspwd(String ispwd) {
		this.ispwd = ispwd;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public boolean isVerify() {
		// Only the exact string "1" gives true; "0", "", null and other text such as "true" all
		// give false.
		if ("1".equals(isverify)) {
			return true;
		}
		return false;
	}

	public void setIsverify(String isverify) {
		this.isverify = isverify;
	}

	public int getUserAge() {
		// "25" gives 25. Null, empty or non-numeric text such as "abc" gives 0, because any parse
		// failure is swallowed and age keeps its initial 0.
		if (NiuSuperHelper.isNotNull(userAge) && NiuSuperHelper.isNotEmpty(userAge)) {
			int age = 0;
			try {
				age = Integer.parseInt(userAge);
			} catch (Exception w) {
			}
			return age;
		}
		return 0;
	}
}
