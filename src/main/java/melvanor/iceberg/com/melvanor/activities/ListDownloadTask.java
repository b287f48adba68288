/*
 * Downloads the encrypted server list, unpacks its tar.xz archive into the app's files directory
 * and then reloads the list screen. onPreExecute shows a cancelable progress dialog, and
 * doInBackground hands off to downloadList, which calls downloadAndUnpack. downloadAndUnpack saves
 * the response as files/list.tar.xz.enc, runs CryptoUtils.decrypt on it, unpacks files/list.tar.xz
 * and then deletes both files. onPostExecute hands off to onListReady on the UI thread. statusText
 * is the only result passed between the two threads, and an empty value means success.
 */
package melvanor.iceberg.com.melvanor.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.design.widget.Snackbar;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.tukaani.xz.XZInputStream;

import melvanor.iceberg.com.melvanor.CryptoUtils;
import melvanor.iceberg.com.melvanor.R;

public class ListDownloadTask extends AsyncTask<String, Void, Void> {


    InputStream inputStream = null;

    /**
     * Stays empty on success; downloadList sets it on failure, and onListReady chooses the
     * snackbar text from it.
     */
    String statusText = "";
    final MainActivity activity;
    private ProgressDialog progressDialog;


    public ListDownloadTask( final MainActivity activity ) {
        super();
        this.activity = activity;
        progressDialog = new ProgressDialog(this.activity);

    }

    /**
     * Runs on the background thread. An IOException is printed and leaves a failure message in
     * statusText, which onPostExecute then shows.
     */
    protected Void downloadList( String... strings ) {
        try {
            // The download link is the toString result of this object; the encrypted file is saved
            // under the name held in tmp.
            downloadAndUnpack(new net.a.a.a.a_2(new long[]{-6163209118842038174L, 4767010766074126575L, 2624723120312415193L,
                    6636150543117987262L, -8270153844346932285L, 8315556012595600416L, -1045588204110644924L})
                    .toString(), tmp);

        } catch (IOException e) {
            e.printStackTrace();
            // unzipList wraps every extraction error in IOException, so a bad archive also ends
            // here and not in an uncaught exception.
            statusText = "Servers list update failed";
        }
        return null;
    }

    /**
     * Every file directly in files/list2 is deleted before extraction starts. The old list is
     * therefore gone even if extraction later fails; the failure is then thrown on to the caller.
     */
    protected void unzipList(String sourceFile) throws IOException {
        TarArchiveInputStream tarin = null;
        try {

            File folder = new File(activity.getFilesDir() + "/list2");
            if (folder.exists()) {
                // Only direct children are removed; a non-empty subfolder fails to delete and is
                // only reported on standard output.
                for (File f : folder.listFiles())
                    if (!f.delete())
                        System.out.println("Failed to delete " + f);
            }
            // Data flows from the file through a buffer and XZ decompression into the tar reader;
            // closing tarin also closes the wrapped streams.
            FileInputStream fis = new FileInputStream(sourceFile);

            BufferedInputStream in = new BufferedInputStream(fis);
            XZInputStream xzIn = new XZInputStream(in);
            tarin = new TarArchiveInputStream(xzIn);

            TarArchiveEntry entry;

            /** read each entry from the tar. **/
            while ((entry = tarin.getNextTarEntry()) != null) {

                /** get the name of the tar's entry. **/
                String name = entry.getName();

                /** get destination file. **/
                File destPath = new File(activity.getFilesDir() + "/", name);
                System.out.println("working: " + destPath.getCanonicalPath());

                // Entry names resolve against the files directory, not list2, so the archive's own
                // paths decide where files land, while loadServers reads only list2. A name such
                // as "../x" resolves outside the files directory and is skipped.
                if (!isInsideFolder(activity.getFilesDir(), destPath)) {
                    Log.w("Decompress", "skipping entry outside files dir: " + name);
                    continue;
                }

                if (!entry.isDirectory()) {
                    // The parent folder must already exist, so the archive is expected to list a
                    // directory entry before the files inside it.
                    destPath.createNewFile();
                    byte data[] = new byte[1024];
                    int count;
                    BufferedOutputStream dest = new BufferedOutputStream(new FileOutputStream(destPath));
                    try {
                        // read returns -1 at the end of the current entry, so this loop copies
                        // exactly one entry's bytes.
                        while ((count = tarin.read(data)) != -1) {
                            dest.write(data, 0, count);

                        }
                    } finally {
                        //Close the BufferedOutputStream
                        dest.close();
                    }
                } else {
                    //create folder instead of file.
                    destPath.mkdirs();
                }

            }
            tarin.close();

        } catch (Exception e) {
            Log.e("Decompress", "unzip", e);
            // Any exception, including runtime ones, is rethrown as IOException so that
            // downloadList records a failure message.
            throw new IOException(e);
        } finally {
            if (tarin != null)
                tarin.close();
        }
    }

    /**
     * Compares canonical paths so that ".." segments and links are resolved first. The separator
     * suffix keeps a sibling folder from passing: with base /data/x/files, /data/x/files2/a fails
     * and /data/x/files/list2/a passes.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(base) || path.startsWith(base + File.separator);
    }

    protected  void downloadAndUnpack (String link, String tmp) throws IOException {
        URL url = new URL(link);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        // An HTTP error status makes getInputStream throw before the output file is opened, so no
        // partial download is written.
        InputStream input = new BufferedInputStream(urlConnection.getInputStream());


        OutputStream out = new FileOutputStream(activity.getFilesDir() + "/" + tmp);
        try {
            byte[] buffer = new byte[1000];
            int length;
            while ((length = input.read(buffer)) >= 0)
                out.write(buffer, 0, length);
            //complete download
        } finally {
            // Both streams and the connection are released even when reading or writing fails
            // partway.
            out.close();
            input.close();
            urlConnection.disconnect();
        }
        //decrypt and unzip
        CryptoUtils.decrypt(activity.getFilesDir() + "/" + tmp, activity);
        // CryptoUtils.decrypt is expected to leave files/list.tar.xz, the name read here.
        unzipList(activity.getFilesDir() + "/list.tar.xz");
        // The two files are deleted only when unpacking succeeded; on failure they stay until the
        // next download overwrites the encrypted file.
        new File(activity.getFilesDir() + "/list.tar.xz").delete();
        new File(activity.getFilesDir() + "/" + tmp).delete();

    }

    /**
     * Runs on the UI thread and shows the reloaded list even when the download or extraction
     * failed; the snackbar then shows the failure message from statusText.
     */
    protected void onListReady( Void aVoid ) {
        super.onPostExecute(aVoid);
        progressDialog.dismiss();
        activity.showServerList();
        // A non-empty statusText means downloadList failed, so the failure text replaces the
        // success text.
        String message = statusText.isEmpty() ? "Servers list updated" : statusText;
        Snackbar.make(activity.findViewById(R.id.main_container), message, Snackbar.LENGTH_LONG).show();

    }

    final static String tmp = "list.tar.xz.enc";

    @Override
    protected Void doInBackground(String... strings) {
        return downloadList(strings);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onListReady(aVoid);
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setMessage("Refreshing servers list...");
        progressDialog.show();
        // Cancelling the dialog, for example with the back key, cancels this task through
        // CancelListener.
        progressDialog.setOnCancelListener(new CancelListener(this));
    }

}
