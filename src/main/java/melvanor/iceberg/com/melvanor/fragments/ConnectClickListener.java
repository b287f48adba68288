/*
 * Handles the connect button by putting it into indeterminate progress at 50 and then asking
 * ConnectFragment for VPN permission, which leads to startVpn once consent is given.
 */
package melvanor.iceberg.com.melvanor.fragments;

import android.view.View;

class ConnectClickListener implements View.OnClickListener {
    final ConnectFragment fragment;


    ConnectClickListener( final ConnectFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.connectButton.setProgress(50);
        fragment.connectButton.setIndeterminateProgressMode(true);

        fragment.requestVpnPermission();
    }
}
