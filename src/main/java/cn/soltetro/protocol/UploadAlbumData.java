/*
 * Query parameters for album details, always in the order amd, tid, pno, cst, csb.
 */
package cn.soltetro.protocol;

public class UploadAlbumData {
    public String amd;
    public String csb;
    public String cst;
    public String pno;
    public String tid;

    public String getUploadString() {
        return BasePage.param("amd", amd, "tid", tid, "pno", pno, "cst", cst, "csb", csb);
    }
}
