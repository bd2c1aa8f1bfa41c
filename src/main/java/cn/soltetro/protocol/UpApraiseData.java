/*
 * Builds the appraise query as ari=…&aro=…&arv=…, with the values encoded.
 */
package cn.soltetro.protocol;

public class UpApraiseData {
    public String ari;
    public String aro;
    public String arv;

    public String getUploadString() {
        return BasePage.param("ari", ari, "aro", aro, "arv", arv);
    }
}
