/*
 * Tests the connect screen and the status flow. Tapping a row opens ConnectFragment with the
 * chosen ServerInfo, and the Connect button goes through the VPN consent step to the engine.
 * IceReceiver turns engine status broadcasts into EventBus StatusEvents and VpnApp.lastState. The
 * tests use 4 for connecting, 1 for connected and 2 for disconnected. Most tests call openJapan
 * first, which writes one config, starts the app and taps the only row.
 */
package melvanor.iceberg.com.melvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dd.CircularProgressButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import melvanor.iceberg.com.melvanor.Receivers.IceReceiver;
import melvanor.iceberg.com.melvanor.fragments.ConnectFragment;
import melvanor.iceberg.com.melvanor.fragments.ServerListFragment;
import melvanor.iceberg.com.melvanor.models.ServerInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

public class ConnectTest extends AppTestBase {
    /**
     * Kept so a test can delete the config after the connect screen is already open.
     */
    private File config;

    private void openJapan() throws Exception {
        config = config("vpn_one_udp_1194_Japan.ovpn");
        start();
        // Only one config exists, so child 0 is the Japan row; idle() then completes the fragment
        // transaction.
        list().getChildAt(0).performClick();
        idle();
    }

    private CircularProgressButton button() {
        return activity.findViewById(R.id.btnConnect);
    }

    @Test
    public void tappingARowOpensTheConnectScreen() throws Exception {
        openJapan();
        ServerInfo sample = (ServerInfo) shown().getArguments().getSerializable("sample");
        assertEquals("vpn_one_udp_1194_Japan.ovpn", sample.getFileName());
        // A back stack count of 1 means pressing back returns to the list, and the refresh button
        // stays hidden while the connect screen shows.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fab).getVisibility());

        ConnectFragment connect = (ConnectFragment) shown();
        activity.onBackPressed();
        idle();
        // Leaving the screen must unregister the fragment, or it would keep receiving status
        // events after it is gone.
        assertFalse(EventBus.getDefault().isRegistered(connect));
        assertTrue(shown() instanceof ServerListFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void tappingARowOfflineOnlyShowsNoInternet() throws Exception {
        config("vpn_one_udp_1194_Japan.ovpn");
        start();
        offline();
        // Going offline after start keeps the list loaded, and the tap must then show the alert
        // without opening the connect screen.
        list().getChildAt(0).performClick();
        idle();
        assertTrue(shown() instanceof ServerListFragment);
        assertEquals("No Internet", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
    }

    @Test
    public void connectScreenShowsTheCountryInTheAssetFont() throws Exception {
        openJapan();
        TextView country = activity.findViewById(R.id.flag_text);
        assertEquals("JAPAN", country.getText().toString());
        // Robolectric's shadow typeface records the asset path it was created from, which is how
        // the font is checked.
        assertEquals("fonts/fontawesome-webfont.ttf",
                shadowOf(country.getTypeface()).getFontDescription().getFamilyName());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flag_img).getVisibility());
        assertEquals("Connect", button().getText().toString());
    }

    @Test
    public void connectThenDisconnectFollowTheEngineStatus() throws Exception {
        // A null prepare result means VPN consent is already granted, so Connect goes straight to
        // the engine without launching a consent screen.
        ShadowVpnService.setPrepareResult(null);
        openJapan();
        button().performClick();
        // Before idle() no status has arrived, so the button sits at 50 in indeterminate mode;
        // after idle() status 1 sets it to 100.
        assertEquals(50, button().getProgress());
        assertTrue(button().isIndeterminateProgressMode());
        idle();
        assertEquals(100, button().getProgress());
        assertEquals(1, VpnApp.lastState);

        // A second tap on the connected button disconnects, and status 2 returns the progress to
        // 0.
        button().performClick();
        idle();
        assertEquals(0, button().getProgress());
        assertEquals(2, VpnApp.lastState);
    }

    /**
     * Answers the consent screen that Connect launched for a result, as if the user had chosen
     * result.
     */
    private void tapConnectAndAnswerConsent(int result) {
        button().performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, result, null);
        idle();
    }

    @Test
    public void connectWaitsForConsentAndForAConfig() throws Exception {
        openJapan();
        // Cancelling consent resets the button and never reaches the engine, so lastState stays 0.
        tapConnectAndAnswerConsent(Activity.RESULT_CANCELED);
        assertEquals(0, button().getProgress());
        assertFalse(button().isIndeterminateProgressMode());
        assertEquals(0, VpnApp.lastState);
        tapConnectAndAnswerConsent(Activity.RESULT_OK);
        assertEquals(100, button().getProgress());

        VpnApp.lastState = 0;
        // With the config deleted, consent is granted but no status arrives, so the button stays
        // at 50 and lastState stays 0.
        config.delete();
        tapConnectAndAnswerConsent(Activity.RESULT_OK);
        assertEquals(50, button().getProgress());
        assertEquals(0, VpnApp.lastState);
    }

    public static class Statuses {
        final List<Integer> seen = new ArrayList<>();

        @Subscribe
        public void onEvent(StatusEvent event) {
            seen.add(event.getStatus());
        }
    }

    @Test
    public void receiverForwardsOnlyChangedStatuses() {
        Statuses statuses = new Statuses();
        EventBus.getDefault().register(statuses);
        // The statuses 4, 4, 1, 1, 2 must arrive as 4, 1, 2, and lastState must end at the last
        // one, 2; the receiver is given a null Context here.
        for (int status : new int[] {4, 4, 1, 1, 2}) {
            new IceReceiver().onReceive(null, new Intent().putExtra("status", status));
        }
        EventBus.getDefault().unregister(statuses);
        assertEquals(Arrays.asList(4, 1, 2), statuses.seen);
        assertEquals(2, VpnApp.lastState);
    }

    @Test
    public void menuActionShowsTheListReread() throws Exception {
        config("vpn_one_udp_1194_Japan.ovpn");
        start();
        // Peru is written after start, so it appears only if the menu action rereads files/list2.
        config("vpn_two_tcp_443_Peru.ovpn");
        // A PopupMenu supplies a real Menu for the activity to inflate its options into.
        Menu menu = new PopupMenu(activity, list()).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.single_choice_action));
        idle();
        assertEquals(Arrays.asList("Japan", "Peru"), rows());
    }
}
