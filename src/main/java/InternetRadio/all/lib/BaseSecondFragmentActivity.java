/*
 * Subclass of BaseFragmentActivity that adds nothing of its own.
 */
package InternetRadio.all.lib;

public class BaseSecondFragmentActivity extends BaseFragmentActivity {
}
