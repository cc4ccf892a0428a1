package x1;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * Stand-in for Media3's SessionToken(Context, ComponentName): resolves the service through the package
 * manager; a = the token's impl (itself here), e() = isLegacySession (no Media3 session service intent filter).
 */
public final class D1_2 {
    public final D1_2 a = this;
    public final ComponentName component;
    public final boolean legacy;

    public D1_2(Context context, ComponentName component) {
        this.component = component;
        boolean declared = false;
        Intent intent = new Intent(V0_2.SERVICE_INTERFACE).setPackage(component.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
            declared |= info.serviceInfo != null && component.getClassName().equals(info.serviceInfo.name);
        }
        legacy = !declared;
    }

    public boolean e() {
        return legacy;
    }
}
