/*
 * Carries one integer VPN status from IceReceiver to event-bus subscribers.
 */
package melvanor.iceberg.com.melvanor;

public class StatusEvent {
    public StatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public int status;
}
