package app.ads;

/**
 * Marks a list position where the adapter shows a banner in place of an item.
 */
public class AdPlaceholder {
}
