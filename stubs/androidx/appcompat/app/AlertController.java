// Shim: the parameters of AppCompat's AlertController under their obfuscated names (b_2), read by
// the dialog shim b.b.k.h. It replaces AppCompat's own AlertController class.
package androidx.appcompat.app;

import android.content.DialogInterface;

public class AlertController {

    public static class b_2 {
        /** cancelable */
        public boolean r = true;
        /** icon id */
        public int c;
        /** title */
        public CharSequence f;
        /** message */
        public CharSequence h;
        /** positive button text */
        public CharSequence i;
        /** positive button listener */
        public DialogInterface.OnClickListener k;
        /** force inverse background (no effect on current Android) */
        public boolean N;
    }
}
