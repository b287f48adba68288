/*
 * Turns VPN status broadcasts into event-bus posts. onReceive reads the integer "status" extra and
 * compares it with the static VpnApp.lastState. It posts a StatusEvent only when the value
 * changed, then stores the new value, which ConnectFragment also reads when it chooses between
 * connecting and disconnecting.
 */
package melvanor.iceberg.com.melvanor.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import melvanor.iceberg.com.melvanor.StatusEvent;
import melvanor.iceberg.com.melvanor.VpnApp;

/**
 * IceReceiver class to receive VPN status broadcasts and post status changes on the event bus
 */
public class IceReceiver extends BroadcastReceiver {
    String tag = "IceBroadcastReceiver";
    long updateInterval = 60 * 60 * 1000; //1 hour


    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus bus = EventBus.getDefault();
        // A broadcast without the extra counts as status 0, the same as lastState's starting
        // value, so it posts nothing until another status has been stored.
        int status = intent.getIntExtra("status", 0);
        Log.d(tag, "lastState=" + VpnApp.lastState);
        Log.d(tag, "newState=" + status);
        // Repeated broadcasts of the same status are only logged, so subscribers see each change
        // once.
        if (status != VpnApp.lastState) {
            bus.post(new StatusEvent(status));
            VpnApp.lastState = status;
        }

        Log.d(tag, intent.getAction() + " status = " + status);
    }

}
