/*
 * Home screen fragment. It colours two cards light or dark from the result of
 * ThemeManager.applySavedTheme. It also wires the second card to open the app_mywallapp URI with a
 * VIEW intent, first logging a tracker event when usage tracking is enabled. On start it posts a
 * runnable that shows two rows half a second later and plays a one-second DropOut animation on
 * each. Stop and destroy remove that runnable from the same Handler, so it cannot fire once the
 * fragment has stopped.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.theme.core.AppInitializer;
import app.theme.core.AppInitializer.Category;
import app.theme.ThemeManager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lornetro.threediondark.R;

public class HomeFragment extends BaseThemedFragment {
    /**
     * Created anew in each onStart and null before the first start, which is why onStop and
     * onDestroy check it before removing callbacks.
     */
    public Handler handler = null;
    public Runnable dropInRunnable = null;

    @Override
    public void citrus() {
    }

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        View welcomeCard = getActivity().findViewById(R.id.card_back);
        View rateCard = getActivity().findViewById(R.id.card_back1);
        // Only a return value of 0 gives the light card colour; any other value, for example 1,
        // gives the dark colour to both cards.
        if (ThemeManager.applySavedTheme(getActivity()) == 0) {
            welcomeCard.setBackgroundColor(getResources().getColor(R.color.cardview_light_background));
            rateCard.setBackgroundColor(getResources().getColor(R.color.cardview_light_background));
        } else {
            welcomeCard.setBackgroundColor(getResources().getColor(R.color.cardview_dark_background));
            rateCard.setBackgroundColor(getResources().getColor(R.color.cardview_dark_background));
        }
        rateCard.setOnClickListener(new View.OnClickListener() {
            public void citrus() {
            }

            public void onClick(View v) {
                // The preferences were set in onAttach, which runs before any click on this view
                // can arrive, so the getter is non-null here.
                if (HomeFragment.this.getThemeManager().isUsageEnabled()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("button_press", "rate_review");
                    bundle.putString("screen", "HomeFrag");
                    AppInitializer.getInstance().getTracker(Category.APP).logEvent("button_press", bundle);
                }
                Intent data = new Intent("android.intent.action.VIEW").setData(Uri.parse(HomeFragment.this.getString(R.string.app_mywallapp)));
                // With no activity able to handle the VIEW intent, startActivity throws
                // ActivityNotFoundException; the catch turns that into a short toast instead of a
                // crash.
                try {
                    HomeFragment.this.startActivity(data);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(HomeFragment.this.getActivity(), "Cannot Find Play Store to open", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
    }

    public void onDestroy() {
        super.onDestroy();
        // This repeats the removal done in onStop. Removing a runnable that is no longer queued
        // has no effect.
        if (this.handler != null) {
            this.handler.removeCallbacks(this.dropInRunnable);
        }
    }

    public void onStart() {
        super.onStart();
        // Each start gets a fresh Handler and runnable; the previous runnable was already removed
        // in onStop, so no older post can still fire.
        this.handler = new Handler();
        this.dropInRunnable = new Runnable() {
            public void citrus() {
            }

            public void run() {
                // The rows are looked up through the activity when the runnable fires, not when it
                // is posted.
                View row1 = HomeFragment.this.getActivity().findViewById(R.id.row1);
                View row2 = HomeFragment.this.getActivity().findViewById(R.id.row2);
                row1.setVisibility(View.VISIBLE);
                row2.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.DropOut).duration(1000).playOn(row1);
                YoYo.with(Techniques.DropOut).duration(1000).playOn(row2);
            }
        };
        // The rows become visible and start animating 500 ms after the fragment starts.
        this.handler.postDelayed(this.dropInRunnable, 500);
    }

    public void onStop() {
        super.onStop();
        if (this.handler != null) {
            this.handler.removeCallbacks(this.dropInRunnable);
        }
    }
}
