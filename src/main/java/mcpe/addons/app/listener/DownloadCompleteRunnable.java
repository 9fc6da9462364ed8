/*
 * After a skin download completes, asks the skins screen to have the saved PNG media-scanned, then
 * shows its success dialog. The file path is rebuilt from skinsDir and skinName, so both must
 * still name the saved file when this runs.
 */
package mcpe.addons.app.listener;

import android.net.Uri;

import com.ralveren.origins.Detail.DetailSkins;

import java.io.File;

/**
 * Runs on the UI thread once a skin is saved: has the PNG scanned, then shows the install success
 * dialog.
 */
public class DownloadCompleteRunnable implements Runnable {

    public final DetailSkins skins;

    public DownloadCompleteRunnable(DetailSkins skins) {
        this.skins = skins;
    }

    @Override
    public void run() {
        skins.scanMediaFile(Uri.fromFile(new File(skins.skinsDir, skins.skinName + ".png")));
        DetailSkins.showInstallSuccess(skins);
    }
}
