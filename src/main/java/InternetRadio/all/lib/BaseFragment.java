/*
 * Fragment subclass that adds nothing, kept as a common base.
 */
package InternetRadio.all.lib;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
