/*
 * Holds rtp and encodes it as the request's only parameter.
 */
package cn.soltetro.protocol;

public class UpRecommendTripleData {
    public String rtp;

    public String getUploadString() {
        return BasePage.param("rtp", rtp);
    }
}
