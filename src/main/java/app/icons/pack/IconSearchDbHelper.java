/*
 * Owns the SQLite database behind icon search: one FTS3 table holding each icon's display name and
 * drawable id. On first creation, onCreate makes the table and starts IconIndexTask, which fills
 * it in the background from two parallel string arrays. A version change drops the table and
 * rebuilds it the same way. queryByIconId finds a row by full-text matching the id, so lookups
 * made before indexing ends come back empty.
 */
package app.icons.pack;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import com.lornetro.threediondark.R;
import com.lornetro.threediondark.ThemeApp;

public class IconSearchDbHelper extends SQLiteOpenHelper {

    public static IconSearchDbHelper instance;

    public IconSearchDbHelper(Context context) {

        // Raising the version number passed here triggers onUpgrade, which discards and reindexes
        // the table.
        super(context, "gseth_icons", null, 8);

    }

    /**
     * Lazily builds one shared helper on the application context; there is no locking around the
     * null check.
     */
    public static IconSearchDbHelper getInstance(Context context) {

        if (instance == null) {
            instance = new IconSearchDbHelper(context.getApplicationContext());
        }

        return instance;

    }

    /**
     * Retrieves icon info for the icon
     * @param iconId :  drawable id
     * @return a Cursor over the searched icon.
     */

    public Cursor queryByIconId(int iconId) throws SQLException {

        // The id is written into the SQL text as the MATCH term against the icon column, and docid
        // is returned under the name _id.
        String query = "SELECT docid as _id," +
                SearchManager.SUGGEST_COLUMN_TEXT_1 + ", " +
                SearchManager.SUGGEST_COLUMN_ICON_1 + " from " +
                "threediondark where " + SearchManager.SUGGEST_COLUMN_ICON_1 + " MATCH '" + iconId + "';";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            try {
                // On an empty result moveToFirst returns false and leaves the cursor before the
                // first row, so callers that read columns at once will throw.
                cursor.moveToFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return cursor;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("CREATE VIRTUAL TABLE " + "threediondark" +
                " USING fts3(" +
                SearchManager.SUGGEST_COLUMN_TEXT_1 + ", " +
                SearchManager.SUGGEST_COLUMN_ICON_1 + ");");

        // Indexing runs asynchronously after the table exists, so onCreate returns before any rows
        // are inserted.
        IconIndexTask task = new IconIndexTask(ThemeApp.getAppContext(), db);
        task.execute();

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS " + "threediondark");
        onCreate(db);

    }

    public class IconIndexTask extends AsyncTask<String, Void, String> {

        public Context context;
        public SQLiteDatabase database;

        public IconIndexTask(Context context, SQLiteDatabase database) {
            this.context = context;
            this.database = database;
        }

        @Override
        public String doInBackground(String... strings) {

            // Index file icon names and icon ids
            String[] iconNames = context.getResources().getStringArray(R.array.icon_pack);
            // icon_pack_names must line up with icon_pack index by index; a name without a
            // drawable is skipped together with its title, and an index past the titles' end
            // throws inside the try below, skipping only that icon.
            String[] iconTitles = context.getResources().getStringArray(R.array.icon_pack_names);

            for (int i = 0; i < iconNames.length; i++) {

                String iconName = "drawable/" + iconNames[i];
                int icon_id = context.getResources().getIdentifier(iconName, null, context.getPackageName());

                if (icon_id != 0) {

                    // One transaction per icon, so a failed insert rolls back only that row and
                    // the loop carries on.
                    database.beginTransaction();

                    try {
                        ContentValues values = new ContentValues();
                        values.put(SearchManager.SUGGEST_COLUMN_TEXT_1, iconTitles[i]);
                        values.put(SearchManager.SUGGEST_COLUMN_ICON_1, icon_id);
                        database.insertOrThrow("threediondark", null, values);

                        database.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Failures go to the crash reporter only when usage reporting is enabled
                        // in the app preferences.
                        if (ThemeApp.getInstance().getAppPreferences().isUsageEnabled()) {
                            crash.reporting.CrashReporter.getInstance().reportException(e);
                        }
                    } finally {
                        database.endTransaction();
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        public void citrus() {

        }

    }

}
