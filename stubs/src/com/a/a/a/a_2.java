// Stand-in for the app-store update checker: there is no store here, so it finds no update and shows nothing.
package com.a.a.a;

import android.content.Context;

public class a_2 {
    private com.a.a.a.a.b_2 display;

    public a_2(Context context) {
    }

    /** Sets how a found update would be shown. */
    public void a(com.a.a.a.a.b_2 display) {
        this.display = display;
    }

    /** Checks for an update: none is ever found. */
    public void a() {
    }
}
