/*
 * Wrapper holding the root View built for one recommendation section.
 */
package InternetRadio.all.layout;

import android.view.View;

public class BaseLayout {
    public View mView;
}
