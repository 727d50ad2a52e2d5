/*
 * Carries one role report from the game: role id, name and level, plus the server id and name. It
 * does no validation, and unset strings stay null.
 */
package weltatra.superniu.android.sdk.open;

/**
 * The game's role report.
 */
public class NiuSuperUpLoadData {
    private String roleId;
    private String roleName;
    /**
     * An int here, whereas the session keeps the player level as a String.
     */
    private int roleLevel;
    private String serverID;
    private String serverName;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
