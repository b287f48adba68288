// Stand-in for the string-hiding library: decodes nothing; gives the servers list address from the
// system property "melvanor.list.url" (the list server stand-in on this machine).
package net.a.a.a;

public class a_2 {
    public a_2(long[] hidden) {
    }

    @Override
    public String toString() {
        return System.getProperty("melvanor.list.url");
    }
}
