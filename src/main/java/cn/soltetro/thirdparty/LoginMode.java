/*
 * Third-party accounts that ThirdPartyCommen.login can sign in with.
 */
package cn.soltetro.thirdparty;

public enum LoginMode {
    QQ, WECHAT, SINA
}
