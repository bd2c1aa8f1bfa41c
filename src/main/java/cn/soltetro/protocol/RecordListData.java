/*
 * Turns the current play item into a RecordItemBean.
 */
package cn.soltetro.protocol;

import java.io.File;

import InternetRadio.all.bean.RecordItemBean;

public class RecordListData extends BaseListData {
    public RecordItemBean getCurRecordItemBean() {
        GeneralBaseData d = getCurPlayData();
        if (d == null) {
            return null;
        }
        RecordItemBean b = new RecordItemBean();
        b.showName = new File(d.url).getName();
        // Text before the first underscore, or the whole name if it has none.
        b.chineseName = b.showName.split("_")[0];
        // A name like abc_12.30.45.mp3 gets an empty playbackPath, while abc.mp3 keeps the url.
        b.playbackPath = b.showName.matches(".+_\\d\\d\\.\\d\\d\\.\\d\\d\\.\\w+") ? "" : d.url;
        return b;
    }
}
