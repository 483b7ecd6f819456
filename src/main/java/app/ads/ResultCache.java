/*
 * Holds an initially empty raw HashMap of results; building one also calls
 * AdConfigCodec.getInstance with the given context.
 */
package app.ads;

import android.content.Context;

import java.util.HashMap;


public final class ResultCache {
    public final HashMap results;

    public ResultCache(Context context) {
        AdConfigCodec.getInstance(context);
        this.results = new HashMap();
    }
}
