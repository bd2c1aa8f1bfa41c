/*
 * Carries the album id that PraiseManager uses as its preference key.
 */
package cn.soltetro.utils;

public class PraiseData {
    public String albumID;
}
