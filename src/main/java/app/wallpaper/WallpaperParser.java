/*
 * Converts a wallpaper manifest into a list of WallpaperCategory objects. The manifest's
 * "wallpapers" object holds a "category" array, and each category holds a "wallpaper" array of
 * objects with name, thumbUrl and url. The get helpers return null instead of throwing when the
 * parent is null or the key or index is absent or JSON null. parseCategories hands each category
 * object to parseCategory, and an exception in either method makes that method return null.
 */
package app.wallpaper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperParser {

    public JSONArray getArray(JSONObject jsob, String key) throws JSONException {
        return jsob != null && !jsob.isNull(key) ? jsob.getJSONArray(key) : null;
    }

    public JSONObject getObjectAt(JSONArray ja, int i) throws JSONException {
        return ja != null && !ja.isNull(i) ? ja.getJSONObject(i) : null;
    }

    public JSONObject getObject(JSONObject jsob, String key) throws JSONException {
        return jsob != null && !jsob.isNull(key) ? jsob.getJSONObject(key) : null;
    }

    public void citrus() {}

    public ArrayList<WallpaperCategory> parseCategories(JSONObject jsob) {
        ArrayList<WallpaperCategory> categories = null;
        try {
            categories = new ArrayList<>();
            JSONArray ja = getArray(getObject(jsob, "wallpapers"), "category");

            // If "wallpapers" or "category" is missing, ja is null and ja.length() throws, so the
            // catch returns null rather than an empty list.
            for(int i = 0; i < ja.length(); ++i) {
                categories.add(parseCategory(getObjectAt(ja, i)));
            }

            // With two or more categories, an extra category holding every item in order is
            // inserted at index 0. For example, categories of 3 and 4 items become three entries,
            // the first holding 7. A single category gets no combined entry.
            if (categories.size() > 1) {
                WallpaperCategory category = new WallpaperCategory();
                category.wallpapers = new ArrayList<>();

                for(int i = 0; i < categories.size(); ++i) {
                    category.wallpapers.addAll(categories.get(i).wallpapers);
                }

                categories.add(0, category);
            }
        } catch (Exception exception) {
            return null;
        }
        return categories;
    }

    public String getString(JSONObject jsob, String key) throws JSONException {
        return jsob != null && !jsob.isNull(key) ? jsob.getString(key) : null;
    }

    public final WallpaperCategory parseCategory(JSONObject jsob) {
        try {
            WallpaperCategory category = new WallpaperCategory();
            category.wallpapers = new ArrayList<>();
            JSONArray ja = this.getArray(jsob, "wallpaper");
            // A category without a "wallpaper" array still yields an empty, non-null list.
            if (ja == null) {
                return category;
            } else {
                for(int i = 0; i < ja.length(); ++i) {
                    // A null array element gives a null jo, and getString then returns null, so it
                    // becomes an item whose fields are all null.
                    JSONObject jo = getObjectAt(ja, i);
                    WallpaperItem item = new WallpaperItem();
                    item.name = this.getString(jo, "name");
                    item.thumbUrl = this.getString(jo, "thumbUrl");
                    item.url = this.getString(jo, "url");
                    category.wallpapers.add(item);
                }

                return category;
            }
        } catch (Exception e) {
            return null;
        }
    }

}
