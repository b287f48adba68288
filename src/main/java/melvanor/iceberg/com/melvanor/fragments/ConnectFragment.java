/*
 * Connection screen for the one server passed in the "sample" argument. onCreateView registers the
 * fragment on EventBus, hides the floating button and shows the server's flag and country. A tap
 * goes through ConnectClickListener to requestVpnPermission, whose result reaches onActivityResult
 * and then startVpn. StatusEvents from IceReceiver arrive in onEvent, and updateStatus maps each
 * status to button progress.
 */
package melvanor.iceberg.com.melvanor.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.VpnService;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.dd.CircularProgressButton;
import com.labo.kaji.fragmentanimations.CubeAnimation;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import melvanor.iceberg.com.melvanor.R;
import melvanor.iceberg.com.melvanor.StatusEvent;
import melvanor.iceberg.com.melvanor.VpnApp;
import melvanor.iceberg.com.melvanor.models.ServerInfo;

public class ConnectFragment extends Fragment {
    FabVisibilityListener fabListener;
    ServerInfo server;
    CircularProgressButton connectButton;
    private Intent vpnIntent;
    me.a.a.a.a_2 openVpn;

    final void requestVpnPermission() {
        // VpnService.prepare returns null when consent was already given; otherwise it returns the
        // intent for the system consent dialog.
        vpnIntent = VpnService.prepare(getActivity());
        if (vpnIntent != null) {
            Log.d("CONNECT_FRAGMENT","Not null");
            startActivityForResult(vpnIntent, 0);
        } else {
            // No dialog is needed, so the result handling runs at once on this call path.
            onActivityResult(0, 100, null);
            Log.d("CONNECT_FRAGMENT","it was null");
        }
    }

    /**
     * Every line, including the last, ends with "\n", so "\r\n" line ends become "\n"; an empty
     * stream gives "". The platform default charset is used.
     */
    public static String readStream(InputStream is) throws IOException {
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = rd.readLine()) != null) {
            sb.append(line).append("\n");
        }
        rd.close();
        return sb.toString();
    }

    private void updateStatus(Intent intent) {
        int state = intent.getIntExtra("status", 0);
        Log.d("CONNECT_FRAGMENT", "status = " + state);
        // 1 finishes the button at 100, 3 stops it at 0, 2 resets the progress to 0 without
        // changing the mode, and 4 returns to the waiting state at 50. Any other value, including
        // 0, leaves the button unchanged.
        switch (state) {
            case 1:
                connectButton.setIndeterminateProgressMode(false);
                connectButton.setProgress(100);
                break;
            case 2:

                connectButton.setProgress(0);
                break;
            case 3:

                connectButton.setIndeterminateProgressMode(false);
                connectButton.setProgress(0);
                break;

            case 4:

                connectButton.setIndeterminateProgressMode(true);
                connectButton.setProgress(50);

        }
    }

    public static String readFile(String fileName) throws IOException {
        FileInputStream fin = new FileInputStream(fileName);
        String ret = readStream(fin);
        fin.close();
        return ret;
    }

    private void startVpn(String filename) throws IOException {
        Log.d("CONNECT_FRAGMENT", "startOV()");
        // Created once per fragment instance and then reused for both connecting and
        // disconnecting.
        if (openVpn == null) {
            openVpn = new me.a.a.b.a_2(getActivity());
        }

        // Only states 1 and 3 take the disconnect branch; all others, including the starting 0,
        // read the server file and connect.
        if (VpnApp.lastState != 1
                && VpnApp.lastState != 3) {
            String data = readFile(getActivity().getFilesDir() + "/list2/" + filename);

            openVpn.a(null, null, data, false);
        } else {
            openVpn.a();
            Log.d("CONNECT_FRAGMENT", "OVPN Disconnected");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootLayoutView = inflater.inflate(R.layout.connect_layout, container, false);
        // EventBus throws if the same subscriber registers twice, so the unregister in
        // onDestroyView must stay paired with this call.
        EventBus.getDefault().register(this);

        // Relies on onAttach having set fabListener from the host activity.
        fabListener.setFabVisible(false);
        final Bundle serverBundle = getArguments();
        // The arguments must hold a ServerInfo under "sample", as ServerClickListener puts it.
        server = (ServerInfo) serverBundle.getSerializable("sample");

        CircleImageView flag = rootLayoutView.findViewById(R.id.flag_img);
        flag.setImageResource(server.getFlagId());

        TextView textView = rootLayoutView.findViewById(R.id.flag_text);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/fontawesome-webfont.ttf");
        textView.setTypeface(font);

        String country = server.getCountry();
        textView.setText(country.toUpperCase());

        connectButton = rootLayoutView.findViewById(R.id.btnConnect);
        connectButton.setOnClickListener(new ConnectClickListener(this));

        return rootLayoutView;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            return CubeAnimation.create(2, enter, 300);
        } else {
            return CubeAnimation.create(1, enter, 300);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is passed directly when VPN permission was already granted
        if (resultCode == 100 || resultCode == Activity.RESULT_OK) {
            try {
                // Errors such as a missing server file are only printed, and the button stays in
                // its waiting state until a status event arrives.
                startVpn(server.getFileName());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Consent was declined: the button leaves the waiting state set by the click.
            connectButton.setIndeterminateProgressMode(false);
            connectButton.setProgress(0);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the activity does not implement FabVisibilityListener, the cast fails and
            // fabListener stays null.
            fabListener = (FabVisibilityListener) getActivity();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Subscribe
    public void onEvent(StatusEvent statusEvent) {
        Log.d("CONNECT_FRAGMENT", "onEVENTTTTT");
        // Wrapping the status in an Intent lets updateStatus read the same "status" extra as a
        // broadcast. Events are delivered on the posting thread, which for IceReceiver is the main
        // thread, so the button can be updated directly.
        updateStatus(new Intent()
                .putExtra("status", statusEvent.getStatus()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView registers again when the view comes back.
        EventBus.getDefault().unregister(this);
        // Shows the host's button again when this screen leaves, undoing the hide in onCreateView.
        fabListener.setFabVisible(true);
    }
}
