// Stand-in for the VPN engine (a device, not rebuilt): it only broadcasts the status that a real engine
// would report, as the int extra "status" of the action STATUS, to the app's own receivers.
package me.a.a.b;

import android.content.Context;
import android.content.Intent;

public class a_2 implements me.a.a.a.a_2 {
    public static final String STATUS = "me.a.a.STATUS";
    private final Context context;

    public a_2(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Reports connecting (4), then connected (1) when the config names a remote, else not connected (2). */
    @Override
    public void a(String user, String password, String config, boolean save) {
        if (config.matches("(?s)(.*\n)?\\s*remote\\s.*")) {
            status(4);
            status(1);
        } else {
            status(2);
        }
    }

    @Override
    public void a() {
        status(2);
    }

    private void status(int status) {
        context.sendBroadcast(new Intent(STATUS).setPackage(context.getPackageName()).putExtra("status", status));
    }
}
