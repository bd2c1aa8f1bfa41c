/*
 * Object under the more key of a community-list reply, holding an id.
 */
package cn.soltetro.protocol;

public class MoreData {
    public String id;
}
