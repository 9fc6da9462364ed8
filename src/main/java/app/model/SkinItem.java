/*
 * Holds one skin's name, image and download link plus its lock flag. They are parcelled in a fixed
 * field order that the Parcel constructor and writeToParcel must share.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A skin of the list: passed to the detail screen under the extra "item".
 */
public class SkinItem implements Parcelable {

    public String name;
    public String image;
    /**
     * A single download link; skins have no role text or cover images.
     */
    public String linkUrl;
    // An item is locked until a watched ad unlocks it (ItemPrefs holds the unlock).
    public boolean requiresAd = true;

    /**
     * Leaves the strings null and requiresAd true until a caller fills them.
     */
    public SkinItem() {
    }

    public SkinItem(Parcel in) {
        name = in.readString();
        image = in.readString();
        linkUrl = in.readString();
        // The lock flag crosses the Parcel as int 1 or 0.
        requiresAd = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(linkUrl);
        dest.writeInt(requiresAd ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SkinItem> CREATOR = new Creator<SkinItem>() {
        @Override
        public SkinItem createFromParcel(Parcel in) {
            return new SkinItem(in);
        }

        @Override
        public SkinItem[] newArray(int size) {
            return new SkinItem[size];
        }
    };
}
