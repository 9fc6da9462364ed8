package app.model;

/**
 * An item of the fourth tab: an add-on-like item, opened in the add-on detail screen.
 */
public class QuaternaryItem extends AddonItem {
}
