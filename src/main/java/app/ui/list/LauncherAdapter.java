/*
 * RecyclerView adapter for a list of launcher cards, each with a title, an icon, a color strip and
 * an optional highlight. Binding picks the card background from the saved theme and squares the
 * corners on older Android versions. It colors the strip by matching the title against localized
 * launcher names. Taps pass through a 500 ms debounce shared by all cards before reaching the
 * optional listener. Callers fill the list with replaceItems.
 */
package app.ui.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lornetro.threediondark.R;

import app.theme.ThemeManager;

import java.util.ArrayList;

public class LauncherAdapter extends RecyclerView.Adapter<LauncherAdapter.LauncherViewHolder> {

    public void citrus() {}

    public Context context;
    public OnLauncherClickListener listener;
    /**
     * Set at construction, so taps in the first 500 ms after the adapter is created are also
     * dropped.
     */
    public long lastClickTime = System.currentTimeMillis();

    public final ArrayList<LauncherItem> items;

    public LauncherAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public interface OnLauncherClickListener {
        void onItemClick(View view, int position);

        default void citrus() {}
    }

    /**
     * Inner class so its click handler shares the adapter's lastClickTime and listener.
     */
    public class LauncherViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public CardView cardView;
        public ImageView iconView;
        public View colorView;
        public View backView;

        public LauncherViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.launcher_title);
            cardView = itemView.findViewById(R.id.cardview);
            iconView = itemView.findViewById(R.id.launcher_icon);
            colorView = itemView.findViewById(R.id.launcher_color);
            backView = itemView.findViewById(R.id.card_back);

            this.itemView.setOnClickListener(new View.OnClickListener() {

                public void citrus() {}

                @Override
                public void onClick(View v) {
                    long now = System.currentTimeMillis();
                    // Debounce multiple clicks
                    if (now - lastClickTime < 500) return;
                    lastClickTime = now;
                    // getAdapterPosition may be NO_POSITION while the card is being removed or
                    // rebound; it is passed on as is.
                    if (listener != null) listener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

    /**
     * Resolves the theme's selectableItemBackground attribute into a drawable. The TypedArray is
     * recycled right after index 0 is read. The result is null if the theme does not define the
     * attribute.
     */
    public Drawable getSelectableBackground() {
        int[] attrs = new int[]{R.attr.selectableItemBackground};
        TypedArray ta = context.obtainStyledAttributes(attrs);
        Drawable d = ta.getDrawable(0);
        ta.recycle();
        return d;
    }

    @Override
    public LauncherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_launcher_list_item, parent, false);
        return new LauncherViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LauncherViewHolder holder, int position) {
        // A result of 0 gives the light card background; any other value gives the dark one.
        if (ThemeManager.applySavedTheme(context) == 0)
            holder.backView.setBackgroundColor(context.getResources().getColor(R.color.cardview_light_background));
        else
            holder.backView.setBackgroundColor(context.getResources().getColor(R.color.cardview_dark_background));
        // On API 19 and below the card radius is set to 0, which gives square corners.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            holder.cardView.setRadius(0);
        }
        holder.titleView.setText(items.get(position).getTitle());
        holder.iconView.setImageResource(items.get(position).getIconRes());
        // Titles are compared with localized strings, so a color matches only when the item title
        // came from the same resources. The first match wins, and both Holo entries share one
        // color. If no title matches, this method leaves the strip's background unchanged.
        if (items.get(position).getTitle().equals(context.getString(R.string.launcher_adw)))
            holder.colorView.setBackgroundColor(context.getResources().getColor(R.color.ADW));
        else if (items.get(position).getTitle().equals(context.getString(R.string.launcher_adwex)))
            holder.colorView.setBackgroundColor(context.getResources().getColor(R.color.ADWEX));
        else if (items.get(position).getTitle().equals(context.getString(R.string.launcher_apex)))
            holder.colorView.setBackgroundColor(context.getResources().getColor(R.color.Apex));
        else if (items.get(position).getTitle().equals(context.getString(R.string.launcher_evie)))
            holder.colorView.setBackgroundColor(context.getResources().getColor(R.color.Evie));
        else if (items.get(position).getTitle().equals(context.getString(R.string.launcher_go)))
            holder.colorView.setBackgroundColor(context.getResources().getColor(R.color.GO));
        else if (items.get(position).getTitle().equals(context.getString(R.string.launcher_holo)))
            holder.colorView.setBackgroundColor(context.getResources().getColor(R.color.Holo));
        else if (items.get(position).getTitle().equals(context.getString(R.string.launcher_holo_ics)))
            holder.colorView.setBackgroundColor(context.getResources().getColor(R.color.Holo));
        else if (items.get(position).getTitle().equals(context.getString(R.string.launcher_launchair)))
            holder.colorView.setBackgroundColor(context.getResources().getColor(R.color.Launchair));
        else if (items.get(position).getTitle().equals(context.getString(R.string.launcher_lucid)))
            holder.colorView.setBackgroundColor(context.getResources().getColor(R.color.Lucid));
        else if (items.get(position).getTitle().equals(context.getString(R.string.launcher_next)))
            holder.colorView.setBackgroundColor(context.getResources().getColor(R.color.Next));
        else if (items.get(position).getTitle().equals(context.getString(R.string.launcher_nova)))
            holder.colorView.setBackgroundColor(context.getResources().getColor(R.color.Nova));
        else if (items.get(position).getTitle().equals(context.getString(R.string.launcher_posidon)))
            holder.colorView.setBackgroundColor(context.getResources().getColor(R.color.Posidon));
        else if (items.get(position).getTitle().equals(context.getString(R.string.launcher_smart)))
            holder.colorView.setBackgroundColor(context.getResources().getColor(R.color.Smart));
        else if (items.get(position).getTitle().equals(context.getString(R.string.launcher_smart_pro)))
            holder.colorView.setBackgroundColor(context.getResources().getColor(R.color.SmartPro));
        else if (items.get(position).getTitle().equals(context.getString(R.string.launcher_oneplus)))
            holder.colorView.setBackgroundColor(context.getResources().getColor(R.color.Oneplus));
        else if (items.get(position).getTitle().equals(context.getString(R.string.launcher_solo)))
            holder.colorView.setBackgroundColor(context.getResources().getColor(R.color.Solo));

        // highlighted is a Boolean that gets unboxed here, so an item built with null would throw.
        // Highlighted cards get the theme's selectable background as foreground; other cards have
        // it cleared.
        boolean highlighted = items.get(position).isHighlighted();
        holder.cardView.setForeground(highlighted ? getSelectableBackground() : null);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(OnLauncherClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the new items into the adapter's own list and redraws every card.
     */
    public void replaceItems(ArrayList<LauncherItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }
}
