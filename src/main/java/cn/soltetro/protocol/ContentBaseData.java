/*
 * Base for recommendation content; the deserializer picks its concrete subclass.
 */
package cn.soltetro.protocol;

public class ContentBaseData {
    public String title;

    public String getTitle() {
        return title;
    }
}
