/*
 * Overrides a() so that its result is built by B0.O_2 from the given context. A
 * VisualizerProcessor array is wrapped and stored in the builder's c field first, and all other
 * behaviour stays with the superclass.
 */
package app.offline;

import com.rentavia.app.RentaViaMediaService;

public final class RentaViaMediaServiceFactory extends z0.i {
    public RentaViaMediaServiceFactory(RentaViaMediaService service) {super(service);}
    /**
     * The audio sink is built with a single VisualizerProcessor.
     */
    @Override public final B0.T_2 a(android.content.Context service) {
        B0.O_2 builder = new B0.O_2(service);
        t0.l_2[] callbacks = {new VisualizerProcessor()};
        builder.c = new android.support.v4.media.session.w_2(callbacks);
        return builder.b();
    }
}
