// Stand-in for the recycler adapter library's row click listener.
package com.a.b.a.b;

import android.view.View;

public abstract class a_2 {
    public abstract void a(View view, int position);
}
