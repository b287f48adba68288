/*
 * Server list screen. onCreateView lets BaseRecyclerFragment set up recyclerView, fills a new
 * ServerAdapter from loadServers, attaches ServerClickListener and sets a wrapping adapter on the
 * view. The list is read only here, so MainActivity shows a new instance after each download.
 */
package melvanor.iceberg.com.melvanor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import melvanor.iceberg.com.melvanor.adapters.ServerAdapter;

public class ServerListFragment extends BaseRecyclerFragment {

    public void showNoInternetDialog() {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText("No Internet")
                .setContentText("You are not connected to internet, make sure WiFi or mobile data is on")
                .setConfirmText("OK")
                .show();
    }

    @Override
    public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState ) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        // Built before loadServers runs so the static context it reads is set.
        final ServerAdapter serverAdapter = new ServerAdapter(getActivity());

        serverAdapter.a(serverAdapter.loadServers());

        serverAdapter.a(new ServerClickListener(this, serverAdapter));

        final a.a.a.a.a_2 recyclerAdapter = new a.a.a.a.a_2(serverAdapter);
        recyclerAdapter.a(false);
        recyclerView.setAdapter(recyclerAdapter);


        return view;
    }
}
