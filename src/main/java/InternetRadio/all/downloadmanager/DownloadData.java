/*
 * One download job: source url, file name and folder under the download path.
 */
package InternetRadio.all.downloadmanager;

public class DownloadData {
    public String url;
    public String fileName;
    public String saveFloder;
}
