/*
 * Background image URL and action list for a recommended content item.
 */
package cn.soltetro.protocol;

import java.util.ArrayList;

public class BackgroundData {
    public ArrayList<ActionData> actionList;
    public String pic_url;
}
