/*
 * Handles taps on the main floating button by refreshing the shared MainActivity.connectivity
 * object. When connectivity.a() is true it starts a list download, otherwise it shows the
 * no-internet dialog.
 */
package melvanor.iceberg.com.melvanor.activities;

import android.view.View;

import com.novoda.merlin.MerlinsBeard;

class FabClickListener implements View.OnClickListener {
    final MainActivity activity;


    FabClickListener( final MainActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.connectivity = MerlinsBeard.from(activity);
        if (MainActivity.connectivity.a()) {
            // A new task is built on each tap because an AsyncTask instance can be executed only
            // once.
            new ListDownloadTask(activity).execute();
        } else {
            activity.showNoInternetDialog();
        }
    }
}
