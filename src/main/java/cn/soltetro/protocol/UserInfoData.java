/*
 * User row with id, nickname and chat room credentials.
 */
package cn.soltetro.protocol;

public class UserInfoData {
    public String id;
    public String nickname;
    public String chatroom_password;
    public String chatroom_username;
}
