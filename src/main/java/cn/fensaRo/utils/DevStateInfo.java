/*
 * Device status snapshot; every value, from battery to wifi, is kept as a string.
 */
package cn.fensaRo.utils;

public class DevStateInfo {
    public String adapter;
    public String aux;
    public String battery;
    public String mute;
    public String sd;
    public String sleepMode;
    public String vol;
    public String wifi;
}
