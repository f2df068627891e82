package app.icons.pack;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;

import com.lornetro.threediondark.ThemeApp;

import java.util.HashMap;

public class IconSearchDb {

    /**
     * Only columns named as keys here may be requested through query.
     */
    public static final HashMap<String, String> projectionMap = buildProjectionMap();

    public IconSearchDb(Context context) {
        // Creating this object makes sure the shared IconSearchDbHelper exists.
        IconSearchDbHelper.getInstance(context);
    }

    public static HashMap<String, String> buildProjectionMap() {

        final HashMap<String, String> map = new HashMap<>();

        map.put(SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_1);
        map.put(SearchManager.SUGGEST_COLUMN_ICON_1, SearchManager.SUGGEST_COLUMN_ICON_1);
        // The full-text table has no _id column, so rowid is aliased to the names the search
        // framework expects.
        map.put(BaseColumns._ID, "rowid AS " + BaseColumns._ID);

        map.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, "rowid AS " + SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
        map.put(SearchManager.SUGGEST_COLUMN_SHORTCUT_ID, "rowid AS " + SearchManager.SUGGEST_COLUMN_SHORTCUT_ID);

        map.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA, "rowid AS " + SearchManager.SUGGEST_COLUMN_INTENT_DATA);

        return map;

    }

    /**
     * Retrieves the icon row with the given row id.
     *
     * @param rowId      the row id.
     * @param projection the columns to return; this
     *                   matches {@link SearchManager}'s query
     *                   interface.
     * @return a Cursor over the matching row, or null if there are no matches.
     */
    public Cursor queryByRowId(String rowId, String[] projection) {
        return query("rowid = ?", new String[]{rowId}, projection);
    }

    /**
     * Retrieves icons info for the given query.
     *
     * @param query      the user query string. This is used along with projection to perform
     *                   a search match.
     * @param projection this
     *                   matches {@link SearchManager}'s query
     *                   interface.
     * @return a Cursor over all rows that match, or null if there are no matches.
     */
    public Cursor searchByText(String query, String[] projection) {
        // A trailing "*" makes this a prefix match, e.g. "cam" becomes "cam*" and matches
        // "camera".
        return query("suggest_text_1 MATCH ?", new String[]{query + "*"}, projection);
    }

    /**
     * Performs a database query.
     *
     * @param selection     The selection clause.
     * @param selectionArgs Selection arguments for "?" components in the selection.
     * @return A cursor over all rows matching the query, or null if there are no matches
     */
    public final Cursor query(String selection, String[] selectionArgs, String[] columns) {
        // Use the SQLiteBuilder to get results and build the suggestions
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("threediondark");
        builder.setProjectionMap(projectionMap);
        SQLiteDatabase db = ThemeApp.iconSearchDbHelper.getReadableDatabase();

        // The caller owns a returned cursor and must close it.
        Cursor cursor = builder.query(db, columns, selection, selectionArgs, null, null, null);

        // No cursor or no rows: report no match
        if (cursor == null) {
            return null;
        } else if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        return cursor;
    }

    public void citrus() {

    }
}
