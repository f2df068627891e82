/*
 * RecyclerView adapter that shows icon drawables by resource id, sizes each one by screen density,
 * and plays a bounce-in animation the first time a position is shown. Callers fill the list
 * through replaceItems. Taps reach an optional OnIconClickListener with the position from bind
 * time.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lornetro.threediondark.R;

import app.icons.pack.IconItem;
import app.theme.DensityHelper;
import app.theme.DimensionUtils;

import java.util.ArrayList;

public class IconsAdapter extends RecyclerView.Adapter<IconsAdapter.IconViewHolder> {

    public void citrus() {}

    public Context context;
    /**
     * Highest position animated so far; -1 means none, so position 0 animates on its first bind.
     */
    public int lastAnimatedPosition = -1;
    public OnIconClickListener listener;
    /**
     * Working values reset on every bind; they hold the icon size in dp for the row bound last.
     */
    public int iconWidth, iconHeight;

    public final ArrayList<IconItem> items;

    public IconsAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public static class IconViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;

        public IconViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.launcher_icon);
        }

    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_icons_list_item, parent, false);
        return new IconViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final IconViewHolder holder, final int position) {
        // A new listener is set on each bind and keeps the position from that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            public void citrus() {}

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onIconClick(position);
                }
            }
        });
        holder.iconView.setImageResource(items.get(position).getIconId());
        iconWidth = 96;
        iconHeight = 96;
        String densityBucket = DensityHelper.getDensityBucket(context);
        // xhdpi and hdpi get 72 dp; every other density keeps 96 dp. Each bucket then gets the
        // size and the bounce animation.
        switch (densityBucket) {
            case "xxhdpi":
                iconWidth = 96;
                iconHeight = 96;
                break;
            case "xhdpi":
                iconWidth = 72;
                iconHeight = 72;
                break;
            case "hdpi":
                iconWidth = 72;
                iconHeight = 72;
                break;
            default:
                break;
        }
        // The dp sizes are converted to pixels before they are set as the icon's layout width and
        // height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                DimensionUtils.dpToPx(context, iconWidth),  //width of the icon
                DimensionUtils.dpToPx(context, iconHeight));  //height of the icon
        holder.iconView.setLayoutParams(params);
        animateBounceIn(holder.iconView, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(OnIconClickListener listener) {
        this.listener = listener;
    }

    /**
     * lastAnimatedPosition is not reset here, so after a replace only positions beyond the
     * previous maximum animate.
     */
    public void replaceItems(ArrayList<IconItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Animates only positions greater than any animated before, so scrolling back does not replay
     * it. After rows 0 to 11 have shown, rebinding row 5 plays nothing.
     */
    public final void animateBounceIn(View iconView, int position) {
        if (position > lastAnimatedPosition) {
            YoYo.with(Techniques.BounceInUp)
                    .duration(1000)
                    .playOn(iconView);
            lastAnimatedPosition = position;
        }
    }
}
