/*
 * Holds lastState, the last status IceReceiver recorded, starting at 0.
 */
package melvanor.iceberg.com.melvanor;

import android.app.Application;

public class VpnApp extends Application {



    public static int lastState;
    @Override
    public void onCreate() {
        super.onCreate();

    }
}
