/*
 * Mirrors the box's reported playback onto the phone's PlayManager. sync rebuilds a one-item list
 * from the PlayState name JSON (a live radio, a playback program or an album chapter). It plays
 * that list only when its id differs from the current item, then sends a play or pause state and
 * clears StereoManager's sync flag. syncBoxPosition forwards progress.
 */
package cn.soltetro.stereo;

import InternetRadio.all.lib.AnyRadioApplication;
import cn.fensaRo.utils.PlayState;
import cn.fensaRo.utils.Position;
import cn.soltetro.protocol.AlbumChaptersListData;
import cn.soltetro.protocol.AlbumData;
import cn.soltetro.protocol.BaseListData;
import cn.soltetro.protocol.ChaptersData;
import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.protocol.ProgramData;
import cn.soltetro.protocol.RadioData;
import cn.soltetro.protocol.RadioDetailsPageData;
import cn.soltetro.protocol.RadioListData;
import cn.soltetro.utils.PlayManager;

import org.json.JSONObject;

public class SyncBoxStatus {

    public void sync(PlayState state) {
        PlayManager pm = PlayManager.getInstance();
        BaseListData list = toList(state);
        GeneralBaseData cur = pm.getCurPlayData();
        // Compares the single item's id with the current one, so a matching id does not restart
        // playback.
        if (list != null && (cur == null || !list.mList.get(0).id.equals(cur.id)))
            pm.play(list, 0, AnyRadioApplication.mContext);
        // Status "play" maps to 4, and every other status maps to 8.
        pm.handlePlaybackEngineMessage(1000, 1, "play".equals(state.status) ? 4 : 8);
        // The sync flag is cleared on every call, even when the name could not be turned into a
        // list.
        StereoManager.getInstance(AnyRadioApplication.mContext).setSync(false);
    }

    public void syncBoxPosition(Position position) {
        PlayManager.getInstance().handlePlaybackEngineMessage(1001, position.curr, position.total);
    }

    /**
     * Returns null for a missing name or an unknown "tp". In that case sync plays nothing but
     * still sends the state.
     */
    private static BaseListData toList(PlayState state) {
        JSONObject n = state.name;
        if (n == null)
            return null;
        BaseListData list;
        GeneralBaseData item;
        // Used as the item for live playback, as the program's radio for playback, and unused for
        // chapters.
        RadioData radio = new RadioData();
        radio.id = n.optString("cid");
        radio.name = n.optString("cnm");
        radio.logo = n.optString("logo");
        switch (StereoUtils.turnUrlType(n)) {
        case 0:
            radio.url = state.url;
            list = new RadioListData();
            item = radio;
            break;
        case 1:
            RadioDetailsPageData days = new RadioDetailsPageData();
            days.radio = radio;
            ProgramData program = new ProgramData();
            program.id = n.optString("pid");
            program.name = n.optString("pbn");
            program.backDate = n.optString("pda");
            program.url = program.playback_url = state.url;
            program.radio = radio;
            list = days;
            item = program;
            break;
        case 2:
            AlbumChaptersListData chapters = new AlbumChaptersListData();
            chapters.album = new AlbumData();
            chapters.album.id = n.optString("ad");
            chapters.album.name = n.optString("an");
            ChaptersData chapter = new ChaptersData();
            chapter.id = n.optString("cd");
            chapter.name = n.optString("cn");
            chapter.url = n.optString("url");
            chapter.album = chapters.album;
            list = chapters;
            item = chapter;
            break;
        default:
            return null;
        }
        // Sets the logo on whichever item was built.
        item.logo = n.optString("logo");
        list.mList.add(item);
        return list;
    }
}
