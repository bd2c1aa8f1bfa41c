/*
 * One row of an album-details reply, wrapping the album's chapter list.
 */
package cn.soltetro.protocol;

public class AlbumDetailsPageData {
    public AlbumChaptersListData mData;
}
