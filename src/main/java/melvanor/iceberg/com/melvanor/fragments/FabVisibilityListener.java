/*
 * Lets a fragment show or hide the host activity's floating button.
 */
package melvanor.iceberg.com.melvanor.fragments;

public interface FabVisibilityListener {
    void setFabVisible(boolean visible);
}
