/*
 * Stands in for the Android port of JLaTeXMath's AjLatexMath: keeps the application context that
 * formula drawing uses.
 */
package org.scilab.forge.jlatexmath.core;

import android.content.Context;

public class AjLatexMath {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
