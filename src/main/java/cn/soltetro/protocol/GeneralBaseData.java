/*
 * Common fields of every playable item, plus a global fastjson deserializer. For fields declared
 * as GeneralBaseData or ContentBaseData, it picks the concrete class from the JSON: the type
 * number indexes KINDS, and content objects are split by whether they have a background key.
 */
package cn.soltetro.protocol;

import java.lang.reflect.Type;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.JavaBeanDeserializer;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

public class GeneralBaseData implements java.io.Serializable {
    public String id;
    public String logo;
    public String name;
    public String steroPlayUrl;
    public int type;
    public String url;

    /**
     * Each index equals the type its subclass sets in its constructor, e.g. type 3 selects
     * ChaptersData; index 0 is never used for lookup.
     */
    private static final Class<?>[] KINDS = { GeneralBaseData.class, RadioData.class, AlbumData.class,
            ChaptersData.class, AodData.class, ProgramData.class, DjData.class, SharedData.class };
    private static boolean registered;

    /**
     * Runs once per process under the class lock; BaseListData and BasePage call it from their
     * static initializers.
     */
    static synchronized void register() {
        if (!registered) {
            ParserConfig config = ParserConfig.getGlobalInstance();
            final JavaBeanDeserializer plain = new JavaBeanDeserializer(config, GeneralBaseData.class);
            ObjectDeserializer kinds = new ObjectDeserializer() {
                @SuppressWarnings("unchecked")
                public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
                    // Parses the value generically first; anything but an object, such as null or
                    // an array, becomes null.
                    Object v = parser.parse();
                    if (!(v instanceof JSONObject)) {
                        return null;
                    }
                    JSONObject o = (JSONObject) v;
                    String text = o.toJSONString();
                    // Fields declared as ContentBaseData become Content or ContentGeneralBaseData.
                    if (type == ContentBaseData.class) {
                        return (T) JSON.parseObject(text, o.containsKey("background") ? Content.class : ContentGeneralBaseData.class);
                    }
                    int t = o.getIntValue("type");
                    // Types 1 to 7 map to a subclass; 0, negatives and values past the table fall
                    // back to the plain bean, so type 9 yields a GeneralBaseData with type 9.
                    if (t > 0 && t < KINDS.length) {
                        return (T) JSON.parseObject(text, KINDS[t]);
                    }
                    // Uses the bean deserializer built above, because parsing as GeneralBaseData
                    // through JSON would reach this deserializer again and recurse.
                    return (T) plain.deserialze(new DefaultJSONParser(text), GeneralBaseData.class, null);
                }

                public int getFastMatchToken() {
                    return JSONToken.LBRACE;
                }
            };
            config.putDeserializer(GeneralBaseData.class, kinds);
            config.putDeserializer(ContentBaseData.class, kinds);
            registered = true;
        }
    }
}
