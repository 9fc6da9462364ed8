/*
 * Callback through which map rows ask their tab to unlock a MapItem.
 */
package app.items.unlock.secondary;

import app.model.MapItem;

/**
 * Declares unlockItem, which MapsFragment overrides; UnlockClickListener casts it to MapsFragment.
 */
public interface MapsListener {
    void unlockItem(MapItem item);
}
