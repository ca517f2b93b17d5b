// Stand-in for the reward SDK (com.bytedance.pangrowth.reward, outside code): the account that the
// host reports to it (a plain Java bean, as its callers set it).
package com.bytedance.pangrowth.reward;

public class PangrowthAccount {
    private boolean login;
    private String userId;
    private String guestId;
    private String nickName;
    private String avatarUrl;

    public boolean isLogin() { return login; }
    public void setLogin(boolean login) { this.login = login; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getGuestId() { return guestId; }
    public void setGuestId(String guestId) { this.guestId = guestId; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
}
