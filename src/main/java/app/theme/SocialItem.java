/*
 * Defines a MaterialDrawer row showing four tinted icons with the ids website, email, discord and
 * twitter, each opening a link or contact taken from string resources. The library calls getType
 * and getLayoutRes to inflate drawer_item_social, getViewHolder to wrap it in a SocialViewHolder
 * that looks up the four icons, and bindView to style the row and attach click handlers. Every
 * handler starts its intent through the static MainActivity.currentActivity, not the view's own
 * context.
 */
package app.theme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lornetro.threediondark.MainActivity;
import com.lornetro.threediondark.R;

import java.util.List;

public class SocialItem extends com.mikepenz.materialdrawer.model.AbstractDrawerItem<SocialItem, SocialItem.SocialViewHolder> {

    /**
     * defines the type defining this item. must be unique. preferably an id
     *
     * @return the type
     */
    @Override
    public int getType() {
        // The adapter groups recycled views by this id, so it must differ from every other drawer
        // item type in the same list.
        return R.id.material_drawer_horizontal_row;
    }

    /**
     * defines the layout which will be used for this item in the list
     *
     * @return the layout for this item
     */
    @Override
    public int getLayoutRes() {
        return R.layout.drawer_item_social;
    }

    @Override
    public void bindView(SocialViewHolder viewHolder, List payloads) {
        super.bindView(viewHolder, payloads);
        Context context = viewHolder.itemView.getContext();
        // Gives the item view an id taken from this item's hashCode.
        viewHolder.itemView.setId(hashCode());
        // The row itself is made non-clickable, disabled, given a minimum height of one pixel and
        // hidden from accessibility, so selecting the entry does nothing and only the icon
        // listeners below respond to touch.
        viewHolder.rootView.setClickable(false);
        viewHolder.rootView.setEnabled(false);
        viewHolder.rootView.setMinimumHeight(1);
        ViewCompat.setImportantForAccessibility(viewHolder.rootView, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);

        // Every icon gets the dark primary tint whatever the theme type.
        int iconColor = ContextCompat.getColor(context, R.color.material_drawer_dark_primary_icon);
        viewHolder.websiteIcon.setColorFilter(iconColor);
        viewHolder.emailIcon.setColorFilter(iconColor);
        viewHolder.discordIcon.setColorFilter(iconColor);
        viewHolder.twitterIcon.setColorFilter(iconColor);

        viewHolder.websiteIcon.setOnClickListener(new View.OnClickListener() {
            public void citrus() {}

            @Override
            public void onClick(View v) {
                // MainActivity.currentActivity must be non-null when the icon is tapped. The URI
                // comes from the app_faq string, and this listener catches nothing, as do the
                // discord and twitter ones.
                MainActivity.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(MainActivity.currentActivity.getString(R.string.app_faq))));
            }
        });

        viewHolder.discordIcon.setOnClickListener(new View.OnClickListener() {
            public void citrus() {}

            @Override
            public void onClick(View v) {
                MainActivity.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(MainActivity.currentActivity.getString(R.string.app_discord))));
            }
        });

        viewHolder.twitterIcon.setOnClickListener(new View.OnClickListener() {
            public void citrus() {}

            @Override
            public void onClick(View v) {
                MainActivity.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(MainActivity.currentActivity.getString(R.string.app_twitter))));
            }
        });

        viewHolder.emailIcon.setOnClickListener(new View.OnClickListener() {
            public void citrus() {}

            @Override
            public void onClick(View v) {
                try {
                    // EXTRA_EMAIL must be a String array, here holding the single app_email
                    // address. The subject is the app name, and the text/plain type lets any app
                    // that handles ACTION_SEND answer.
                    final Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{MainActivity.currentActivity.getString(R.string.app_email)});
                    intent.putExtra(Intent.EXTRA_SUBJECT, MainActivity.currentActivity.getString(R.string.app_name));
                    intent.setType("text/plain");
                    MainActivity.currentActivity.startActivity(intent);
                } catch (RuntimeException e) {
                    // Any RuntimeException, including ActivityNotFoundException when nothing
                    // handles ACTION_SEND, goes to the crash reporter instead of propagating out
                    // of onClick.
                    crash.reporting.CrashReporter.getInstance().reportException(e);
                }
            }
        });

        // Called last, so the library's post-bind hook sees the row after all styling and
        // listeners are in place.
        onPostBindView(SocialItem.this, viewHolder.itemView);

    }

    /**
     * returns the viewHolder for this item
     *
     * @param v the view for the viewHolder
     * @return the viewHolder for this item
     */
    @Override
    public SocialViewHolder getViewHolder(View v) {
        return new SocialViewHolder(v);
    }

    /**
     * Looks up the four icons once per inflated view. A missing id in the layout leaves that field
     * null, and bindView's tinting would then throw.
     */
    public static class SocialViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public AppCompatImageView websiteIcon;
        public AppCompatImageView emailIcon;
        public AppCompatImageView discordIcon;
        public AppCompatImageView twitterIcon;

        public SocialViewHolder(View view) {
            super(view);
            this.rootView = view;
            websiteIcon = view.findViewById(R.id.website);
            emailIcon = view.findViewById(R.id.email);
            discordIcon = view.findViewById(R.id.discord);
            twitterIcon = view.findViewById(R.id.twitter);
        }
    }

    public void citrus() {
    }
}
