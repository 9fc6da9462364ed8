/*
 * Holds one map's display text, image links and single download link, parcelled so it can travel
 * in an Intent. The Parcel constructor reads fields in the same order writeToParcel writes them,
 * so the two must change together.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A map (world) of the list: passed to the detail screen under the extra "item".
 */
public class MapItem implements Parcelable {

    public String name;
    public String role;
    public String image;
    /**
     * Only one download link, unlike the separate behaviour and resource links of AddonItem.
     */
    public String linkUrl;
    public String coverImage1;
    public String coverImage2;
    // An item is locked until a watched ad unlocks it (ItemPrefs holds the unlock).
    public boolean requiresAd = true;

    public MapItem() {
    }

    public MapItem(Parcel in) {
        name = in.readString();
        role = in.readString();
        image = in.readString();
        linkUrl = in.readString();
        coverImage1 = in.readString();
        coverImage2 = in.readString();
        // Written as 1 or 0 below; reading any nonzero as true restores the flag.
        requiresAd = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(role);
        dest.writeString(image);
        dest.writeString(linkUrl);
        dest.writeString(coverImage1);
        dest.writeString(coverImage2);
        dest.writeInt(requiresAd ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MapItem> CREATOR = new Creator<MapItem>() {
        @Override
        public MapItem createFromParcel(Parcel in) {
            return new MapItem(in);
        }

        @Override
        public MapItem[] newArray(int size) {
            return new MapItem[size];
        }
    };
}
