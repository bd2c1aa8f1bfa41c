/*
 * Reports the order state, which is always 0 here.
 */
package cn.soltetro.utils;

public class SolteTroConfig {
    public static int getOrderState() {
        return 0;
    }
}
