/*
 * Content item wrapping one type-dispatched data object, used when there is no background.
 */
package cn.soltetro.protocol;

public class ContentGeneralBaseData extends ContentBaseData {
    public GeneralBaseData data;
}
