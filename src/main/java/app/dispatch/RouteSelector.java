/*
 * Holds a bundle of extras and lazily reads a list of control category strings from it, so
 * equality, hashing, emptiness and the printed form all depend only on those categories.
 * ensureCategories must run before controlCategories is read, and every public method here calls
 * it first. It replaces a missing or empty list with an immutable empty list, so later reads never
 * see null.
 */
package app.dispatch;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 *
 * A selector that describes the features desired by an application in routes.
 */
public final class RouteSelector {
    /**
     * Shared selector built on an empty bundle; it has no categories, so isEmpty returns true for
     * it.
     */
    public static final RouteSelector EMPTY = new RouteSelector(new Bundle(), null);
    public final Bundle extras;
    /**
     * Null until ensureCategories fills it; code reading the field directly must call
     * ensureCategories first.
     */
    public List controlCategories;

    public RouteSelector(Bundle extras, ArrayList controlCategories) {
        this.extras = extras;
        this.controlCategories = controlCategories;
    }
    
    /**
     * A null bundle gives a null selector rather than EMPTY, so callers must check the result.
     */
    public static RouteSelector fromBundle(Bundle bundle) {
        return bundle != null ? new RouteSelector(bundle, null) : null;
    }

    public final void ensureCategories() {
        if (controlCategories == null) {
            controlCategories = extras.getStringArrayList("controlCategories");
            if (controlCategories == null || controlCategories.isEmpty()) {
                controlCategories = Collections.emptyList();
            }
        }
    }

    public final ArrayList getControlCategories() {
        ensureCategories();
        // Returns a fresh copy, so callers can change it without touching the stored list, which
        // may be the immutable empty list.
        return new ArrayList(controlCategories);
    }
    
    public final boolean isEmpty() {
        ensureCategories();
        return controlCategories.isEmpty();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof RouteSelector) {
            RouteSelector other = (RouteSelector) obj;
            ensureCategories();
            other.ensureCategories();
            // Extras are ignored: two selectors with different bundles but the same categories in
            // the same order are equal.
            return controlCategories.equals(other.controlCategories);
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        ensureCategories();
        return controlCategories.hashCode();
    }

    @Override
    public final String toString() {
        return "MediaRouteSelector{ " +
                "controlCategories=" + Arrays.toString(getControlCategories().toArray()) +
        " }";
    }
}
