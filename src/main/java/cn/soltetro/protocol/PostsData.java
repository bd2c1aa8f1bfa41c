/*
 * One post row with its community, title, flags, modify time and reply count.
 */
package cn.soltetro.protocol;

public class PostsData {
    public String community_id;
    public boolean is_essence;
    public boolean is_offline;
    public boolean is_online;
    public boolean is_top;
    public String modify_time;
    public String post_title;
    public int reply_count;
}
