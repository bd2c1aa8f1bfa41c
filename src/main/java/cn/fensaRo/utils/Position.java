/*
 * Pair of ints holding a current value and a total.
 */
package cn.fensaRo.utils;

public class Position {
    public int curr;
    public int total;
}
