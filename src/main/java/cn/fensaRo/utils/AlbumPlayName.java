/*
 * Plain holder of six strings for an album play entry, filled through the full constructor or the
 * public fields; there are getters for every field except tp.
 */
package cn.fensaRo.utils;

public class AlbumPlayName {
    public String ad;
    public String cd;
    public String an;
    public String tp;
    public String cn;
    public String logo;

    /**
     * Leaves every field null.
     */
    public AlbumPlayName() {
    }

    public AlbumPlayName(String ad, String cd, String an, String tp, String cn, String logo) {
        this.ad = ad;
        this.cd = cd;
        this.an = an;
        this.tp = tp;
        this.cn = cn;
        this.logo = logo;
    }

    public String getAd() {
        return ad;
    }

    public String getAn() {
        return an;
    }

    public String getCd() {
        return cd;
    }

    public String getCn() {
        return cn;
    }

    public String getLogo() {
        return logo;
    }
}
