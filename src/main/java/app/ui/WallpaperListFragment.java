/*
 * Shows a grid of wallpapers passed in through fragment arguments, and opens the full-screen
 * wallpaper activity for the one tapped. The list read in onCreate is handed to the adapter built
 * in onViewCreated. The adapter calls back into onIconClick with a position into that same list.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornetro.threediondark.R;
import com.lornetro.threediondark.WallpaperFullActivity;

import app.ui.list.OnIconClickListener;
import app.ui.list.WallpaperAdapter;
import app.wallpaper.WallpaperItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class WallpaperListFragment extends Fragment implements OnIconClickListener {

    @Override
    public void citrus() {}

    public ArrayList<WallpaperItem> wallpapers;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must hold a serialized wallpaper list under this key before the fragment is
        // created; without arguments this line throws.
        wallpapers = (ArrayList<WallpaperItem>) super.getArguments().getSerializable("WallpaperFrag_data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wall_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // Column count comes from an integer resource, so it can vary with the screen
        // configuration.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getActivity().getResources().getInteger(R.integer.column_count_wallpaper)));
        WallpaperAdapter wallpaperAdapter = new WallpaperAdapter(getActivity(), wallpapers);
        wallpaperAdapter.setListener(this);
        recyclerView.setAdapter(wallpaperAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onIconClick(int position) {
        // Stops pending loads in the shared image loader before the full-screen activity starts.
        ImageLoader.getInstance().stop();
        Intent in = new Intent(getActivity(), WallpaperFullActivity.class);
        in.putExtra("wallpaper_activity_data", wallpapers.get(position));
        startActivity(in);
    }
}
