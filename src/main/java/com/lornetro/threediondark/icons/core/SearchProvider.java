/*
 * Serves icon search suggestions and shortcut refreshes from IconSearchDb, on a recent-suggestions
 * provider base set up for query mode. Each query URI is matched to one of four codes, and that
 * code picks both the lookup (text search or row id) and the columns requested. Text lookups take
 * the search text from selectionArgs[0] and lowercase it. Row lookups take the id from the URI's
 * last path segment. Insert, delete and update all throw, so the provider only reads.
 */
package com.lornetro.threediondark.icons.core;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.SearchRecentSuggestionsProvider;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import app.icons.pack.IconSearchDb;

public class SearchProvider extends SearchRecentSuggestionsProvider {
    public String TAG = "SearchProvider";

    public static String AUTHORITY = "com.lornetro.threediondark.icons.core.SearchProvider";

    /**
     * Maps this provider's URIs to the four codes below; a URI matching none gives NO_MATCH, which
     * query and getType reject.
     */
    public static final UriMatcher MATCHER;
    private static final int SEARCH_SUGGEST = 0;
    private static final int SHORTCUT_REFRESH = 1;
    private static final int SEARCH_SUGGEST_BASIC = 2;
    private static final int SHORTCUT_REFRESH_BASIC = 3;

    static {
        Uri.parse("content://" + AUTHORITY + "/threediondark");
        MATCHER = buildUriMatcher();
    }

    public static UriMatcher buildUriMatcher(){
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(AUTHORITY, "threediondark", SEARCH_SUGGEST);
        // The # wildcard matches digits only, so threediondark/42 gives SHORTCUT_REFRESH while
        // threediondark/abc matches nothing.
        matcher.addURI(AUTHORITY, "threediondark/#", SHORTCUT_REFRESH);
        matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_SUGGEST_BASIC);
        // The bare suggestion path and one with a trailing segment map to the same code; the
        // search text still comes from selectionArgs, not from that segment.
        matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SEARCH_SUGGEST_BASIC);
        matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_SHORTCUT, SHORTCUT_REFRESH_BASIC);
        matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/*", SHORTCUT_REFRESH_BASIC);
        return matcher;
    }

    public SearchProvider(){
        // SearchRecentSuggestionsProvider needs this call in the constructor, before it handles
        // any request; DATABASE_MODE_QUERIES records the query text alone.
        setupSuggestions(AUTHORITY, DATABASE_MODE_QUERIES);
    }

    public IconSearchDb dbHelper;

    @Override
    public boolean onCreate() {
        // Built here rather than in the constructor because getContext() is available only once
        // the provider is attached.
        dbHelper = new IconSearchDb(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        switch (MATCHER.match(uri)){
            case SEARCH_SUGGEST_BASIC:
                if (selectionArgs == null) {
                    throw new IllegalArgumentException(
                            "selectionArgs must be provided for the Uri: " + uri
                    );
                }

                // Only the first selection argument is read; an empty array throws
                // ArrayIndexOutOfBoundsException.
                return querySuggestions(selectionArgs[0]);

            case SEARCH_SUGGEST:
                if (selectionArgs == null) {
                    throw new IllegalArgumentException("selectionArgs must be provided for the Uri: " + uri);
                }
                String nameArg = selectionArgs[0];
                return querySuggestionsSimple(nameArg);

            case SHORTCUT_REFRESH_BASIC:
                return queryShortcutByPath(uri);

            case SHORTCUT_REFRESH:
                return queryByPath(uri);

            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)){
            case SEARCH_SUGGEST_BASIC:
                return SearchManager.SUGGEST_MIME_TYPE;
            case SEARCH_SUGGEST:
                // Custom types: dir for a list of matches, item for the single row that a numeric
                // path selects.
                return "vnd.android.cursor.dir/vnd.example.android.searchabledict";
            case SHORTCUT_REFRESH_BASIC:
                return SearchManager.SHORTCUT_MIME_TYPE;
            case SHORTCUT_REFRESH:
                return "vnd.android.cursor.item/vnd.example.android.searchabledict";
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    public final Cursor querySuggestions(String query) {
        // toLowerCase() uses the default locale, and searchByText receives only the lowered text.
        query = query.toLowerCase();
        // Unlike querySuggestionsSimple, this also requests the intent data id column.
        String[] columns = new String[] {
                BaseColumns._ID,
                SearchManager.SUGGEST_COLUMN_TEXT_1,
                SearchManager.SUGGEST_COLUMN_ICON_1,
                SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID };

        return dbHelper.searchByText(query, columns);
    }

    public final Cursor querySuggestionsSimple(String query) {
        query = query.toLowerCase();
        String[] columns = new String[] {
                BaseColumns._ID,
                SearchManager.SUGGEST_COLUMN_TEXT_1,
                SearchManager.SUGGEST_COLUMN_ICON_1 };

        return dbHelper.searchByText(query, columns);
    }

    public final Cursor queryShortcutByPath(Uri uri){
        String query = uri.getLastPathSegment();
        // The shortcut refresh also requests the shortcut id and the intent data id, on top of
        // text and icon.
        String[] columns = new String[] {
                BaseColumns._ID,
                SearchManager.SUGGEST_COLUMN_TEXT_1,
                SearchManager.SUGGEST_COLUMN_ICON_1,
                SearchManager.SUGGEST_COLUMN_SHORTCUT_ID,
                SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID };

        return dbHelper.queryByRowId(query, columns);
    }

    public final Cursor queryByPath(Uri uri){
        String query = uri.getLastPathSegment();
        String[] columns = new String[] {
                SearchManager.SUGGEST_COLUMN_TEXT_1,
                SearchManager.SUGGEST_COLUMN_ICON_1 };

        return dbHelper.queryByRowId(query, columns);
    }
}
