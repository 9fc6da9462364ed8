/*
 * Shows one add-on received as the parcelled extra "item", with its name, role and three images. A
 * download tap shows an interstitial first. When AdManager reports completion, DownloadTask
 * fetches the behaviour pack and then the resource pack on a background thread and unpacks each
 * into a folder under external storage, updating a progress dialog as it goes. The result chooses
 * between a success dialog and a failure toast.
 */
package com.ralveren.origins.Detail;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import mcpe.addons.app.helper.AdManager;
import mcpe.addons.app.helper.Unzipper;

import app.model.AddonItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralveren.mcpe.origins.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URL;

/**
 * Add-on detail screen. Its download button installs the behaviour pack (linkUrlB) and the
 * resource pack (linkUrlR) where Minecraft looks for them.
 */
public class DetailAddons extends AppCompatActivity {

    /**
     * Must be present in the Intent: onCreate reads addon.name right away, so a missing extra ends
     * in a NullPointerException.
     */
    public AddonItem addon;
    public File behaviorDir;
    public File resourceDir;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addons);

        addon = getIntent().getParcelableExtra("item");
        File games = new File(Environment.getExternalStorageDirectory(), "games/com.mojang");
        // Each pack gets a folder named after the add-on, so two add-ons with the same name
        // install into the same folders.
        behaviorDir = new File(games, "behavior_packs/" + addon.name);
        resourceDir = new File(games, "resource_packs/" + addon.name);

        ((TextView) findViewById(R.id.name)).setText(addon.name);
        ((TextView) findViewById(R.id.role)).setText(addon.role);

        // One set of options for all three images: center-cropped, with the loading shape shown
        // while loading and on failure.
        RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.loading_shape).error(R.drawable.loading_shape);
        Glide.with(this).load(addon.image).apply(requestOptions).into((ImageView) findViewById(R.id.image));
        Glide.with(this).load(addon.coverImage1).apply(requestOptions).into((ImageView) findViewById(R.id.imagesatu));
        Glide.with(this).load(addon.coverImage2).apply(requestOptions).into((ImageView) findViewById(R.id.imagedua));

        findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download is started from the ad callback
                AdManager.adListener = new AdManager.AdListener() {
                    @Override
                    public void onComplete() {
                        new DownloadTask().execute();
                    }
                };
                // The listener set just above replaces whatever another screen left in AdManager's
                // shared static field, so completion starts this screen's download.
                AdManager.showInterstitial(DetailAddons.this, false);
            }
        });
    }

    public class DownloadTask extends AsyncTask<Void, Integer, Boolean> {

        @Override
        public void onPreExecute() {
            // Created per task and stored in the activity field that onProgressUpdate and
            // onPostExecute use.
            progressDialog = new ProgressDialog(DetailAddons.this);
            progressDialog.setMessage("Downloading file..");
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Not cancelable, so the dialog stays until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Boolean doInBackground(Void... unused) {
            try {
                // The behaviour pack runs first as progress 0 to 50, then the resource pack as 50
                // to 100. If the first throws, the second is never tried.
                install(addon.linkUrlB, behaviorDir, 0);
                install(addon.linkUrlR, resourceDir, 50);
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        /**
         * Downloads the pack at url, its progress counted from base to base + 50, and unpacks it
         * into dir.
         */
        public void install(String url, File dir, int base) throws IOException {
            // Both packs pass through this one cache file; the second download overwrites it after
            // the first has been unpacked.
            File zip = new File(getCacheDir(), "pack.zip");
            URLConnection connection = new URL(url).openConnection();
            // Returns -1 when the server sends no length; then no progress is published and the
            // bar stays where it was.
            long length = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                byte[] buffer = new byte[8192];
                long total = 0;
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                    total += len;
                    if (length > 0) {
                        // Scales this pack's bytes to 50 points. For example, with length
                        // 2,000,000 and total 500,000, the resource pack (base 50) publishes 50 +
                        // 12 = 62.
                        publishProgress(base + (int) (total * 50 / length));
                    }
                }
            }
            new Unzipper(zip.getPath(), dir.getPath()).unzip();
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            progressDialog.setProgress(progress[0]);
        }

        @Override
        public void onPostExecute(Boolean installed) {
            progressDialog.dismiss();
            if (installed) {
                showInstallSuccessDialog();
            } else {
                Toast.makeText(DetailAddons.this, "Download failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void showInstallSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setIcon(R.drawable.ic_baseline_add_to_home_screen_24);
        builder.setTitle("Install Success!!");
        builder.setMessage("Please open or restart your MCPE");
        builder.setPositiveButton("Open", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Opening the game also finishes this screen; the dialog has no other button and
                // cannot be cancelled.
                DetailMaps.launchApp(DetailAddons.this, "Minecraft", "com.mojang.minecraftpe");
                finish();
            }
        });
        builder.create().show();
    }
}
