/*
 * Callbacks that a download list uses to report its edit state, select-all state, selected count
 * and deletions to its host.
 */
package InternetRadio.all;

public interface OnEditListener {
    void onDel();

    void setEditState(boolean isEdit);

    void setIsSelectAll(boolean isSelectAll);

    void setSelectCount(int count);
}
