/*
 * Runs media route events on the handler's looper thread: each message first updates the dialog's
 * system provider to mirror route additions, removals, changes and selections, then fans the event
 * out to callbacks of every router still alive. Events are posted with sendEvent and carry a type
 * code in what, a Route or RouteSelection in obj, and an extra value in arg1. dispatchEvent
 * decodes the type group, filters route events by each callback's flags and selector, and calls
 * the matching callback method.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class EventHandler extends Handler {

    /**
     * Routes added through type 264 events; they are removed from the system provider again when a
     * default route is selected.
     */
    public final ArrayList queuedRoutes = new ArrayList();
    /**
     * Scratch list reused by every handleMessage call to hold callback records; it is emptied at
     * the end, also when dispatch fails.
     */
    public final ArrayList records = new ArrayList();

    public final CastDialog controller;

    public EventHandler(CastDialog controller) {
        super();
        this.controller = controller;
    }

    public final void sendEvent(int what, Object obj) {
        obtainMessage(what, obj).sendToTarget();
    }

    @Override
    public final void handleMessage(Message msg) {
        int what = msg.what;
        Object obj = msg.obj;
        int arg = msg.arg1;
        CastDialog dialog = this.controller;
        // Compared by id, so a changed route that is a different instance of the selected route
        // still triggers the refresh.
        if (what == 259 && dialog.getSelectedRoute().id.equals(((Route) obj).id)) {
            dialog.updateSelectedRoute(true);
        }
        switch (what) {
            case 257:
                dialog.systemProvider.onSyncRouteAdded((Route) obj);
                break;
            case 258:
                dialog.systemProvider.onSyncRouteRemoved((Route) obj);
                break;
            case 259:
                SystemRouteProvider provider = dialog.systemProvider;
                Route changedRoute = (Route) obj;
                provider.getClass();
                // Routes owned by the system provider itself are skipped; for others, properties
                // are copied only when a matching user route record exists, meaning an index of 0
                // or more.
                if (changedRoute.getProvider() != provider) {
                    int recordIndex = provider.findUserRouteRecord(changedRoute);
                    if (recordIndex >= 0) {
                        SystemRouteProvider.updateUserRouteProperties((UserRouteRecord) provider.userRouteRecords.get(recordIndex));
                        break;
                    }
                }
                break;
            case 262:
                RouteSelection selection = (RouteSelection) obj;
                Route selectedRoute = selection.toRoute;
                if (selection.syncSystem) {
                    dialog.systemProvider.onSyncRouteSelected(selectedRoute);
                }
                // Selecting a default route while the dialog has a default route drops every route
                // queued by 264 events from the provider.
                if (dialog.defaultRoute != null && selectedRoute.isDefault()) {
                    Iterator routes = queuedRoutes.iterator();
                    while (routes.hasNext()) {
                        dialog.systemProvider.onSyncRouteRemoved((Route) routes.next());
                    }
                    queuedRoutes.clear();
                    break;
                }
                break;
            case 264:
                RouteSelection otherSelection = (RouteSelection) obj;
                Route otherRoute = otherSelection.toRoute;
                queuedRoutes.add(otherRoute);
                dialog.systemProvider.onSyncRouteAdded(otherRoute);
                if (otherSelection.syncSystem) {
                    dialog.systemProvider.onSyncRouteSelected(otherRoute);
                }

        }
        try {
            // Walks routerRefs from the last index down, so removing a cleared weak reference
            // never shifts an index still to be visited; with size 3 it visits 2, 1, then 0.
            int size = dialog.routerRefs.size();
            while (true) {
                int index = size - 1;
                if (index < 0) {
                    break;
                }
                ErrorNotifier mediaRouter = (ErrorNotifier) ((WeakReference) dialog.routerRefs.get(index)).get();
                if (mediaRouter == null) {
                    dialog.routerRefs.remove(index);
                } else {
                    records.addAll(mediaRouter.callbackRecords);
                }
                size = index;
            }
            // Callbacks run only after all records are gathered, so a callback that changes a
            // router's own record list doesn't disturb this pass.
            Iterator iterator = records.iterator();
            while (iterator.hasNext()) {
                dispatchEvent((ShuffleClickListener) iterator.next(), what, obj, arg);
            }
            records.clear();
        } catch (Throwable failure) {
            records.clear();
            throw failure;
        }
    }

    public static void dispatchEvent(ShuffleClickListener listenerWithFlags, int type, Object object, int label) {
        ErrorNotifier mediaRouter = listenerWithFlags.router;
        // The high byte of the event type tells route, provider and params events apart.
        int group = type & 65280;
        RouteCallback callback = listenerWithFlags.callback;
        // For example 262 & 65280 = 256 (route event), 514 gives 512 (provider event) and 769
        // gives 768 (params event).
        if (group == 256) {
            Route route;
            Route fromRoute;
            if (type == 264 || type == 262) {
                RouteSelection selection = (RouteSelection) object;
                route = selection.toRoute;
                fromRoute = selection.fromRoute;
            } else {
                if (type == 265 || type == 266) {
                    object.getClass();
                    throw new ClassCastException();
                }
                route = (Route) object;
                fromRoute = null;
            }
            // A null route, such as a RouteSelection with no target route, produces no callback.
            if (route != null) {
                boolean dispatch = true;
                // Callbacks with flag value 2 set get every route event; others need a route
                // matching their selector, with one exception: when transfer is enabled, a 262
                // selection of a default route with label 3 coming from a non-default route is
                // still delivered.
                if ((listenerWithFlags.flags & 2) == 0 && !route.matchesSelector(listenerWithFlags.selector)) {
                    RouterParams params = ErrorNotifier.getGlobalRouter().routerParams;
                    dispatch = ((params == null ? false : params.transferEnabled) && route.isDefault() && type == 262 && label == 3 && fromRoute != null) ? !fromRoute.isDefault() : false;
                }
                if (dispatch) {
                    switch (type) {
                        case 257:
                            callback.onRouteAdded(mediaRouter, route);
                            break;
                        case 258:
                            callback.onRouteRemoved(mediaRouter, route);
                            break;
                        case 259:
                            callback.onRouteChanged(mediaRouter, route);
                            break;
                        case 260:
                            callback.onRouteVolumeChanged(route);
                            break;
                        case 261:
                            callback.getClass();
                            break;
                        case 262:
                            callback.onRouteSelected(mediaRouter, route, label, route);
                            break;
                        case 263:
                            callback.onRouteUnselected(mediaRouter, route, label);
                            break;
                        case 264:
                            callback.onRouteSelected(mediaRouter, route, label, fromRoute);
                            break;
                        case 265:
                            callback.onRouteMemberAdded(fromRoute, route);
                            break;
                        case 266:
                            callback.onRouteMemberRemoved(fromRoute, route, label);
                            break;
                    }
                }
                return;
            }
            return;
        } else if (group != 512) {
            // Of the params group only type 769 is delivered; any other group is dropped.
            if (group == 768 && type == 769) {
                callback.onRouterParamsChanged((RouterParams) object);
                return;
            }
            return;
        } else {
            ProviderRecord provider = (ProviderRecord) object;
            switch (type) {
                case 513:
                    callback.onProviderAdded();
                    return;
                case 514:
                    callback.onProviderRemoved();
                    return;
                case 515:
                    callback.onProviderChanged();
                    return;
                default:
                    return;
            }
        }
    }
}
