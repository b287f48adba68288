// Stand-in for the device that starts the app: serves stubs/ovpn from the list server stand-in, points the
// list address at it, starts VpnApp and MainActivity under Robolectric with an empty files dir, lets the
// automatic refresh download the list and prints the country of each row on the screen.
// Run by the README's start command (mvn test -Dtest=Start), not by the plain test command.

import java.io.File;

import listserver.ListServer;
import melvanor.iceberg.com.melvanor.AppTestBase;

import org.junit.Test;

public class Start extends AppTestBase {
    @Test
    public void launch() throws Exception {
        server.body = ListServer.archive(ListServer.folder(new File("stubs/ovpn")));
        start();
        System.out.println("Servers on the screen: " + list().getChildCount());
        for (String country : rows()) {
            System.out.println("  " + country);
        }
    }
}
