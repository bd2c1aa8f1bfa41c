/*
 * Recommendation reply body holding its list of sections.
 */
package cn.soltetro.protocol;

import java.util.ArrayList;

public class RecommendTripleData {
    public ArrayList<RecomBaseData> dataList;
}
