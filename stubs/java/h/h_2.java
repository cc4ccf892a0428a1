package h;

// Stand-in for androidx.appcompat.app.AppCompatActivity: a plain android.app.Activity. i() is
// getOnBackPressedDispatcher; the app's callback (app.offline.ListenerRegistration) carries no
// handler, so back falls through to Activity.onBackPressed, which finishes the activity as
// AndroidX's dispatcher does when no callback handles it.
public abstract class h_2 extends android.app.Activity {
    public final h_2 i() { return this; }

    // OnBackPressedDispatcher.addCallback(LifecycleOwner, OnBackPressedCallback).
    public final void a(Object owner, Object callback) {}
}
