/*
 * Holds two version strings in public fields, named like the speaker's GET_DEVICE_VERSION answer
 * keys.
 */
package cn.fensaRo.utils;

public class VersionInfo {
    public String mainVersion;
    public String mcuVersion;
}
