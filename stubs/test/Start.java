// Stand-in for the device that starts the app: serves stubs/ovpn from the list server stand-in, points the
// list address at it, starts VpnApp and MainActivity under Robolectric with an empty files dir, lets the
// automatic refresh download the list and prints the country of each row on the screen.
// Run by the README's start command (mvn test -Dtest=Start), not by the plain test command.

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.io.File;

import listserver.ListServer;
import melvanor.iceberg.com.melvanor.R;
import melvanor.iceberg.com.melvanor.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        ListServer server = new ListServer();
        server.body = ListServer.archive(ListServer.folder(new File("stubs/ovpn")));
        System.setProperty("melvanor.list.url", server.url());
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        System.out.println("Servers on the screen: " + list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.flag_text)).getText());
        }
        server.stop();
    }
}
