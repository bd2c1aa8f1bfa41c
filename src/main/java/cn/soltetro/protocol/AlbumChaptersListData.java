/*
 * Chapter list plus the album it belongs to, taken from album-details replies.
 */
package cn.soltetro.protocol;

public class AlbumChaptersListData extends BaseListData {
    public AlbumData album;
}
