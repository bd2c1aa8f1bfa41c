/*
 * Share item of type 7 with title, subtitle and target.
 */
package cn.soltetro.protocol;

public class SharedData extends GeneralBaseData {
    public String shareto;
    public String subtitle;
    public String title;

    public SharedData() {
        type = 7;
    }
}
