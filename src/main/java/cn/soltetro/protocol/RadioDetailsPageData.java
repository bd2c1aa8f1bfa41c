/*
 * Program list for one station.
 */
package cn.soltetro.protocol;

import cn.soltetro.utils.CommUtils;

public class RadioDetailsPageData extends BaseListData {
    public RadioData radio;

    /**
     * Returns the first program with backDate "0" whose start and end enclose now, or -1; every
     * item must be a ProgramData.
     */
    public int getCurProgramIndex() {
        for (int i = 0; i < mList.size(); i++) {
            ProgramData p = (ProgramData) mList.get(i);
            if ("0".equals(p.backDate) && CommUtils.isCurrentTimeBetween(p.start_time, p.end_time)) {
                return i;
            }
        }
        return -1;
    }
}
