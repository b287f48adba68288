// Stand-in for the app-store update checker: there is no store here, so it finds no update and shows nothing.
package com.a.a.a;

import android.content.Context;

public class a_2 {
    public a_2(Context context) {
    }

    /** Sets how a found update would be shown; none is ever found, so the mode is not kept. */
    public void a(com.a.a.a.a.b_2 display) {
    }

    /** Checks for an update: none is ever found. */
    public void a() {
    }
}
