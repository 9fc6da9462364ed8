/*
 * Shows a map's details, taken from the MapItem passed as the "item" intent extra, and installs
 * the map by downloading its archive and extracting it into a folder named after the map under the
 * worlds directory on external storage. Tapping download sets an AdManager listener and shows an
 * interstitial. The listener's onComplete starts DownloadTask, which streams the link into the
 * file at zipPath behind a horizontal progress dialog. On success, startUnzip swaps in a spinner
 * and runs UnzipTask, whose result picks either a success dialog that launches the game package or
 * a failure toast. A banner and a native ad load alongside, and onAdLoaded binds the native ad
 * once it arrives.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import mcpe.addons.app.helper.AdConfig;
import mcpe.addons.app.helper.AdManager;
import mcpe.addons.app.helper.Unzipper;
import mcpe.addons.app.listener.NativeMediaListener;
import app.model.MapItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ralveren.mcpe.origins.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Implements NativeAdListener so the native ad requested in loadNativeAd reports its load and
 * click events back to this activity.
 */
public class DetailMaps extends AppCompatActivity implements NativeAdListener {

    public File storageRoot;
    public File worldsDir;
    public File appDir;
    /**
     * Destination folder for extraction, built in onCreate from mapName, so it is only meaningful
     * after the intent extra has been read.
     */
    public String worldPath;
    /**
     * Path of a single archive file that every download writes into; opening it with
     * FileOutputStream truncates it, so each new download replaces the previous archive.
     */
    public String zipPath;
    /**
     * Written to the saved-instance bundle under "position" in onSaveInstanceState.
     */
    public int position = 0;
    public String linkUrl;
    public String mapName;
    /**
     * Shared by both tasks: onCreateDialog assigns the horizontal download dialog here, and
     * startUnzip later replaces it with a spinner, so whoever dismisses it acts on the most recent
     * assignment.
     */
    public ProgressDialog progressDialog;
    /**
     * Only written when non-null, inside onAdLoaded.
     */
    public TextView statusText;

    public static final String TAG = DetailMaps.class.getSimpleName();

    public MediaView mediaView;
    public NativeAdLayout adContainer;
    public LinearLayout adChoicesContainer;
    public NativeAd nativeAd;
    public AdOptionsView adOptionsView;

    /**
     * Placeholder values; onCreate overwrites both from the MapItem before any download can start.
     */
    public DetailMaps() {
        linkUrl = "link_url";
        mapName = "name";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // Both folders are created up front if absent; the result of mkdirs is not checked, so a
        // failure only shows up later when files are written.
        storageRoot = Environment.getExternalStorageDirectory();
        worldsDir = new File(storageRoot.getAbsolutePath() + "/games/com.mojang/minecraftWorlds/");
        if (!worldsDir.exists()) {
            worldsDir.mkdirs();
        }
        appDir = new File(storageRoot.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        Intent i = getIntent();
        // The launching intent must carry a MapItem under "item"; the lines below dereference it
        // without a null check.
        MapItem map = i.getParcelableExtra("item");
        linkUrl = map.linkUrl;
        mapName = map.name;

        // The title is shown by the collapsing toolbar instead of the action bar.
        getSupportActionBar().hide();

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsingtoolbar_id);
        collapsingToolbarLayout.setTitleEnabled(true);

        TextView name = findViewById(R.id.name);
        TextView role = findViewById(R.id.role);
        ImageView image = findViewById(R.id.image);
        Button btnDownload = findViewById(R.id.download);
        ImageView imagesatu = findViewById(R.id.imagesatu);
        ImageView imagedua = findViewById(R.id.imagedua);

        name.setText(map.name);
        role.setText(map.role);
        collapsingToolbarLayout.setTitle(map.name);

        // Shared options: images are center-cropped and show loading_shape both while loading and
        // if loading fails.
        RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.loading_shape).error(R.drawable.loading_shape);

        Glide.with(this).load(map.image).apply(requestOptions).into(image);
        Glide.with(this).load(map.coverImage1).apply(requestOptions).into(imagesatu);
        Glide.with(this).load(map.coverImage2).apply(requestOptions).into(imagedua);
        // The request is built but never started
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(map.linkUrl);
        requestBuilder.load(btnDownload);

