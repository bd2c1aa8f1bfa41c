/*
 * Flattens a radio or an album into one collection record. Id, url and logo are each copied into
 * two field names, so either naming finds them. Albums also record their newest chapter.
 */
package InternetRadio.all.bean;

import cn.soltetro.protocol.AlbumChaptersListData;
import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.protocol.RadioData;

public class CollectionBean {
    public String ChannelAddress;
    public String ChannelEnName;
    public String ChannelID;
    public String ChannelName;
    public String RadioLogo;
    public String index;
    public String logo;
    public String newest_chap_id;
    public String newest_chap_name;
    public String newest_chap_time;
    public String rid;
    public String rtp;
    public String sn;
    public String url;

    /**
     * Shared by both converters; rtp marks the source as "radio" or "album", and every field not
     * set here stays null.
     */
    private static CollectionBean of(String rtp, GeneralBaseData d) {
        CollectionBean b = new CollectionBean();
        b.rtp = rtp;
        b.rid = b.ChannelID = d.id;
        b.ChannelName = d.name;
        b.url = b.ChannelAddress = d.url;
        b.logo = b.RadioLogo = d.logo;
        return b;
    }

    public static CollectionBean convertRadio2CollectionBean(RadioData radio) {
        return of("radio", radio);
    }

    public static CollectionBean convertAlbum2CollectionBean(AlbumChaptersListData list) {
        CollectionBean b = of("album", list.album);
        // An empty or null chapter list leaves newest_chap_id and newest_chap_name null.
        if (list.mList != null && list.mList.size() > 0) {
            // an "asc" album lists its newest chapter last
            GeneralBaseData newest = list.mList.get("asc".equals(list.album.sort_by) ? list.mList.size() - 1 : 0);
            b.newest_chap_id = newest.id;
            b.newest_chap_name = newest.name;
        }
        return b;
    }
}
