// Stand-in for the VPN engine's client interface.
package me.a.a.a;

public interface a_2 {
    /** Connects with the given config. */
    void a(String user, String password, String config, boolean save);

    /** Disconnects. */
    void a();
}
