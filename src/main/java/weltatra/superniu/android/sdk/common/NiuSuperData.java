/*
 * Holds the one process-wide session, created lazily by getInstance and read statically by the URL
 * builder, the logger and the AES helper. It groups the app settings, the logged-in user's details
 * and the last reported role and server. clearInstance swaps in a new object, so logging out drops
 * user, role and voucher state but keeps the app settings and log switches.
 */
package weltatra.superniu.android.sdk.common;

/**
 * The session: the game's app settings, the logged-in user and the role last reported.
 */
public class NiuSuperData {

    /**
     * Replaced, not reset, by clearInstance, so any caller still holding the old object keeps
     * seeing the old user's values.
     */
    private static NiuSuperData instance;

    private int appId;
    private String appKey;
    private String channel;
    private boolean debug;
    /**
     * Off by default, so the log utility writes nothing until this is set.
     */
    private boolean showLog;

    private String userId;
    private String userToken;
    private String nickname;
    private boolean idVerify;
    private int userage;

    private String playerId;
    private String playerName;
    private String playerLevel;
    private String servId;
    private String servName;

    private boolean showVoucher;
    /**
     * Not copied by clearInstance, so after a logout it returns to true and showVoucher returns to
     * false.
     */
    private boolean openVoucher = true;

    public static NiuSuperData getInstance() {
        if (instance == null) {
            instance = new NiuSuperData();
        }
        return instance;
    }

    /**
     * Drops the login: a fresh session that keeps only the app settings and the log switches.
     */
    public static void clearInstance() {
        // Going through getInstance means clearing works even before any session exists: it first
        // creates an empty one to copy zeros and nulls from.
        NiuSuperData old = getInstance();
        // A brand-new object, so every field not copied below falls back to its declared default.
        instance = new NiuSuperData();
        // Only these five fields carry over; a new app-level field must be copied here as well, or
        // a logout will wipe it.
        instance.appId = old.appId;
        instance.appKey = old.appKey;
        instance.channel = old.channel;
        instance.debug = old.debug;
        instance.showLog = old.showLog;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isShowLog() {
        return showLog;
    }

    public void setShowLog(boolean showLog) {
        this.showLog = showLog;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setIdVerify(boolean idVerify) {
        this.idVerify = idVerify;
    }

    public void setUserage(int userage) {
        this.userage = userage;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerLevel() {
        return playerLevel;
    }

    public void setPlayerLevel(String playerLevel) {
        this.playerLevel = playerLevel;
    }

    public String getServId() {
        return servId;
    }

    public void setServId(String servId) {
        this.servId = servId;
    }

    public String getServName() {
        return servName;
    }

    public void setServName(String servName) {
        this.servName = servName;
    }

    public boolean isShowVoucher() {
        return showVoucher;
    }

    public void setShowVoucher(boolean showVoucher) {
        this.showVoucher = showVoucher;
    }

    public boolean isOpenVoucher() {
        return openVoucher;
    }

    public void setOpenVoucher(boolean openVoucher) {
        this.openVoucher = openVoucher;
    }
}
