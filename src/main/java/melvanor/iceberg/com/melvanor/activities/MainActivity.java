/*
 * Main screen hosting the server list in main_container and the floating refresh button. onCreate
 * wires the button to FabClickListener and stores a MerlinsBeard object in the static connectivity
 * field, which the click listeners replace before use. When serverAdapter.a() returns 0 and
 * connectivity.a() is true, it also starts a ListDownloadTask before showing the list.
 * ListDownloadTask calls showServerList again when it ends, and ConnectFragment shows and hides
 * the button through setFabVisible.
 */
package melvanor.iceberg.com.melvanor.activities;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.novoda.merlin.MerlinsBeard;

import melvanor.iceberg.com.melvanor.R;
import melvanor.iceberg.com.melvanor.adapters.ServerAdapter;
import melvanor.iceberg.com.melvanor.fragments.FabVisibilityListener;
import melvanor.iceberg.com.melvanor.fragments.ServerListFragment;

public class MainActivity extends AppCompatActivity implements FabVisibilityListener {

    FloatingActionButton fab;
    public static MerlinsBeard connectivity;
    final void showServerList() {

        ServerListFragment fragment = new ServerListFragment();
        // A new fragment is built on each call, so the list is read again from list2; replace
        // drops whatever screen was shown in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    public void showFab(boolean show) {
        if (show) fab.setVisibility(View.VISIBLE);
        else {
            // INVISIBLE hides the button but keeps its space in the layout.
            fab.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setFabVisible(boolean visible) {
        showFab(visible);
    }

    public void showNoInternetDialog() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("No Internet")
                .setContentText("You are not connected to internet, make sure WiFi or mobile data is on")
                .setConfirmText("OK")
                .show();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        // Attach animated FloatingActionButton
        YoYo.with(Techniques.SlideInUp).duration(1400).playOn(findViewById(R.id.fab));
        YoYo.with(Techniques.Landing).duration(1400).playOn(findViewById(R.id.fab));
        // The animations above look the view up themselves, so they do not depend on this field.
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new FabClickListener(this));



        // Must be set before the auto-refresh check below reads connectivity.
        connectivity = MerlinsBeard.from(this);


        //code for auto refresh when no files found
        ServerAdapter serverAdapter = new ServerAdapter(this);
        serverAdapter.a(serverAdapter.loadServers());
        if (serverAdapter.a()==0 && connectivity.a()) {
            // The download runs while showServerList shows the current, possibly empty, list;
            // onListReady shows it again when the download ends.
            new ListDownloadTask(this).execute();
        }

        showServerList();
        com.a.a.a.a_2 updater = new com.a.a.a.a_2(this);
        updater.a(com.a.a.a.a.b_2.DIALOG);
        updater.a();
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.single_choice_action:
                // Load the fragment without adding the transition to back stack
                showServerList();
                break;

            default:
                // Do nothing
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
