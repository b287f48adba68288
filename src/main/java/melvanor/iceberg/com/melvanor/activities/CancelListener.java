/*
 * Cancels a ListDownloadTask, allowing interruption, when the progress dialog it is attached to is
 * cancelled; onPreExecute attaches it.
 */
package melvanor.iceberg.com.melvanor.activities;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

    final ListDownloadTask task;


    CancelListener( final ListDownloadTask task ) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        task.cancel(true);
    }
}
