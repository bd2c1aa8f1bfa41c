/*
 * Content item with a background, chosen when the JSON has a background key.
 */
package cn.soltetro.protocol;

public class Content extends ContentBaseData {
    public BackgroundData background;

    /**
     * Type of the first action's item, or 0 when there is no background or no action.
     */
    public int getActionType() {
        return background == null || background.actionList == null || background.actionList.isEmpty()
                ? 0 : background.actionList.get(0).iData.type;
    }
}
