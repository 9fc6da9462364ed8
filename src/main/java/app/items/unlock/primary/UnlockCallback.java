package app.items.unlock.primary;

import app.model.AddonItem;

/**
 * Declares unlockItem, which AddonsFragment overrides; UnlockClickListener casts it to AddonsFragment.
 */
public interface UnlockCallback {
    void unlockItem(AddonItem item);
}
