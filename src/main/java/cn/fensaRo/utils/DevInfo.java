/*
 * Serializable device description kept as strings: name, IP, port, MAC, property and version.
 */
package cn.fensaRo.utils;

import java.io.Serializable;

public class DevInfo implements Serializable {
    public String devIPString;
    public String devMacString;
    public String devNameString;
    public String devPortString;
    public String devPropertyString;
    public String devVersionString;
}
