/*
 * Chapter item of type 3; album is filled after parsing by AlbumDetailsPage.
 */
package cn.soltetro.protocol;

public class ChaptersData extends GeneralBaseData {
    public AlbumData album;
    public String share_play_url;

    public ChaptersData() {
        type = 3;
    }
}
