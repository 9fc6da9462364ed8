// Shim: Glide's RequestOptions under its obfuscated name; hands on to the served Glide.
package c.b.a.s;

import com.bumptech.glide.request.RequestOptions;

public class f extends RequestOptions {

    /** centerCrop() */
    public f a() {
        centerCrop();
        return this;
    }

    /** placeholder(id) */
    public f b(int id) {
        placeholder(id);
        return this;
    }

    /** error(id) */
    public f a(int id) {
        error(id);
        return this;
    }
}
