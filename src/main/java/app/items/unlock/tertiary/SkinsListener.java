/*
 * Callback through which skin cells ask their tab to unlock a SkinItem.
 */
package app.items.unlock.tertiary;

import app.model.SkinItem;

/**
 * Declares unlockItem, which SkinsFragment overrides; UnlockClickListener casts it to SkinsFragment.
 */
public interface SkinsListener {
    void unlockItem(SkinItem item);
}
