/*
 * Tests the refresh button (R.id.fab), which downloads the encrypted archive from ListServer,
 * unpacks it into files/list2, replaces the shown list and reports the outcome in a snackbar. Most
 * tests start with one Chile config so that a replaced list is visible. Each test sets server.body
 * to what the next request returns, taps refresh and calls idle() to run the download. Offline and
 * cancelled refreshes must leave the old list untouched. A 404, bytes that are not an archive and
 * a truncated archive must still show a fresh list and the failure message.
 */
package melvanor.iceberg.com.melvanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import javax.crypto.Cipher;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RefreshTest extends AppTestBase {

    private void tapRefresh() {
        activity.findViewById(R.id.fab).performClick();
    }

    private String snackbar() {
        TextView text = activity.findViewById(android.support.design.R.id.snackbar_text);
        // Returns null when no snackbar has been shown, so a test can assert that none appeared.
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void refreshReplacesTheListWithTheDownloadedOne() throws Exception {
        config("vpn_old_udp_1194_Chile.ovpn");
        start();
        server.body = archive("list2/vpn_one_udp_1194_Japan.ovpn", "list2/vpn_two_tcp_443_Peru.ovpn");
        tapRefresh();
        // The dialog is checked before idle(), while the paused download has not run yet.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Refreshing servers list...", shadowOf(dialog).getMessage());
        idle();
        assertFalse(dialog.isShowing());
        // Chile is gone, so the refresh replaces the list rather than adding to it.
        assertEquals(Arrays.asList("Japan", "Peru"), rows());
        assertEquals("Servers list updated", snackbar());
        // Neither the encrypted download nor the decrypted archive may remain in files/
        // afterwards.
        assertFalse(new File(files(), "list.tar.xz").exists());
        assertFalse(new File(files(), "list.tar.xz.enc").exists());

        // A second refresh checks that replacing also works when the current list came from a
        // download.
        server.body = archive("list2/vpn_three_udp_1194_Canada.ovpn");
        tapRefresh();
        idle();
        assertEquals(Arrays.asList("Canada"), rows());
    }

    @Test
    public void refreshOfflineShowsNoInternetAndDownloadsNothing() throws Exception {
        config("vpn_old_udp_1194_Chile.ovpn");
        start();
        server.body = archive("list2/vpn_one_udp_1194_Japan.ovpn");
        // The archive is ready to serve, so only the offline check keeps the Chile row on screen.
        offline();
        tapRefresh();
        idle();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet", dialog.getTitleText());
        assertEquals(Arrays.asList("Chile"), rows());
    }

    @Test
    public void cancellingTheProgressDialogCancelsTheRefresh() throws Exception {
        config("vpn_old_udp_1194_Chile.ovpn");
        start();
        Fragment list = shown();
        server.body = archive("list2/vpn_one_udp_1194_Japan.ovpn");
        tapRefresh();
        // Cancelling before idle() stops the paused refresh before it runs, so the list fragment
        // is kept and no snackbar shows.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertSame(list, shown());
        assertNull(snackbar());
        assertEquals(Arrays.asList("Chile"), rows());
    }

    @Test
    public void entriesOutsideTheFilesDirAndFailuresStillEndInAReload() throws Exception {
        config("vpn_old_udp_1194_Chile.ovpn");
        start();
        // Written as named, ../escaped.ovpn would land beside files/, so it must be skipped while
        // the list2 entry still unpacks.
        server.body = archive("../escaped.ovpn", "list2/vpn_one_udp_1194_Japan.ovpn");
        tapRefresh();
        idle();
        assertFalse(new File(files().getParentFile(), "escaped.ovpn").exists());
        assertEquals(Arrays.asList("Japan"), rows());

        // null makes the server answer 404, and the second body is not encrypted at all; both must
        // fail yet keep the earlier Japan list.
        for (byte[] body : new byte[][] {null, "not an archive".getBytes()}) {
            Fragment list = shown();
            server.body = body;
            tapRefresh();
            idle();
            // A different fragment instance shows that the list screen is rebuilt even after a
            // failure.
            assertNotSame(list, shown());
            assertEquals(Arrays.asList("Japan"), rows());
            assertEquals("Servers list update failed", snackbar());
        }

        byte[] whole = archive("list2/vpn_one_udp_1194_Japan.ovpn", "list2/vpn_two_tcp_443_Peru.ovpn");
        byte[] iv = Arrays.copyOf(whole, 16);
        // Decrypts the served bytes after their 16-byte IV to get the plain tar.xz.
        byte[] plain = CryptoUtils.cipher(Cipher.DECRYPT_MODE, iv).doFinal(whole, 16, whole.length - 16);
        // Re-encrypting only half of it gives valid padding, so decryption succeeds and only
        // unpacking the cut archive can fail.
        byte[] truncated = CryptoUtils.cipher(Cipher.ENCRYPT_MODE, iv).doFinal(plain, 0, plain.length / 2);
        // The buffer is sized for the IV plus the ciphertext, and arraycopy fills it from index
        // 16.
        server.body = Arrays.copyOf(iv, 16 + truncated.length);
        System.arraycopy(truncated, 0, server.body, 16, truncated.length);
        tapRefresh();
        idle();
        assertEquals("Servers list update failed", snackbar());
    }
}
