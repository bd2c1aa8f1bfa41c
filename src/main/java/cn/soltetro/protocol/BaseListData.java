/*
 * Serializable list of GeneralBaseData items with a current play position.
 */
package cn.soltetro.protocol;

import java.util.ArrayList;

public class BaseListData implements java.io.Serializable {
    static {
        // Installs the type-dispatching deserializer before any subclass is parsed.
        GeneralBaseData.register();
    }
    public ArrayList<GeneralBaseData> mList = new ArrayList<GeneralBaseData>();
    public int playIndex;

    /**
     * Returns null for any out-of-range index, negatives included.
     */
    public GeneralBaseData getCurPlayData() {
        return playIndex >= 0 && playIndex < mList.size() ? mList.get(playIndex) : null;
    }
}
