// Stand-in for the Android device that hosts the app, and the start's driver (README, "Start"): it
// gives the device a Wi-Fi network on this machine's address, makes bindService reach
// RentaViaMediaService as Android would, launches the manifest's launcher activity under
// Robolectric, keeps the activity stack, plays the browser's part for the WebView, performs user
// actions (one a line) and prints the screen as text. The tests drive the app through it too.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewFactory;
import android.webkit.WebViewFactoryProvider;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentavia.app.RentaViaMediaService;

import host.server.Machine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public final class Device {
    public final Application app = RuntimeEnvironment.getApplication();
    public final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents the app handed to other apps (share, browser, settings, file chooser). */
    public final ArrayList<Intent> sent = new ArrayList<>();
    public RentaViaMediaService service;
    final Map<WebView, String> pages = new HashMap<>();
    int toasts, sentShown;

    public static Device boot() {
        try {
            Machine.server.reset();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Device device = new Device();
        // The device's key store, new with each process: its keys live in memory.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStore());
        device.wifi();
        browser();
        device.bindService();
        device.start(device.app.getPackageManager().getLaunchIntentForPackage(device.app.getPackageName()));
        device.settle();
        return device;
    }

    public static String baseUrl() { return Machine.server.baseUrl(); }

    void wifi() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The Wi-Fi network is connected from boot, and no call here disconnects it or changes its
        // address.
        Network network = ShadowNetwork.newInstance(101);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).addNetwork(network, info);
        shadowOf(connectivity).setActiveNetworkInfo(info);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities);
        LinkProperties link = new LinkProperties();
        link.addLinkAddress(new LinkAddress(Machine.lan, Machine.prefix));
        shadowOf(connectivity).setLinkProperties(network, link);
    }

    void bindService() {
        service = Robolectric.setupService(RentaViaMediaService.class);
        ComponentName name = new ComponentName(app, RentaViaMediaService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(name,
                service.onBind(new Intent("androidx.media3.session.MediaSessionService").setComponent(name)));
    }

    public Activity top() { return stack.get(stack.size() - 1).get(); }

    @SuppressWarnings("unchecked")
    public <T extends Activity> ActivityController<T> controller(Class<T> type) {
        for (int i = stack.size() - 1; i >= 0; i--) if (type.isInstance(stack.get(i).get())) return (ActivityController<T>) stack.get(i);
        return null;
    }

    /**
     * Android resolves an implicit intent through the installed apps' intent filters, including
     * this app's own, and throws ActivityNotFoundException when none matches; here any intent
     * without a component, or with another package's, is only recorded in sent and starts nothing.
     */
    void start(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            sent.add(intent);
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // With FLAG_ACTIVITY_CLEAR_TOP, the activities above the found one are destroyed and the
        // found instance always gets the intent through onNewIntent; on Android a
        // standard-launch-mode activity without FLAG_ACTIVITY_SINGLE_TOP is itself finished and
        // created again instead.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (!type.isInstance(stack.get(i).get())) continue;
                boolean covered = i < stack.size() - 1;
                while (stack.size() > i + 1) stack.remove(stack.size() - 1).pause().stop().destroy();
                ActivityController<? extends Activity> found = stack.get(i);
                if (covered) found.restart().resume();
                found.newIntent(intent);
                return;
            }
        }
        // Launch modes from the manifest and every intent flag but FLAG_ACTIVITY_CLEAR_TOP are
        // ignored, so each other start pushes a new instance, even of the activity already on top.
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) below.pause();
        stack.add(Robolectric.buildActivity(type, intent).setup());
        if (below != null) below.stop();
    }

    /** Runs what is due on the main looper, starts the activities asked for, ends finished ones. */
    public void settle() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; changed = true) start(next);
            while (!stack.isEmpty() && top().isFinishing()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
                if (!stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
                changed = true;
            }
            changed |= loadPages();
            if (!changed) return;
        }
    }

    /** The browser's part: a page the WebView was asked to load is fetched, then reported loaded or failed. */
    boolean loadPages() {
        if (stack.isEmpty()) return false;
        WebView web = find(top().getWindow().getDecorView(), WebView.class);
        if (web == null) return false;
        String url = shadowOf(web).getLastLoadedUrl();
        String key = url + "#" + shadowOf(web).getReloadInvocations();
        // The key is the last loaded URL plus the reload count, so a second loadUrl of the same
        // URL is not fetched again, unlike in a real WebView; only reload() brings a new load.
        if (url == null || key.equals(pages.get(web))) return false;
        pages.put(web, key);
        int status;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            String cookie = CookieManager.getInstance().getCookie(url);
            if (cookie != null) connection.setRequestProperty("Cookie", cookie);
            status = connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            status = -1;
        }
        // Any status outside 2xx, including an HTTP error answer, is reported through
        // onReceivedError as ERROR_HOST_LOOKUP. A real WebView reports HTTP error statuses through
        // onReceivedHttpError and still finishes the page. It uses onReceivedError for failures of
        // the network, such as a host that cannot be resolved.
        if (status / 100 == 2) {
            shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
            // The page jumps straight to 100 percent, with no intermediate progress reports.
            if (shadowOf(web).getWebChromeClient() != null) shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
            shadowOf(web).getWebViewClient().onPageFinished(web, url);
        } else {
            shadowOf(web).getWebViewClient().onReceivedError(web, request(url), new WebResourceError() {
                @Override public int getErrorCode() { return android.webkit.WebViewClient.ERROR_HOST_LOOKUP; }
                @Override public CharSequence getDescription() { return "net::ERR_FAILED"; }
            });
        }
        return true;
    }

    /** The browser's statics that the app calls outside a WebView: a file chooser's answer becomes the page's file list. */
    static void browser() {
        Object statics = Proxy.newProxyInstance(Device.class.getClassLoader(), new Class<?>[] {WebViewFactoryProvider.Statics.class}, (proxy, method, args) ->
                method.getName().equals("parseFileChooserResult") && (int) args[0] == Activity.RESULT_OK && args[1] != null && ((Intent) args[1]).getData() != null
                        ? new Uri[] {((Intent) args[1]).getData()} : null);
        ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", Proxy.newProxyInstance(Device.class.getClassLoader(),
                new Class<?>[] {WebViewFactoryProvider.class}, (proxy, method, args) -> method.getName().equals("getStatics") ? statics : null));
    }

    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** One user action: tap, type, back, scroll, drag (TARGET FROM% TO%), wait, shot, open, signin, signout, intent, recreate (as a rotation does). */
    public void act(String line) {
        String[] words = line.trim().split("\\s+", 2);
        String arg = words.length > 1 ? words[1].trim() : "";
        switch (words[0]) {
            case "": break;
            case "tap": tap(arg); break;
            case "type": type(arg); break;
            case "back": back(); break;
            case "scroll": scroll(arg); break;
            case "drag": String[] drag = arg.split("\\s+"); touch(drag[0], MotionEvent.ACTION_DOWN, Integer.parseInt(drag[1]));
                touch(drag[0], MotionEvent.ACTION_MOVE, Integer.parseInt(drag[2])); touch(drag[0], MotionEvent.ACTION_UP, Integer.parseInt(drag[2])); break;
            case "wait": waitFor(Long.parseLong(arg)); break;
            case "shot": shot(arg); break;
            case "open": open(arg); break;
            case "signin": String[] login = arg.split("\\s+"); signIn(login[0], login[1]); break;
            case "signout": signOut(); break;
            case "intent": start(new Intent(Intent.ACTION_VIEW, Uri.parse(arg)).setClassName(app, "com.rentavia.app.RentaViaActivity")); break;
            case "recreate": stack.get(stack.size() - 1).recreate(); break;
            default: if (!words[0].startsWith("#")) throw new IllegalArgumentException("Unknown action: " + line);
        }
        settle();
    }

    List<View> windows() {
        ArrayList<View> roots = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) if (dialogs.get(i).isShowing()) roots.add(dialogs.get(i).getWindow().getDecorView());
        if (!stack.isEmpty()) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    static PopupMenu popup() {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        return popup != null && shadowOf(popup).isShowing() ? popup : null;
    }

    /** Taps what shows the given text, content description or id name, in the topmost window. */
    public void tap(String target) {
        PopupMenu popup = popup();
        if (popup != null) {
            Menu menu = popup.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (!target.equals(String.valueOf(item.getTitle()))) continue;
                if (!item.isEnabled()) throw new IllegalArgumentException("Disabled: " + target);
                popup.dismiss();
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                return;
            }
            throw new IllegalArgumentException("No menu item: " + target);
        }
        View root = windows().get(0);
        ListView list = find(root, ListView.class);
        if (list != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (target.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                    return;
                }
            }
        }
        View view = match(root, target);
        if (view == null) throw new IllegalArgumentException("Nothing to tap: " + target);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        // A disabled target makes the action fail, where a tap on a real device would do nothing.
        if (!view.isEnabled()) throw new IllegalArgumentException("Disabled: " + target);
        view.performClick();
    }

    /** One touch of the finger on what shows the given text, description or id name, at percent of its width. */
    public void touch(String target, int action, int percent) {
        View view = match(windows().get(0), target);
        if (view == null) throw new IllegalArgumentException("Nothing to touch: " + target);
        // For example, with a width of 200 px, padding of 10 px on each side and 50 percent, x is
        // 10 + 180 * 50 / 100 = 100. The finger is always at half the view's height.
        float x = view.getPaddingLeft() + (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) * percent / 100f;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    View match(View view, String target) {
        if (!view.isShown()) return null;
        if (target.equals(text(view)) || target.equals(String.valueOf(view.getContentDescription())) || target.equals(idName(view))) return view;
        if (text(view) != null && text(view).startsWith(target + "\n")) return view; // a text of several lines, by its first line
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = match(group.getChildAt(i), target);
                if (found != null) return found;
            }
        }
        return null;
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types into the focused text field of the topmost window, or its first one. */
    public void type(String value) {
        View root = windows().get(0);
        View focused = root.findFocus();
        EditText field = focused instanceof EditText ? (EditText) focused : find(root, EditText.class);
        if (field == null) throw new IllegalArgumentException("No text field");
        // A keyboard inserts characters at the cursor and sends key events. Here the whole content
        // is replaced in one setText, and the cursor is put at the end.
        field.setText(value);
        field.setSelection(value.length());
    }

    public void back() {
        PopupMenu popup = popup();
        if (popup != null) {
            popup.dismiss();
            return;
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                // Back goes only to the topmost showing dialog. A popup menu takes precedence and
                // is dismissed without a click.
                dialogs.get(i).onBackPressed();
                return;
            }
        }
        top().onBackPressed();
    }

    /** scroll [down|up|end] [id name]: scrolls the first scrolling list of the topmost window by a screen. */
    public void scroll(String arg) {
        String[] words = arg.isEmpty() ? new String[] {"down"} : arg.split("\\s+");
        View root = windows().get(0);
        ScrollView list = find(words.length > 1 ? match(root, words[1]) : root, ScrollView.class);
        if (list == null) throw new IllegalArgumentException("Nothing to scroll");
        int height = list.getHeight();
        switch (words[0]) {
            case "up": list.scrollBy(0, -height); break;
            // The end position is the first child's height minus the view's height, floored at 0.
            // For example, content 3000 px tall in a view 800 px tall scrolls to 2200.
            case "end": list.scrollTo(0, Math.max(0, list.getChildAt(0).getHeight() - height)); break;
            default: list.scrollBy(0, height);
        }
    }

    /** Lets the given time pass: background threads run while the main looper's clock moves along. */
    public void waitFor(long millis) {
        for (long passed = 0; passed < millis; passed += 20) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (passed % 200 == 0) settle();
        }
    }

    /** Draws the screen (the activity and the dialogs over it) into a PNG file. */
    public void shot(String name) {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        List<View> roots = windows();
        for (int i = roots.size() - 2; i >= 0; i--) {
            View dialog = roots.get(i);
            canvas.save();
            // Each dialog is drawn centred on the activity's window, whatever its window's
            // gravity, offsets or dimmed background on a real screen.
            canvas.translate((decor.getWidth() - dialog.getWidth()) / 2f, (decor.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        File file = new File(name.endsWith(".png") ? name : name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens a link in the current WebView, as a tap on it in the page would. */
    public void open(String url) {
        WebView web = find(top().getWindow().getDecorView(), WebView.class);
        if (web == null) throw new IllegalArgumentException("No web page");
        if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(url))) web.loadUrl(url);
    }

    /** The browser's part of signing in on the web page: the server's form, its cookie, then the page's link. */
    public void signIn(String user, String password) {
        post("/login", "user=" + URLEncoder.encode(user, StandardCharsets.UTF_8) + "&password=" + URLEncoder.encode(password, StandardCharsets.UTF_8));
        open("rentavia://account-changed?action=login");
    }

    public void signOut() {
        post("/logout", "");
        open("rentavia://account-changed?action=logout");
    }

    void post(String path, String form) {
        String base = baseUrl();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Cookies set by the server's answer are stored under the base URL, so later page
            // fetches in loadPages send them as a browser would.
            String cookie = CookieManager.getInstance().getCookie(base);
            if (cookie != null) connection.setRequestProperty("Cookie", cookie);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            int status = connection.getResponseCode();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if ("Set-Cookie".equalsIgnoreCase(header.getKey())) for (String value : header.getValue()) CookieManager.getInstance().setCookie(base, value);
            }
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                if (in != null) in.transferTo(new ByteArrayOutputStream());
            }
            if (status / 100 != 2) throw new IllegalArgumentException("Sign-in page answered " + status);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String text(View view) {
        if (view instanceof EditText) {
            CharSequence value = ((EditText) view).getText();
            return value.length() > 0 ? value.toString() : "[" + ((EditText) view).getHint() + "]";
        }
        return view instanceof TextView ? String.valueOf(((TextView) view).getText()) : null;
    }

    String idName(View view) {
        int id = view.getId();
        // Only ids in the app's own package space (0x7f in the top byte) are named, so framework
        // ids such as android:id/content are left out of the screen text.
        if (id == View.NO_ID || (id >>> 24) != 0x7f) return null;
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The screen as text: each visible view's text, (content description) and #id name. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        if (!stack.isEmpty()) {
            out.append("== ").append(top().getClass().getSimpleName()).append('\n');
            describe(top().getWindow().getDecorView(), 1, out);
            WebView web = find(top().getWindow().getDecorView(), WebView.class);
            if (web != null) out.append("web: ").append(shadowOf(web).getLastLoadedUrl()).append('\n');
        }
        List<View> roots = windows();
        for (int i = roots.size() - 2; i >= 0; i--) {
            out.append("== dialog\n");
            describe(roots.get(i), 1, out);
        }
        PopupMenu popup = popup();
        if (popup != null) {
            out.append("== menu\n");
            for (int i = 0; i < popup.getMenu().size(); i++) {
                MenuItem item = popup.getMenu().getItem(i);
                out.append("  ").append(item.getTitle()).append(item.isEnabled() ? "" : " (disabled)").append('\n');
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        for (; sentShown < sent.size(); sentShown++) out.append("sent: ").append(sent.get(sentShown).toUri(0)).append('\n');
        return out.toString();
    }

    void describe(View view, int depth, StringBuilder out) {
        if (!view.isShown()) return;
        StringBuilder line = new StringBuilder();
        String text = text(view);
        if (text != null && !text.isEmpty()) line.append('"').append(text).append('"');
        CharSequence description = view.getContentDescription();
        if (description != null && !description.toString().equals(text)) line.append(" (").append(description).append(')');
        String id = idName(view);
        if (id != null) line.append(" #").append(id);
        if (view.isSelected()) line.append(" [selected]");
        if (line.length() == 0 && view instanceof ViewGroup && view.hasOnClickListeners()) line.append('•');
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) line.append("\n").append("  ".repeat(depth + 1)).append('"').append(list.getAdapter().getItem(i)).append('"');
        }
        if (line.length() > 0) out.append("  ".repeat(depth)).append(line.toString().trim()).append('\n');
        if (view instanceof ViewGroup && !(view instanceof ListView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), line.length() > 0 ? depth + 1 : depth, out);
        }
    }
}
