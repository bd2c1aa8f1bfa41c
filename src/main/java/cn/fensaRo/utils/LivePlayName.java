/*
 * Plain holder of five strings for a live play entry, filled by constructor or fields; only cnm
 * has a getter.
 */
package cn.fensaRo.utils;

public class LivePlayName {
    public String cid;
    public String tp;
    public String cnm;
    public String rtp;
    public String logo;

    public LivePlayName() {
    }

    public LivePlayName(String cid, String tp, String cnm, String rtp, String logo) {
        this.cid = cid;
        this.tp = tp;
        this.cnm = cnm;
        this.rtp = rtp;
        this.logo = logo;
    }

    public String getCnm() {
        return cnm;
    }
}
