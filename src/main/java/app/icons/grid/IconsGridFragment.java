/*
 * Shows a grid of icons whose drawable ids arrive in the fragment arguments under "IconsGrid", and
 * handles taps on them. onCreate reads the id list, then onViewCreated wraps each id in an
 * IconItem and gives them to an IconsAdapter with this fragment as click listener. A tap either
 * returns the icon as a shortcut result when PendingShortcutFlag is set, or looks the id up in the
 * icon search database and shows its name and image in a dialog. If the lookup yields no row, a
 * snackbar asks the user to retry.
 */
package app.icons.grid;

import android.app.SearchManager;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornetro.threediondark.R;
import com.lornetro.threediondark.ThemeApp;
import com.google.android.material.snackbar.Snackbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import app.icons.pack.IconItem;
import app.icons.pack.ShortcutCreator;
import app.state.flags.PendingShortcutFlag;
import app.theme.ThemeManager;
import app.ui.list.IconsAdapter;
import app.ui.list.OnIconClickListener;

import java.util.ArrayList;

/**
 * IconsGridFragment
 *
 * This fragment shows the list of filtered icons keeping
 * care of showing a selection dialog and setting the result for picked shortcut in case
 * it is called from a shortcut selection.
 */

public class IconsGridFragment extends Fragment implements OnIconClickListener {

    public RecyclerView recyclerView;

    /**
     * Drawable ids in grid order; onIconClick indexes it with adapter positions, so it must keep
     * the order the adapter items were built from.
     */
    public ArrayList<Integer> iconIds;

    public IconsGridFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs an arguments bundle; with none, getArguments returns null and the next line
        // throws.
        Bundle args = getArguments();
        iconIds = (ArrayList) args.getSerializable("IconsGrid");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_icons_grid, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // The column count comes from a resource, so it can differ by screen configuration.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.column_count_icon)));

        ArrayList<IconItem> items = new ArrayList<>();

        // A null or empty id list leaves the grid empty rather than failing.
        if (iconIds != null && iconIds.size() != 0) {
            for (int i = 0; i < iconIds.size(); i++)
                items.add(new IconItem(iconIds.get(i)));
        }

        IconsAdapter adapter = new IconsAdapter(getActivity());
        adapter.replaceItems(items);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onIconClick(int position) {

        // The adapter position maps straight onto iconIds because the items were added in the same
        // order.
        final Integer iconId = iconIds.get(position);

        if (PendingShortcutFlag.getEnabled()) {
            // The flag is cleared before the shortcut is created, so the request is one-shot and a
            // later tap shows the dialog instead.
            PendingShortcutFlag.setEnabled(false);

            ShortcutCreator.createShortcut(getActivity(), iconId);
        } else {

            // Important: search by "icon id" not by "position"
            Cursor cursor = ThemeApp.iconSearchDbHelper.queryByIconId(iconId);

            // A null cursor or one with no row makes getString throw; the catch turns that into
            // the retry snackbar, which covers lookups made before indexing has finished.
            try {

                String suggestText = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));

                MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                builder.customView(R.layout.dialog_icon, false);
                builder.theme(getDialogTheme());
                builder.positiveText("Close");
                builder.callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        dialog.dismiss();
                    }

                    public void citrus() {

                    }

                });

                MaterialDialog materialDialog = builder.build();

                View view = materialDialog.getCustomView();

                TextView title = view.findViewById(R.id.icon_name);
                ImageView image = view.findViewById(R.id.icon);

                title.setText(suggestText);
                // The database row supplies only the name; the image is set straight from the
                // drawable id.
                image.setImageResource(iconId);

                materialDialog.show();

            } catch (Exception e) {

                View view = getActivity().getWindow().getDecorView().findViewById(android.R.id.content).findViewById(android.R.id.content);

                Snackbar.make(view, "Phone is still indexing the icons, please try again in some seconds", Snackbar.LENGTH_LONG)
                        .show();

            } finally {
                if (cursor != null) cursor.close();
            }
        }

    }

    /**
     * Maps the value returned by ThemeManager.applySavedTheme to a dialog theme: 0 gives LIGHT,
     * any other value gives DARK.
     */
    public final Theme getDialogTheme() {

        int theme = ThemeManager.applySavedTheme(getActivity());

        if (theme == 0)
            return Theme.LIGHT;
        else
            return Theme.DARK;

    }

    public void citrus() {

    }

}
