/*
 * Builds a context whose configuration carries the locale from BCPreferences.lg when it is set.
 * With a null or empty lg, the given context is wrapped unchanged.
 */
package com.ralmelor.bc.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import com.ralmelor.bc.app.BCPreferences;

import java.util.Locale;

/**
 * A context whose resources speak the app's language (BCPreferences.lg) rather than the
 * device's.
 */
public class MyContextWrapper extends ContextWrapper {

    public MyContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context) {
        String lg = BCPreferences.lg;
        if (lg != null && lg.length() > 0) {
            Configuration config = new Configuration(context.getResources().getConfiguration());
            config.setLocale(new Locale(lg));
            // createConfigurationContext returns a new context; the one passed in keeps its own
            // configuration.
            context = context.createConfigurationContext(config);
        }
        return new MyContextWrapper(context);
    }
}
