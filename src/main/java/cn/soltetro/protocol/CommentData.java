/*
 * One comment row; only the nickname is mapped from the reply.
 */
package cn.soltetro.protocol;

public class CommentData {
    public String nickname;
}
