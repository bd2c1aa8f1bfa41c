/*
 * Audio item of type 4 whose url may name a local file.
 */
package cn.soltetro.protocol;

import cn.soltetro.utils.CommUtils;

public class AodData extends GeneralBaseData {
    public AodData() {
        type = 4;
    }

    public boolean isLocalFile() {
        return CommUtils.isLocalFile(url);
    }
}
