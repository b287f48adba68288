/*
 * Base for Robolectric tests that drive MainActivity end to end. setUp starts a local ListServer,
 * points the system property melvanor.list.url at it, routes AsyncTask work onto a paused executor
 * and resets VpnApp.lastState, and tearDown stops the server. Helpers write configs into
 * files/list2, build served archives, start the activity, and read back the shown fragment and the
 * row texts. Because background work is paused, nothing runs until idle() is called, which lets a
 * test inspect the UI mid-task.
 */
package melvanor.iceberg.com.melvanor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import listserver.ListServer;
import melvanor.iceberg.com.melvanor.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app as a user would, with the list server stand-in behind the list address. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ListServer server;
    protected final PausedExecutorService background = new PausedExecutorService();
    protected MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new ListServer();
        // The app reads this property when it asks for the list address, so it must be set before
        // start(); the server's port is chosen at random.
        System.setProperty("melvanor.list.url", server.url());
        // AsyncTask bodies queue on background instead of running, so a test can look at the UI
        // before idle() lets them finish.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // lastState is static, so without this reset it would carry over from an earlier test in
        // the same JVM.
        VpnApp.lastState = 0;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    protected static File files() {
        return RuntimeEnvironment.getApplication().getFilesDir();
    }

    protected static File config(String name) throws Exception {
        File file = new File(files(), "list2/" + name);
        file.getParentFile().mkdirs();
        // An existing file of that name is overwritten, so writing the same name twice is
        // harmless.
        Files.write(file.toPath(), "client\nremote localhost 1194\n".getBytes());
        return file;
    }

    /** The served archive: the folder list2/, then a config for each name (a name may also point elsewhere). */
    protected static byte[] archive(String... names) throws Exception {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        // LinkedHashMap keeps insertion order, so the tar lists the folder entry before its files;
        // the names passed in are full entry paths such as "list2/x.ovpn".
        entries.put("list2/", new byte[0]);
        for (String name : names) entries.put(name, "remote localhost 1194\n".getBytes());
        return ListServer.archive(entries);
    }

    protected void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() runs create, start and resume; idle() then lets any download started on launch
        // complete.
        idle();
    }

    /** Runs the background work, then what it posted to the main thread. */
    protected void idle() {
        background.runAll();
        // Background results are posted to the main looper, so the looper is idled only after the
        // executor drains.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    protected RecyclerView list() {
        return activity.findViewById(R.id.recycler_view);
    }

    /** The country shown in each row on the screen, sorted. */
    protected List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Counts attached child views, that is rows laid out on screen, not the adapter's item
        // count.
        for (int i = 0; i < list().getChildCount(); i++) {
            rows.add(((TextView) list().getChildAt(i).findViewById(R.id.flag_text)).getText().toString());
        }
        // Sorting makes assertions independent of the order in which the app lists servers.
        rows.sort(null);
        return rows;
    }
}
