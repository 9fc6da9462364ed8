/*
 * Robolectric tests of the map, skin and addon detail screens, each against a fresh ContentServer.
 * Each test starts a screen with an item parcel and taps download. It then drives the main looper
 * until a success dialog or error toast appears. Finally it checks the files written under
 * external storage, the media scan broadcast, the native ad texts and how Minecraft is opened.
 */
package com.ralveren.origins;

import static com.ralveren.origins.ContentServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.model.AddonItem;
import app.model.MapItem;
import app.model.SkinItem;

import com.ralveren.mcpe.origins.R;
import com.ralveren.origins.Detail.DetailAddons;
import com.ralveren.origins.Detail.DetailMaps;
import com.ralveren.origins.Detail.DetailSkins;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    ContentServer server;
    /**
     * The folder the detail screens install into: worlds go under minecraftWorlds, packs under
     * behavior_packs and resource_packs.
     */
    File games = new File(Environment.getExternalStorageDirectory(), "games/com.mojang");

    @Before
    public void start() throws Exception {
        // A new server for every test, so entries put in its files map never carry over.
        server = new ContentServer();
    }

    @After
    public void stop() {
        // Frees the port and stops the server's thread between tests.
        server.stop();
    }

    /** Starts the screen with the item as the tabs do. */
    static <T extends Activity> T start(Class<T> screen, Parcelable item) {
        // setup runs create, start and resume, so the screen's views, including the download
        // button, exist when this returns.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("item", item)).setup().get();
    }

    /** Starts the screen and taps its download button; waits for the install success dialog. */
    static <T extends Activity> T download(Class<T> screen, Parcelable item) throws Exception {
        T activity = start(screen, item);
        activity.findViewById(R.id.download).performClick();
        // Download and install run off the main thread and post their results back, so the looper
        // has to be advanced while polling.
        waitFor(DetailTest::succeeded);
        return activity;
    }

    static boolean succeeded() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both the type and the title are checked, because the latest dialog may be another one,
        // such as a progress dialog.
        return dialog instanceof AlertDialog && "Install Success!!".equals(title((AlertDialog) dialog));
    }

    static String title(AlertDialog dialog) {
        // alertTitle is the title view of AppCompat's alert layout, so this reads the text set as
        // the dialog's title.
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    static String read(File file) throws Exception {
        // Decoded with the platform's default charset.
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void mapIsUnpackedIntoItsWorldAndNativeAdShows() throws Exception {
        MapItem map = new MapItem();
        map.name = "Sky Island";
        // world.zip comes from stubs/server. Its levelname.txt is expected to hold the map name,
        // so the check shows the archive was unpacked into a folder named after the item.
        map.linkUrl = server.url + "world.zip";
        DetailMaps activity = download(DetailMaps.class, map);
        File level = new File(games, "minecraftWorlds/Sky Island/levelname.txt");
        assertEquals("Sky Island\n", read(level));

        // These are the fixed texts of com.facebook.ads.NativeAd in this build, so they show a
        // native ad was loaded and bound into the screen's views.
        assertEquals("Sample advertiser", ((TextView) activity.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Sample native ad", ((TextView) activity.findViewById(R.id.native_ad_body)).getText().toString());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Minecraft app is not installed.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedDownloadOrInstallShowsAnErrorAndNoSuccess() throws Exception {
        SkinItem skin = new SkinItem();
        skin.name = "Knight";
        skin.linkUrl = server.url + "missing.png";
        // missing.png exists neither in files nor under stubs/server, so the server answers 404.
        start(DetailSkins.class, skin).findViewById(R.id.download).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download failed"));

        MapItem map = new MapItem();
        map.name = "Sky Island";
        map.linkUrl = server.url + "world.zip";
        DetailMaps activity = start(DetailMaps.class, map);
        // Put after the screen starts but before the tap. The download then receives bytes that
        // cannot be unzipped, and the progress dialog must be closed afterwards.
        server.files.put("world.zip", "not a zip".getBytes());
        activity.findViewById(R.id.download).performClick();
        waitFor(() -> "Install failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.progressDialog.isShowing());

        // the zip of an earlier download is not installed when this one fails
        Files.copy(Paths.get("stubs/server/world.zip"), Paths.get(activity.zipPath), StandardCopyOption.REPLACE_EXISTING);
        // A valid archive now sits at zipPath and only the link is broken. If the world folder
        // appeared, it would mean the file left at zipPath had been unpacked.
        activity.linkUrl = "bad link";
        activity.findViewById(R.id.download).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Download failed"));
        assertFalse(new File(games, "minecraftWorlds/Sky Island/levelname.txt").exists());
        // The latest dialog must not be the install success one either.
        assertFalse(succeeded());
    }

    @Test
    public void zipEntryOutsideTheWorldIsRefused() throws Exception {
        MapItem map = new MapItem();
        map.name = "Evil";
        // No link is set: the test writes the archive itself and calls the unzip step directly.
        DetailMaps activity = start(DetailMaps.class, map);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // A valid first entry, so a refusal must come from the second entry and not from a
            // broken archive.
            zip.putNextEntry(new ZipEntry("level.dat"));
            zip.write(1);
            // From a world folder under games/minecraftWorlds, two levels up resolve to games,
            // which is where escaped.txt is checked below.
            zip.putNextEntry(new ZipEntry("../../escaped.txt"));
            zip.write(2);
        }
        try (FileOutputStream out = new FileOutputStream(activity.zipPath)) {
            bytes.writeTo(out);
        }
        // doInBackground is called on the test thread instead of through execute, so its result
        // comes back at once; false means the archive was refused.
        assertFalse(activity.new UnzipTask().doInBackground(activity.zipPath, activity.worldPath));
        assertFalse(new File(games, "escaped.txt").exists());
    }

    @Test
    public void openStartsMinecraftOnceInstalled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers a Minecraft package with a MAIN and LAUNCHER activity, which is what a launch
        // intent lookup resolves.
        PackageInfo minecraft = new PackageInfo();
        minecraft.packageName = "com.mojang.minecraftpe";
        shadowOf(activity.getPackageManager()).installPackage(minecraft);
        ComponentName launcher = new ComponentName(minecraft.packageName, minecraft.packageName + ".MainActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        DetailMaps.launchApp(activity, "Minecraft", minecraft.packageName);
        // The shadow records the intent that launchApp started instead of running it, so its
        // component can be compared.
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void skinIsSavedAndScanned() throws Exception {
        SkinItem skin = new SkinItem();
        skin.name = "Knight";
        skin.linkUrl = server.url + "skin.png";
        download(DetailSkins.class, skin);
        // Skins land under Pictures/Skin/minecraftpe, named after the item, byte for byte as
        // served.
        File png = new File(Environment.getExternalStorageDirectory(), "Pictures/Skin/minecraftpe/Knight.png");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/skin.png")), Files.readAllBytes(png.toPath()));
        // The first broadcast must be the media scan for that same file, sent when
        // DownloadCompleteRunnable asks the screen to scan it.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(png), scan.getData());
    }

    @Test
    public void addonPacksAreUnpacked() throws Exception {
        AddonItem addon = new AddonItem();
        addon.name = "Dragons";
        // One link per pack; each archive is unpacked into its own folder named after the addon.
        addon.linkUrlB = server.url + "behavior_pack.zip";
        addon.linkUrlR = server.url + "resource_pack.zip";
        download(DetailAddons.class, addon);
        assertTrue(read(new File(games, "behavior_packs/Dragons/manifest.json")).contains("Dragons behaviour"));
        assertTrue(read(new File(games, "resource_packs/Dragons/manifest.json")).contains("Dragons resources"));
    }
}
