/*
 * Fetches album details with the getAlbumDetails action and links every chapter back to its album
 * after parsing; results arrive as messages 200, 201 or 202.
 */
package cn.soltetro.protocol;

import java.util.ArrayList;

import com.alibaba.fastjson.JSONObject;

import android.app.Activity;
import android.os.Handler;

public class AlbumDetailsPage extends BasePage {
    public ArrayList<AlbumDetailsPageData> mData;

    public AlbumDetailsPage(String url, UploadAlbumData data, Handler h, Activity a, boolean cached) {
        super("getAlbumDetails", 20, h, a);
        // The cached body is parsed synchronously here, before any request, so mData can already
        // be filled when the constructor returns.
        if (cached) {
            readCache(data.getUploadString());
        }
    }

    public void refresh(UploadAlbumData data) {
        refresh(data.getUploadString());
    }

    protected void parse(JSONObject reply) {
        ArrayList<AlbumDetailsPageData> r = rows(reply, AlbumDetailsPageData.class);
        // Assumes every row has mData and every list item deserialized as ChaptersData (type 3);
        // otherwise the cast throws and the calling load or readCache catches it.
        for (AlbumDetailsPageData d : r) {
            for (GeneralBaseData g : d.mData.mList) {
                ((ChaptersData) g).album = d.mData.album;
            }
        }
        mData = r;
    }
}
