/*
 * Downloads an APK file on a background thread while a modal progress dialog shows the percentage.
 * When the download ends it either hands the file to the package installer or shows an error
 * toast. If the context is a MainActivity that is not the task root, it then sends the user back
 * to login and finishes that activity. The context must be an Activity, because onPostExecute
 * casts it.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import cn.m15.app.android.tshenbiantakeout.R;
import cn.m15.app.android.tshenbiantakeout.ui.activity.MainActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class AppUpdateDownloadTask extends AsyncTask {
    private Context context;
    private ProgressDialog progressDialog;

    /**
     * The dialog starts indeterminate and not cancelable; it switches to a 0–100 bar only once a
     * percentage arrives.
     */
    public AppUpdateDownloadTask(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
    }

    private String downloadApk(String... urls) {
        String localFile = null;
        String sdCardFilePath = null;
        String apkPath = null;
        // Saves to the Download folder of external storage when it is mounted, and to app-private
        // storage otherwise.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) sdCardFilePath = new File(
                Environment.getExternalStorageDirectory(), "Download/").getAbsolutePath();
        else sdCardFilePath = context.getFilesDir().getAbsolutePath();
        // A fixed file name, so each download overwrites the previous one.
        localFile = sdCardFilePath + "/Takeout_buyer.apk";
        try {
            URL url = new URL(urls[0]);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(20 * 1000);
            connection.setRequestMethod("GET");
            connection.connect();

            // Any status other than 200 leaves apkPath null, which onPostExecute reports as a
            // failure.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                int fileLength = connection.getContentLength();
                InputStream input = new BufferedInputStream(connection.getInputStream());
                OutputStream output = new FileOutputStream(localFile);
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress, when the length is known....
                    if (fileLength > 0) publishProgress(new Integer[] { (int) (total * 100 / fileLength) });
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                // The path is set only after the whole body has been written, so a partial
                // download never reaches the installer.
                apkPath = localFile;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return apkPath;
    }

    /**
     * The parameters array is cast to String[] and its first element is used as the download URL.
     */
    protected final Object doInBackground(Object[] params) {
        return downloadApk((String[]) params);
    }

    protected final void onPostExecute(Object result) {
        String localFile = (String) result;
        super.onPostExecute(localFile);
        progressDialog.cancel();
        // A null or empty path, meaning any download failure, shows only the error toast.
        if (TextUtils.isEmpty(localFile)) {
             Toast.makeText(this.context, R.string.download_error, Toast.LENGTH_SHORT)
             .show();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer start from a context that may not be an activity task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(localFile)), "application/vnd.android.package-archive");
            this.context.startActivity(intent);
        }
        Activity activity = (Activity) context;
        if (activity instanceof MainActivity && !activity.isTaskRoot())
        {
            ((MainActivity)activity).backToLogin();
            activity.finish();
        }
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

    /**
     * The first percentage switches the dialog from indeterminate to a bar with a maximum of 100.
     */
    protected final void onProgressUpdate(Object[] values) {
        Integer[] progress = (Integer[]) values;
        super.onProgressUpdate(progress);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgress(progress[0].intValue());
    }
}
