/*
 * Base for activities that forces their resources to English with a matching left-to-right layout
 * direction, whatever the device locale, and sets one of two app themes before the superclass
 * builds the activity.
 */
package app.offline;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.LocaleList;

import com.rentavia.app.R;

import java.util.Locale;

public abstract class BaseActivity extends h.h_2 {
    public BaseActivity() {
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // The configuration is copied, so the incoming context's own configuration is not changed;
        // only the wrapped context built from the copy carries the English locale.
        Configuration config = new Configuration(newBase.getResources().getConfiguration());

        var locale = Locale.ENGLISH;
        config.setLocales(new LocaleList(locale));
        config.setLayoutDirection(locale);

        newBase = newBase.createConfigurationContext(config);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeUtils.applyTheme(this);
        // setTheme comes before super.onCreate so the chosen theme is already in place when the
        // superclass starts creating the activity.
        setTheme(ThemeUtils.isModernTheme(this) ? R.style.Theme_RentaVia_Modern : R.style.Theme_RentaVia);
        super.onCreate(savedInstanceState);
    }
}
