/*
 * Inflates the loading layout with the container's layout params but without attaching it, because
 * the fragment manager adds the returned view itself.
 */
package app.wallpaper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lornetro.threediondark.R;

/**
 * Spinner shown while the icon lists are still loading.
 */
public class LoadingFragment extends Fragment {

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_loading, viewGroup, false);
    }
}
