/*
 * Share targets; ThirdPartyCommen.share maps each one to its platform helper.
 */
package cn.soltetro.thirdparty;

public enum ShareMode {
    WECHATRINF, WECHAT, SINA, QQ, QQZONE, QQ_WB
}
