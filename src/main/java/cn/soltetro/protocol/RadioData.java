/*
 * Station item of type 1 with chat room fields.
 */
package cn.soltetro.protocol;

public class RadioData extends GeneralBaseData {
    public String chat_room_enable;
    public String chat_room_id;
    public String share_play_url;

    public RadioData() {
        type = 1;
    }

    @Override
    public boolean equals(Object o) {
        // Stations are equal by id alone, two null ids included; hashCode agrees by hashing id or
        // returning 0.
        return o instanceof RadioData && java.util.Objects.equals(id, ((RadioData) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
