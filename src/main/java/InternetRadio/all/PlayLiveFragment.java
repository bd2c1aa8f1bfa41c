/*
 * Live-play page made of a single launcher icon that spins while PlayManager reports a playing
 * state and stops otherwise.
 */
package InternetRadio.all;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import InternetRadio.all.lib.BaseFragment;
import cn.soltetro.utils.PlayManager;

public class PlayLiveFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView v = new ImageView(getActivity());
        v.setImageResource(R.drawable.ic_launcher);
        return v;
    }

    public void playAnimation() {
        View v = getView();
        // An existing animation is kept rather than restarted, so repeated refresh calls do not
        // reset the spin.
        if (v != null && v.getAnimation() == null) {
            // One full turn about the view's center every 3000 ms, repeated indefinitely.
            RotateAnimation a = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            a.setDuration(3000);
            a.setRepeatCount(Animation.INFINITE);
            v.startAnimation(a);
        }
    }

    public void stopAnimation() {
        // Does nothing before the view exists.
        if (getView() != null) {
            getView().clearAnimation();
        }
    }

    public void refresh() {
        if (PlayManager.isPlaying(PlayManager.getInstance().getPlayState())) {
            playAnimation();
        } else {
            stopAnimation();
        }
    }

    public void restart() {
        // Clearing first makes refresh start a fresh spin from 0 degrees when playback is still
        // on.
        stopAnimation();
        refresh();
    }
}
