/*
 * Tests the launch screen. The list and the refresh button show on start. The list is downloaded
 * on launch only when files/list2 holds no config and the device is online. Each row's text and
 * flag come from the config file name.
 */
package melvanor.iceberg.com.melvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.Arrays;

import melvanor.iceberg.com.melvanor.adapters.ServerAdapter;
import melvanor.iceberg.com.melvanor.fragments.ServerListFragment;
import melvanor.iceberg.com.melvanor.models.ServerInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ServerListTest extends AppTestBase {

    @Test
    public void startShowsTheListAndTheRefreshButton() throws Exception {
        config("vpn_one_udp_1194_Japan.ovpn");
        start();
        assertTrue(shown() instanceof ServerListFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
        assertEquals(Arrays.asList("Japan"), rows());
    }

    @Test
    public void startDownloadsTheListWhenThereIsNone() throws Exception {
        server.body = archive("list2/vpn_one_udp_1194_Japan.ovpn", "list2/vpn_two_tcp_443_Peru.ovpn");
        start();
        assertEquals(Arrays.asList("Japan", "Peru"), rows());
    }

    @Test
    public void startDownloadsNothingWhenServersAreThereOrWhenOffline() throws Exception {
        config("vpn_one_udp_1194_Japan.ovpn");
        start();
        // No dialog means no refresh progress dialog opened, so no download began.
        assertNull(ShadowDialog.getLatestDialog());

        // config() rewrites the file and returns it, so deleting it empties list2 again before the
        // second start.
        config("vpn_one_udp_1194_Japan.ovpn").delete();
        offline();
        start();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, rows().size());
    }

    @Test
    public void rowsTakeTheCountryFromTheFifthPartAndTheFlagByName() throws Exception {
        // Split on underscores, vpn_one_udp_1194_South Korea.ovpn gives "South Korea" as its fifth
        // part, space kept.
        config("vpn_one_udp_1194_South Korea.ovpn");
        config("vpn_two_tcp_443_ic refresh.ovpn");
        start();
        assertEquals(Arrays.asList("South Korea", "ic refresh"), rows());
        for (ServerInfo server : ServerAdapter.loadServers()) {
            if (server.getCountryName().equals("South Korea")) {
                assertEquals("south korea", server.getCountry());
                // Getting ic_refresh for "ic refresh" implies the drawable lookup turns spaces
                // into underscores, while South Korea matches nothing and gets 0.
                assertEquals(0, server.getFlagId());
            } else {
                assertEquals(R.drawable.ic_refresh, server.getFlagId());
            }
        }
    }
}
