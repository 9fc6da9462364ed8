// Shim: AppCompat's AlertDialog (h) and its Builder (h.a_2) under their obfuscated names, built on
// the framework's android.app.AlertDialog (the AlertController shim shadows AppCompat's own).
package b.b.k;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;

public class h extends AlertDialog {

    public h(Context context) {
        super(context, android.R.style.Theme_Material_Light_Dialog_Alert);
    }

    public static class a_2 {

        public final Context context;
        /** the builder's parameters */
        public final AlertController.b_2 a = new AlertController.b_2();

        public a_2(Context context) {
            this.context = context;
        }

        /** create() */
        public h a() {
            h dialog = new h(context);
            dialog.setIcon(a.c);
            dialog.setTitle(a.f);
            dialog.setMessage(a.h);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, a.i, a.k);
            dialog.setCancelable(a.r);
            return dialog;
        }
    }
}
