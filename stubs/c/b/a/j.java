// Shim: Glide's RequestBuilder under its obfuscated name; hands on to the served Glide.
package c.b.a;

import android.widget.ImageView;

import c.b.a.s.f;

import com.bumptech.glide.RequestManager;

public class j {

    public final RequestManager requestManager;
    public f options = new f();
    /** the model to load */
    public Object F;
    /** whether the model is set */
    public boolean L;

    public j(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    /** apply(options) */
    public j a(f options) {
        this.options = options;
        return this;
    }

    /** into(view) */
    public void a(ImageView view) {
        requestManager.load(F).apply(options).into(view);
    }
}
