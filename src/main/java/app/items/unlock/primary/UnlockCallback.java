package app.items.unlock.primary;

/**
 * Empty marker type; UnlockClickListener casts it to AddonsFragment.
 */
public interface UnlockCallback {
}