        zipPath = Environment.getExternalStorageDirectory() + "/DownloadedZip";
        // Depends on mapName, so it must come after the extra is read; a map named "Castle"
        // extracts into .../minecraftWorlds/Castle/.
        worldPath = Environment.getExternalStorageDirectory() + "/games/com.mojang/minecraftWorlds/" + mapName + "/";

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download is started from the ad callback
                AdManager.adListener = new AdManager.AdListener() {
                    @Override
                    public void onComplete() {
                        new DownloadTask(linkUrl, mapName).execute();
                    }
                };
                // Passing false here leaves the start of the download to AdManager calling
                // onComplete on the listener assigned just above, so the listener must be set
                // before this call.
                AdManager.showInterstitial(DetailMaps.this, false);
            }
        });

        FrameLayout bannerContainer = findViewById(R.id.banner_main);
        AdManager.loadBanner(this, bannerContainer);

        // Runs after setContentView because loadNativeAd looks up the ad container views.
        loadNativeAd();
    }

    /**
     * Takes the archive path as params[0] and the destination folder as params[1], and reports
     * true only if both extraction passes finish without throwing.
     */
    public class UnzipTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Does nothing if the folder already exists; a failed mkdirs throws a RuntimeException,
         * which doInBackground's catch turns into a false result.
         */
        public final void createDir(File dir) {
            if (dir.exists()) {
                return;
            }
            if (!dir.mkdirs()) {
                throw new RuntimeException("Can not create dir " + dir);
            }
        }

        /**
         * Canonicalizes both the destination and the entry's resolved path and accepts the entry
         * only if it is the destination itself or lies beneath it. For example, with base
         * /x/World, the entry "../World2/a" resolves to /x/World2/a, which is rejected because it
         * lacks the "/x/World/" prefix. Appending the separator is what stops sibling folders that
         * share the name prefix from passing.
         */
        private File resolveEntry(String path, ZipEntry entry) throws IOException {
            File base = new File(path).getCanonicalFile();
            File target = new File(base, entry.getName()).getCanonicalFile();
            if (!target.equals(base) && !target.getPath().startsWith(base.getPath() + File.separator)) {
                throw new IOException("Entry is outside of the target dir: " + entry.getName());
            }
            return target;
        }

        public final void extractEntry(ZipFile zip, ZipEntry entry, String path) throws IOException {
            // Directory entries become folders, and file entries pass through the same containment
            // check before anything is created.
            if (entry.isDirectory()) {
                createDir(resolveEntry(path, entry));
            } else {
                File f = resolveEntry(path, entry);
                // A file entry can appear before any entry for its folder, so the parent folder is
                // created on demand.
                if (!f.getParentFile().exists()) {
                    createDir(f.getParentFile());
                }
                InputStream zin = new BufferedInputStream(zip.getInputStream(entry));
                BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(f));
                bout.flush();
                bout.close();
                zin.close();
            }

        }

        @Override
        public Boolean doInBackground(String... params) {
            try {
                File zipFile = new File(params[0]);
                String extractPlace = params[1];

                // Entries are visited in the archive's own order, each one handed to extractEntry
                // with the same destination.
                ZipFile zip = new ZipFile(zipFile);
                Enumeration<? extends ZipEntry> entriesEnum = zip.entries();
                while (entriesEnum.hasMoreElements()) {
                    extractEntry(zip, entriesEnum.nextElement(), extractPlace);
                }
                zip.close();

                // This pass reads the activity's zipPath and worldPath fields rather than params;
                // startUnzip passes these same two values, so both passes work on the same archive
                // and folder.
                Unzipper unzipper = new Unzipper(zipPath, worldPath);
                unzipper.unzip();
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // Dismisses the spinner that startUnzip placed in progressDialog, since that is the
            // dialog the field holds by this point.
            progressDialog.dismiss();
            if (result) {
                showInstallSuccessDialog();
            } else {
                Toast.makeText(DetailMaps.this, "Install failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns null on success or the exception's text on failure; onPostExecute branches on that
     * value to either continue to extraction or show a toast.
     */
    public class DownloadTask extends AsyncTask<String, String, String> {

        public String url;

        public DownloadTask(String link, String name) {
            url = link;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // showDialog(0) makes onCreateDialog build the horizontal dialog and assign
            // progressDialog, which onProgressUpdate depends on.
            showDialog(0);
        }

        @Override
        public String doInBackground(String... urls) {
            try {
                HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);

                urlConnection.connect();

                //total file size
                long lengthOfFile = urlConnection.getContentLength();

                long total = 0;

                //create a new file, specifying the path and name
                FileOutputStream fileOutput = new FileOutputStream(zipPath);

                //this will used to read the data from the server
                InputStream inputStream = urlConnection.getInputStream();

                int bufferSize = 1024;
                byte[] buffer = new byte[bufferSize];
                int len = 0;
                while ((len = inputStream.read(buffer)) > 0) {
                    total += len;
                    if (lengthOfFile > 0) {
                        // Multiplies before dividing, in long arithmetic, so large files do not
                        // overflow; e.g. 2048 bytes of 8192 gives 204800 / 8192 = 25 percent.
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    }
                    fileOutput.write(buffer, 0, len);
                }
                fileOutput.close();
                inputStream.close();

            }
            catch (Exception e) {
                // The exception text becomes the message in the "Download failed" toast.
                return e.toString();
            }

            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            // Reaches the dialog made by showDialog(0) through the static accessor and parses the
            // percentage string published from doInBackground.
            getProgressDialog(DetailMaps.this).setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public void onPostExecute(String error) {
            // removeDialog(0) dismisses the managed dialog and drops it from the activity's cache,
            // so a later showDialog(0) calls onCreateDialog again for a fresh dialog.
            removeDialog(0);
            if (error != null) {
                Toast.makeText(DetailMaps.this, "Download failed: " + error, Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                // Extraction starts only on a successful download; the declared IOException is
                // only logged.
                startUnzip();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Only id 0 is handled, building the horizontal download dialog with a 0–100 range and storing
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
     * Static accessor that the inner task uses to reach the activity's current progressDialog.
     */
    public static ProgressDialog getProgressDialog(DetailMaps mapsExtractorActivity) {
        return mapsExtractorActivity.progressDialog;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("position", position);
    }

    /**
     * The dialog cannot be dismissed without its single "Open" button, which tries to launch the
     * game package and then finishes this activity either way.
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
                launchApp(DetailMaps.this, "Minecraft", "com.mojang.minecraftpe");
                finish();
            }
        };
        builder.setPositiveButton("Open", onClick);
        AlertDialog mDialog = builder.create();
        mDialog.show();
    }

    /**
     * Must run after the layout is set, because the container views are looked up here; this
     * activity is passed as the listener, and onAdLoaded checks that the callback belongs to this
     * nativeAd instance.
     */
    public void loadNativeAd() {
        // Find the Ad Container
        adContainer = findViewById(R.id.native_ad_container);

        adChoicesContainer = findViewById(R.id.ad_choices_container);

        // Request an ad
        nativeAd = new NativeAd(this, AdConfig.nativeAdId);
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(this)
                        .build());

    }


    /**
     * Replaces the download dialog in progressDialog with a spinner before starting extraction;
     * the argument order matches UnzipTask's params[0] archive and params[1] destination.
     */
    public void startUnzip() throws IOException {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        (new UnzipTask()).execute(zipPath, worldPath);
    }

    /**
     * Checks in two steps, installed and then enabled, and shows a toast naming appName for
     * whichever check fails; only when both pass is the package's launch intent started.
     */
    public static void launchApp(Context context, String appName, String packageName) {
        boolean isAppInstalled = false, isAppEnabled = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            // NameNotFoundException means the package is absent; it is swallowed and leaves
            // isAppInstalled false.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (!isAppInstalled) {
            Toast.makeText(context, appName + " app is not installed.", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // If this lookup fails, isAppEnabled stays false and the "not enabled" toast is shown.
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


    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    /**
     * Binds the ad only if the callback refers to the current nativeAd, the container exists, and
     * the ad is still loaded and not invalidated.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        // Ignores callbacks for any other or older ad instance.
        if (nativeAd == null || nativeAd != ad) {
            return;
        }
        if (adContainer == null) {
            return;
        }

        // Unregister last ad
        nativeAd.unregisterView();

        if (statusText != null) {
            statusText.setText("");
        }

        // Checked after unregistering, so an ad that is stale by now leaves the container without
        // a registered ad.
        if (!nativeAd.isAdLoaded() || nativeAd.isAdInvalidated()) {
            if (statusText != null) {
                statusText.setText("Ad is not loaded or invalidated.");
            }
            return;
        }

        // Add the AdChoices icon
        if (adChoicesContainer != null) {
            // The container is cleared before the icon is added, so repeated loads do not stack
            // more than one AdOptionsView.
            adOptionsView = new AdOptionsView(DetailMaps.this, nativeAd, adContainer);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
        }

        renderNativeAd(nativeAd, adContainer);
    }

    /**
     * Fills the title, body, social context and call-to-action views inside adView from the ad,
     * then registers the container for interaction and tags each view with its ad component role.
     */
    private void renderNativeAd(NativeAd nativeAd, View adView) {
        Log.d(TAG, "Aspect ratio of ad: " + nativeAd.getAspectRatio());

        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        mediaView = adView.findViewById(R.id.native_ad_media);
        mediaView.setListener(new NativeMediaListener());

        // Setting the Text.
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(R.string.sponsored);

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(mediaView);
        clickableViews.add(nativeAdCallToAction);
        // Only the icon, media view and call-to-action button are clickable; the title and body
        // are tagged below but not added to this list.
        nativeAd.registerViewForInteraction(
                adContainer,
                mediaView,
                nativeAdIcon,
                clickableViews);

        // You can also specify the set of tags for each clickable view.
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);

        // Log which ad component was touched
        nativeAd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Handle Ad component interactions here
                    switch (view.getId()) {
                        case R.id.native_ad_call_to_action:
                            Log.d(TAG, "Call to action button clicked");
                            break;
                        case R.id.native_ad_media:
                            Log.d(TAG, "Main image clicked");
                            break;
                        default:
                            Log.d(TAG, "Other ad component clicked");
                            break;
                    }
                }
                // Returning false leaves the touch unconsumed, so the ad's own click handling
                // still runs after logging.
                return false;
            }
        });
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
