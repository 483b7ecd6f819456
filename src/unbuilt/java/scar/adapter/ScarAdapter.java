/*
 * Builds a backend and a matching handler, keeps the backend in the field backend and assigns the
 * handler to the inherited field a. With a settings string, mode 2 builds an AlternateBackend with
 * an AlternateHandler, and any other mode builds a StandardBackend with a StandardHandler, both
 * configured from AdapterSettings(str). The one-argument constructor fixes mode at 0 and pairs an
 * InvalidationSource(2) with a BasicHandler.
 */
package scar.adapter;

import alternate.AlternateBackend;
import alternatehandler.AlternateHandler;
import app.invalidation.InvalidationSource;
import basichandler.BasicHandler;
import settings.AdapterSettings;
import standard.StandardBackend;
import standardhandler.StandardHandler;

import com.unity3d.scar.adapter.common.c_2;
import com.unity3d.scar.adapter.common.h_2;

public final class ScarAdapter extends h_2 {
    public final Object backend;
    public final int mode;

    public ScarAdapter(c_2 iScarAdapter, String str, int mode) {
        super(iScarAdapter);
        this.mode = mode;
        if (mode != 2) {
            StandardBackend backend = new StandardBackend(new AdapterSettings(str));
            this.backend = backend;
            a = new StandardHandler(backend);
            return;
        }
        AlternateBackend backend2 = new AlternateBackend(new AdapterSettings(str));
        this.backend = backend2;
        a = new AlternateHandler(backend2);
    }

    public ScarAdapter(c_2 iScarAdapter) {
        super(iScarAdapter);
        this.mode = 0;
        InvalidationSource backend3 = new InvalidationSource(2);
        this.backend = backend3;
        a = new BasicHandler(backend3);
    }
}
