/*
 * Shows a skin's details, taken from the SkinItem passed as the "item" intent extra, and saves the
 * skin image as a PNG named after the skin in a Pictures/Skin/minecraftpe folder on external
 * storage. Tapping download sets an AdManager listener and shows an interstitial, and the
 * listener's onComplete starts SkinDownloadTask. The task streams the URL to the file behind a
 * horizontal progress dialog created through showDialog(0). Once the file is written it posts
 * DownloadCompleteRunnable to the UI thread, and any failure comes back as text that onPostExecute
 * shows in a toast.
 */
package com.ralveren.origins.Detail;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import mcpe.addons.app.helper.AdManager;
import mcpe.addons.app.listener.DownloadCompleteRunnable;
import app.model.SkinItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.ralveren.mcpe.origins.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DetailSkins extends AppCompatActivity {

    public File storageRoot;
    public File skinsDir;
    public File appDir;

    /**
     * Empty defaults that onCreate replaces with the skin's link and name before the download
     * button can start a task.
     */
    public String skinUrl = "";
    public String skinName = "";
    public ProgressDialog progressDialog;

    /**
     * Static entry point that shows the success dialog on the given activity instance.
     */
    public static void showInstallSuccess(DetailSkins skins) {
        skins.showInstallSuccessDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skins);

        storageRoot = Environment.getExternalStorageDirectory();
        skinsDir = new File(storageRoot.getAbsolutePath() + "/Pictures/Skin/minecraftpe/");
        if (!skinsDir.exists()) {
            skinsDir.mkdirs();
        }
        appDir = new File(storageRoot.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        Intent i = getIntent();
        // The launching intent must carry a SkinItem under "item"; it is dereferenced without a
        // null check.
        SkinItem skin = i.getParcelableExtra("item");
        skinUrl = skin.linkUrl;
        skinName = skin.name;

        TextView name = findViewById(R.id.name);
        TextView role = findViewById(R.id.role);
        ImageView image = findViewById(R.id.image);
        Button btnDownload = findViewById(R.id.download);
        ImageView imagesatu = findViewById(R.id.imagesatu);
        ImageView imagedua = findViewById(R.id.imagedua);

        name.setText(skin.name);

        RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.loading_shape).error(R.drawable.loading_shape);

        Glide.with(this).load(skin.image).apply(requestOptions).into(image);
        // The request is built but never started
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(skin.linkUrl);
        requestBuilder.load(btnDownload);

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download is started from the ad callback
                AdManager.adListener = new AdManager.AdListener() {
                    @Override
                    public void onComplete() {
                        new SkinDownloadTask(skinUrl, skinName).execute();
                    }
                };
                // Passing false here leaves the start of the download to AdManager calling
                // onComplete on the listener set just above, so that assignment must come first.
                AdManager.showInterstitial(DetailSkins.this, false);
            }
        });

        FrameLayout bannerContainer = findViewById(R.id.banner_main);
        AdManager.loadBanner(this, bannerContainer);

    }

    /**
     * Returns null on success or the exception's text on failure; onPostExecute only reports the
     * failure case, because success is signalled from doInBackground itself.
     */
    public class SkinDownloadTask extends AsyncTask<String, String, String> {

        public String url;
        public String fileName;

        public SkinDownloadTask(String url, String fileName) {
            this.url = url;
            this.fileName = fileName;
        }

        @Override
        public String doInBackground(String... sUrl) {
            try {
                URL url = new URL(this.url);
                URLConnection connection = url.openConnection();
                // Waits up to 30 s to connect and 15 s between reads; a timeout throws, and its
                // text ends up in the failure toast.
                connection.setReadTimeout(15000);
                connection.setConnectTimeout(30000);
                connection.connect();

                int fileLength = connection.getContentLength();

                // download the file
                InputStream input = connection.getInputStream();
                BufferedInputStream bufferedInput = new BufferedInputStream(input, 5120);
                // Output stream
                FileOutputStream output = new FileOutputStream(skinsDir + "/" + fileName + ".png");

                byte data[] = new byte[5120];
                long total = 0;
                int count;
                while ((count = bufferedInput.read(data)) != -1) {
                    total += count;
                    //bytes to percentage
                    if (fileLength > 0) {
                        // With an unknown length (-1) no progress is published; otherwise e.g.
                        // 10240 of 40960 bytes gives 1024000 / 40960 = 25 percent.
                        publishProgress(""+(int)((total*100)/fileLength));
                    }
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                bufferedInput.close();

                // Reached only after the file is flushed and closed, so the completion runnable
                // runs only for a download that finished without an exception.
                runOnUiThread(new DownloadCompleteRunnable(DetailSkins.this));
            } catch (Exception e) {
                return e.toString();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // showDialog(0) makes onCreateDialog build the horizontal dialog and assign
            // progressDialog, which onProgressUpdate reads directly.
            showDialog(0);
        }

        @Override
        public void onProgressUpdate(String... progress) {
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public void onPostExecute(String error) {
            // dismissDialog(0) hides the managed dialog but keeps it cached, so a later
            // showDialog(0) reuses that dialog rather than calling onCreateDialog again.
            dismissDialog(0);
            if (error != null) {
                Toast.makeText(DetailSkins.this, "Download failed: " + error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles only id 0, building a 0–100 horizontal dialog that cannot be cancelled and storing
     * it in progressDialog; any other id gets null.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Downloading file..");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.show();
                return progressDialog;
            default:
                return null;
        }
    }

    /**
     * The dialog cannot be dismissed without its single "Open" button, which tries to launch the
     * game package and then finishes this activity.
     */
    public final void showInstallSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setIcon(R.drawable.ic_baseline_add_to_home_screen_24);
        builder.setTitle("Install Success!!");
        builder.setMessage("Please open or restart your MCPE");
        builder.setInverseBackgroundForced(true);
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                launchApp(DetailSkins.this, "Minecraft", "com.mojang.minecraftpe");
                finish();
            }
        };
        builder.setPositiveButton("Open", onClick);
        AlertDialog mDialog = builder.create();
        mDialog.show();
    }

    /**
     * Sends a media-scanner broadcast for the given uri so the file can be indexed by the system's
     * media store.
     */
    public void scanMediaFile(Uri uri) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(uri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Checks whether the package is installed and then whether it is enabled, and shows a toast
     * naming appName for whichever check fails; only when both pass is its launch intent started.
     */
    public static void launchApp(Context context, String appName, String packageName) {
        boolean isAppInstalled = false, isAppEnabled = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (!isAppInstalled) {
            Toast.makeText(context, appName + " app is not installed.", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (appInfo != null) {
                isAppEnabled = appInfo.enabled;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (isAppEnabled) {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(launchIntentForPackage);
            return;
        }
        Toast.makeText(context, appName + " app is not enabled.", Toast.LENGTH_SHORT).show();
    }

}
