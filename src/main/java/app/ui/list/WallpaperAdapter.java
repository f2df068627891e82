/*
 * RecyclerView adapter that shows wallpaper thumbnails, each with a title bar over it. Each bind
 * loads the item's thumbUrl through the shared ImageLoader and shows a progress bar while it
 * loads. Once the bitmap arrives, the title appears, the image fades in, and a Palette pass
 * colours the bar from the picture. Taps are passed on by position to an OnIconClickListener set
 * with setListener, which may be absent.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lornetro.threediondark.R;

import app.wallpaper.WallpaperItem;
import androidx.palette.graphics.Palette;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperHolder> {

    public Context context;

    /**
     * Held by reference, not copied; changes to it show only after the adapter is notified.
     */
    public final List<WallpaperItem> items;

    /**
     * Optional; while null, taps are ignored.
     */
    public OnIconClickListener listener;

    public WallpaperAdapter(Context context, List<WallpaperItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Caches the four child views looked up by id in one list item layout.
     */
    public static class WallpaperHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView image;
        public ProgressBar progressBar;
        public View bar;

        public WallpaperHolder(View itemView) {
            super(itemView);

            this.image = itemView.findViewById(R.id.wall_image);
            this.title = itemView.findViewById(R.id.wall_title);
            this.bar = itemView.findViewById(R.id.wall_bar);
            this.progressBar = itemView.findViewById(R.id.progress);

        }

    }

    @Override
    public WallpaperAdapter.WallpaperHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflates without attaching, since RecyclerView adds the view to the parent itself.
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_wall_list_item, parent, false);
        return new WallpaperHolder(v);
    }

    @Override
    public void onBindViewHolder(final WallpaperHolder holder, final int position) {

        // The listener captures the position passed to this bind call.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onIconClick(position);
            }

            public void citrus() {

            }
        });

        final WallpaperItem item = items.get(position);


        // The title and bar colour are filled in only when the thumbnail finishes loading; until
        // then, and on failure, the title is empty.
        holder.title.setText("");
        ImageLoader.getInstance().displayImage(item.thumbUrl, holder.image, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

                holder.progressBar.setVisibility(View.GONE);
                holder.title.setText(item.name);

                // Palette analyses the bitmap off the main thread and calls back later, so the bar
                // colour can appear after the title.
                Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {

                    @Override
                    public void onGenerated(Palette palette) {

                        Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
                        Palette.Swatch mutedSwatch = palette.getMutedSwatch();

                        int backgroundColor;

                        // Uses the vibrant swatch, then the muted one, then the theme colour if the
                        // bitmap gives neither.
                        if (vibrantSwatch != null) {
                            backgroundColor = vibrantSwatch.getRgb();
                        } else if (mutedSwatch != null) {
                            backgroundColor = mutedSwatch.getRgb();
                        } else
                            backgroundColor = context.getResources().getColor(R.color.theme);

                        holder.bar.setBackgroundColor(backgroundColor);
                        // An alpha of 150 out of 255 leaves the bar about 59% opaque, so the image
                        // shows through.
                        holder.bar.getBackground().setAlpha(150);

                    }

                    public void citrus() {

                    }

                });

                // Fades the image in over 500 ms once it is displayed.
                YoYo.with(Techniques.FadeIn)
                        .duration(500)
                        .playOn(holder.image);

            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // The spinner is visible only while a load is running; completion and failure both
                // hide it.
                holder.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                holder.progressBar.setVisibility(View.GONE);
                failReason.getType().name();
            }

            public void citrus() {

            }

        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(OnIconClickListener listener) {
        this.listener = listener;
    }

    public void citrus() {

    }

}
