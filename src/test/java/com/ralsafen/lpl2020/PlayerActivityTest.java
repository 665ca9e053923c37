/*
 * Robolectric tests of PlayerActivity, opened with a fixed URL, name and image. They cover the
 * play and back buttons and the download with and without storage permission. They also cover the
 * share buttons, which download the video first and send it once the download ends. share() drives
 * a download to a chosen end and collects what the activity then starts or toasts.
 */
package com.ralsafen.lpl2020;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * The file name comes from the name extra plus .mp4, not from this URL, as the download and
     * share checks show.
     */
    private static final String URL = "https://example.com/final.mp4";
    private PlayerActivity player;

    @Before
    public void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("url", URL).putExtra("name", "Final").putExtra("image", "thumb.png");
        player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    private void tap(String button) {
        ArrayList<View> views = new ArrayList<>();
        // Buttons are found by their visible text and the first match is tapped, so renaming a
        // label breaks these tests even if the id stays the same.
        player.getWindow().getDecorView().findViewsWithText(views, button, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }

    private void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
    }

    private DownloadManager.Request download() {
        // Reads the activity's downloadId and looks up that request. It gives null when nothing
        // was enqueued, which the permission tests rely on.
        return shadowOf((DownloadManager) player.getSystemService(PlayerActivity.DOWNLOAD_SERVICE)).getRequest(player.downloadId);
    }

    /**
     * Taps a share button, ends the download with this status (0: the user removes it) and returns
     * what the polling thread sends.
     */
    private Intent share(String button, int status) throws InterruptedException {
        grant();
        tap(button);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Earlier toasts are cleared, so the loop below stops only on a toast raised after the
        // download ends.
        ShadowToast.reset();
        // Status 0 is not a DownloadManager status. It removes the download instead, so the
        // watcher finds the entry gone.
        if (status == 0) {
            ((DownloadManager) player.getSystemService(PlayerActivity.DOWNLOAD_SERVICE)).remove(player.downloadId);
        } else {
            shadowOf(download()).setStatus(status);
        }
        Intent sent = null;
        // Polls up to 500 times at 10 ms each. The loop stops at the first started activity or
        // toast, because the watching thread posts its result to the main looper.
        for (int i = 0; i < 500 && sent == null && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            sent = shadowOf(player).getNextStartedActivity();
        }
        // One more idle lets the remaining posted work, such as closing the dialog, run before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return sent;
    }

    private void assertShares(String button, String app) throws InterruptedException {
        Intent sent = share(button, DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(app, sent.getPackage());
        Uri file = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only the end of the path is checked, because the external storage root differs between
        // environments.
        assertTrue(file.getPath().endsWith("/Download/Final.mp4"));
    }

    @Test
    public void showsTheVideoPlaysItAndGoesBack() {
        assertEquals("Final", ((TextView) player.findViewById(R.id.season)).getText().toString());
        player.findViewById(R.id.imagelayout).performClick();
        Intent play = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.parse(URL), play.getData());
        assertEquals("video/*", play.getType());
        player.findViewById(R.id.backbtn).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void downloadWithPermissionEnqueuesTheVideo() {
        grant();
        tap("Download");
        assertEquals("Final.mp4", shadowOf(download()).getTitle().toString());
        assertEquals(Uri.parse(URL), shadowOf(download()).getUri());
        assertEquals("Download Started", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadWithoutPermissionAsksForIt() {
        tap("Download");
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE},
                shadowOf(player).getLastRequestedPermission().requestedPermissions);
        assertEquals("Please allow these permissions to download", ShadowToast.getTextOfLatestToast());
        assertNull(download());
    }

    @Test
    public void permissionAnswerDownloadsOnlyWhenGranted() {
        String[] permissions = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
        // The callback is called directly with PlayerActivity's request code, as the system would
        // call it after the dialog. Denying both shows the same toast and enqueues nothing.
        player.onRequestPermissionsResult(PlayerActivity.MULTIPLE_PERMISSIONS, permissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Please allow these permissions to download", ShadowToast.getTextOfLatestToast());
        assertNull(download());
        // A later answer granting both permissions enqueues the download with no further tap.
        player.onRequestPermissionsResult(PlayerActivity.MULTIPLE_PERMISSIONS, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Final.mp4", shadowOf(download()).getTitle().toString());
    }

    @Test
    public void sharesToWhatsApp() throws InterruptedException {
        assertShares("WhatsApp", "com.whatsapp");
    }

    @Test
    public void sharesToMessenger() throws InterruptedException {
        assertShares("Messenger", "com.facebook.orca");
    }

    @Test
    public void sharesToAnyApp() throws InterruptedException {
        // A null package leaves the share open to any app that handles ACTION_SEND.
        assertShares("Share", null);
    }

    @Test
    public void shareThatCannotStartSaysSo() throws InterruptedException {
        // With checkActivities on, Robolectric fails to start an intent that no installed activity
        // handles. No com.whatsapp is installed here, so the activity reports Share Error.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(share("WhatsApp", DownloadManager.STATUS_SUCCESSFUL));
        assertEquals("Share Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedOrRemovedDownloadClosesTheDialog() throws InterruptedException {
        // A failed download and a removed download end with different toasts, and both close the
        // dialog without sending anything.
        assertNull(share("Share", DownloadManager.STATUS_FAILED));
        assertEquals("Download Error", ShadowToast.getTextOfLatestToast());
        assertNull(share("Share", 0));
        assertEquals("Error, please try again", ShadowToast.getTextOfLatestToast());
    }
}
