// Shim: AppCompat's activity under the obfuscated name this code was written against; hands on to
// the served androidx AppCompatActivity.
package b.b.k;

import androidx.appcompat.app.AppCompatActivity;

public class i extends AppCompatActivity {

    /** getSupportActionBar() */
    public a l() {
        return new a(getSupportActionBar());
    }
}
