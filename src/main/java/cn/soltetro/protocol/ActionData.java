/*
 * Serializable wrapper around one GeneralBaseData, deserialized by its type field.
 */
package cn.soltetro.protocol;

public class ActionData implements java.io.Serializable {
    public GeneralBaseData iData;
}
