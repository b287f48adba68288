/*
 * Opens ConnectFragment for a tapped server row. It takes the ServerInfo at the tapped position
 * from the adapter's e() list, stores it under "sample" where ConnectFragment reads it, and
 * refreshes MainActivity.connectivity. When connectivity.a() is true it replaces the list in
 * main_container, otherwise the list fragment shows the no-internet dialog.
 */
package melvanor.iceberg.com.melvanor.fragments;

import android.os.Bundle;
import android.view.View;

import com.novoda.merlin.MerlinsBeard;

import melvanor.iceberg.com.melvanor.R;
import melvanor.iceberg.com.melvanor.activities.MainActivity;
import melvanor.iceberg.com.melvanor.adapters.ServerAdapter;
import melvanor.iceberg.com.melvanor.models.ServerInfo;

class ServerClickListener extends com.a.b.a.b.a_2 {
    final ServerListFragment fragment;
    final ServerAdapter adapter;


    ServerClickListener( final ServerListFragment fragment, ServerAdapter adapter ) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void a( final View view, final int position ) {
        final ServerInfo sample = adapter.e().get(position);

        final Bundle bundle = new Bundle();
        bundle.putSerializable("sample", sample);

        final ConnectFragment connectFragment = new ConnectFragment();
        connectFragment.setArguments(bundle);

        MainActivity.connectivity = MerlinsBeard.from(fragment.getActivity());
        if (MainActivity.connectivity.a()) {
            // Adding to the back stack lets back return to the list; ConnectFragment's
            // onDestroyView then shows the floating button again.
            fragment.getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, connectFragment)
                    .addToBackStack(null)
                    .commit();

        } else fragment.showNoInternetDialog();
    }
}
