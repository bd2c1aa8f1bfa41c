/*
 * Serializable community entry with id, name and is_gaged flag.
 */
package cn.soltetro.protocol;

public class PostsCommunityInfo implements java.io.Serializable {
    public String id;
    public boolean is_gaged;
    public String name;
}
