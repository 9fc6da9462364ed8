// Shim: AppCompat's action bar under its obfuscated name; hands on to androidx's ActionBar.
package b.b.k;

import androidx.appcompat.app.ActionBar;

public class a {

    public final ActionBar actionBar;

    public a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** hide() */
    public void d() {
        actionBar.hide();
    }
}
