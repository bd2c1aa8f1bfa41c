/*
 * Plain holder of seven public strings, with getters only for cnm and pda.
 */
package cn.fensaRo.utils;

public class BackPlayName {
    public String cid;
    public String tp;
    public String cnm;
    public String pid;
    public String pda;
    public String pbn;
    public String logo;

    public String getCnm() {
        return cnm;
    }

    public String getPda() {
        return pda;
    }
}
