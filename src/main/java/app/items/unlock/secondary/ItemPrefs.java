/*
 * Tells whether a MapItem is unlocked: it returns the boolean stored under the item's name in the
 * private "item_pref" file, or false.
 */
package app.items.unlock.secondary;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.MapItem;

public class ItemPrefs {

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public ItemPrefs(Context context) {
        prefs = context.getSharedPreferences("item_pref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    public boolean isUnlocked(MapItem item) {
        return prefs.getBoolean(item.name, false);
    }
}
