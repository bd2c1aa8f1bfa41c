/*
 * Builds post parameters; rid and rtp come from baseData and are both empty when it is null, and a
 * type of 3 becomes "3".
 */
package cn.soltetro.protocol;

public class UpSendPostData {
    public GeneralBaseData baseData;
    public String content;
    public String mid;
    public String ptt;

    public String getUploadString() {
        return BasePage.param("mid", mid, "ptt", ptt, "content", content, "rid", baseData == null ? "" : baseData.id,
                "rtp", baseData == null ? "" : "" + baseData.type);
    }
}
