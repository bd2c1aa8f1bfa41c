/*
 * One recommendation section: a title and its content items.
 */
package cn.soltetro.protocol;

import java.util.ArrayList;

public class RecomBaseData {
    public String title;
    public ArrayList<ContentBaseData> contentList;
}
