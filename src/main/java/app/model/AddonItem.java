/*
 * Holds one add-on's display text, image links and pack download links, and flattens to and from a
 * Parcel so it can travel in an Intent. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An add-on of the list: passed to the detail screen under the extra "item".
 */
public class AddonItem implements Parcelable {

    public String name;
    /**
     * Secondary text shown under the name in list rows and on the detail screen.
     */
    public String role;
    public String image;
    /**
     * DetailAddons downloads linkUrlB as the behaviour pack and linkUrlR as the resource pack.
     */
    public String linkUrlB;
    public String linkUrlR;
    public String coverImage1;
    public String coverImage2;
    // An item is locked until a watched ad unlocks it (ItemPrefs holds the unlock).
    public boolean requiresAd = true;

    public AddonItem() {
    }

    public AddonItem(Parcel in) {
        name = in.readString();
        role = in.readString();
        image = in.readString();
        linkUrlB = in.readString();
        linkUrlR = in.readString();
        coverImage1 = in.readString();
        coverImage2 = in.readString();
        // Written as 1 or 0, so any nonzero int reads back as true.
        requiresAd = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(role);
        dest.writeString(image);
        dest.writeString(linkUrlB);
        dest.writeString(linkUrlR);
        dest.writeString(coverImage1);
        dest.writeString(coverImage2);
        dest.writeInt(requiresAd ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AddonItem> CREATOR = new Creator<AddonItem>() {
        @Override
        public AddonItem createFromParcel(Parcel in) {
            return new AddonItem(in);
        }

        @Override
        public AddonItem[] newArray(int size) {
            return new AddonItem[size];
        }
    };
}
