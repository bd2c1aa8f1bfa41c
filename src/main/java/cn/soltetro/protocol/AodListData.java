/*
 * Builds a playable audio list from a directory listing.
 */
package cn.soltetro.protocol;

import java.util.ArrayList;

import cn.soltetro.utils.FileUtils;

public class AodListData extends BaseListData {
    public String programName;
    public static AodListData convertListData(ArrayList<FileUtils.FileData> fileList) {
        AodListData list = new AodListData();
        for (FileUtils.FileData f : fileList) {
            // Entries flagged isPath or isBackPath are skipped; every other file becomes an
            // AodData named after it.
            if (!f.isPath && !f.isBackPath) {
                AodData d = new AodData();
                d.name = f.fileName;
                d.url = f.filePath;
                list.mList.add(d);
                // Set again for each added file, so programName ends as the parent folder of the
                // last one and stays null if none was added.
                list.programName = new java.io.File(f.filePath).getParentFile().getName();
            }
        }
        return list;
    }
}
