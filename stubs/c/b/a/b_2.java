// Shim: Glide's entry point and request manager under the obfuscated names this code was written
// against; hands on to the served Glide.
package c.b.a;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class b_2 {

    public final RequestManager requestManager;

    public b_2(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    /** Glide.with(context) */
    public static b_2 a(Context context) {
        return new b_2(Glide.with(context));
    }

    /** load(model) */
    public j a(String model) {
        j request = new j(requestManager);
        request.F = model;
        request.L = true;
        return request;
    }
}
