/*
 * Callback through which quaternary rows ask their tab to unlock an item.
 */
package app.items.unlock.quaternary;

import app.model.QuaternaryItem;

/**
 * Declares unlockItem, which QuaternaryFragment overrides; UnlockClickListener casts it to QuaternaryFragment.
 */
public interface QuaternaryListener {
    void unlockItem(QuaternaryItem item);
}
