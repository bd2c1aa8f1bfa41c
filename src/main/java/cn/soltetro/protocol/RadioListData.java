/*
 * Station list with no fields beyond the shared list.
 */
package cn.soltetro.protocol;

public class RadioListData extends BaseListData {
}
