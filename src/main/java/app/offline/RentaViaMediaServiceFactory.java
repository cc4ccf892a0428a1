package app.offline;

import com.rentavia.app.RentaViaMediaService;

public final class RentaViaMediaServiceFactory extends z0.i {
    public RentaViaMediaServiceFactory(RentaViaMediaService service) {super(service);}
    /**
     * The session is built with a single MediaSessionCallbackImpl callback.
     */
    @Override public final B0.T_2 a(RentaViaMediaService service) {
        B0.O_2 builder = new B0.O_2(service);
        t0.l_2[] callbacks = {new MediaSessionCallbackImpl()};
        builder.c = new android.support.v4.media.session.w_2(callbacks);
        return builder.b();
    }
}
