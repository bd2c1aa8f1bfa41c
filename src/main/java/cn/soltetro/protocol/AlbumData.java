/*
 * Album item of type 2, with its DJ, introduction and linked communities; the type matches its
 * slot in the deserializer's table.
 */
package cn.soltetro.protocol;

import java.util.ArrayList;

public class AlbumData extends GeneralBaseData {
    public ArrayList<PostsCommunityInfo> communityInfoList;
    public DjData dj;
    public String introduction;
    public String share_play_url;
    public String sort_by;

    public AlbumData() {
        type = 2;
    }

    public String getAlbumCommunityID() {
        // Returns the first linked community's id, or null when the list is missing or empty.
        return communityInfoList == null || communityInfoList.isEmpty() ? null : communityInfoList.get(0).id;
    }

    public DjData getAlbumDJData() {
        return dj;
    }
}
