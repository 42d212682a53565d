/*
 * Exercises the ringtone dialog opened from the main menu. Its list follows the category spinner,
 * play hands a media player the clip's address, and both set-as-ringtone and share wait for a
 * download to finish before they act. A content provider registered under the media store
 * authority accepts inserts, so the ringtone can be recorded. The downloaded helper does the
 * download manager's part by fetching the requested file and sending the completion broadcast.
 * Download ids are taken in enqueue order: 0 for the ringtone and 1 for the share.
 */
package com.torrerix.bhojpuri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.torrerix.bhojpuri.activity.MainActivity;
import com.torrerix.bhojpuri.util.SD;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class RingtoneTest extends AppTestBase {

    /**
     * The device's media store, as far as setting a ringtone uses it: the host's own fake keeps
     * no files outside shared storage, where this host puts the ringtones folder.
     */
    public static class MediaStoreDouble extends ContentProvider {
        /**
         * Counts inserts, so the first insert gets id 1 and the second gets id 2.
         */
        private int rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns no cursor, so any lookup made by the code under test finds no existing row.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports the same audio type.
            return "audio/mpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, ++rows);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report zero affected rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Completes a queued download as the device does: the file comes from the server, then the
     * broadcast. Returns the file. The host numbers the app's downloads from 0.
     */
    private static File downloaded(MainActivity main, long id) throws Exception {
        // The id must match the order in which the app enqueued its requests, or getRequest finds
        // a different request or none.
        DownloadManager.Request request = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
        File file = new File(shadowOf(request).getDestination().getPath());
        // The destination folder may not exist yet, and the write below would fail without it.
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            // The whole body fetched from the request's source address becomes the destination
            // file.
            Files.write(file.toPath(), in.readAllBytes());
        }
        // The completion broadcast goes out only after the file is fully written and carries the
        // same id; idling then runs whatever the receiver posts to the main looper.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        return file;
    }

    @Test
    public void clipsOfACategoryPlaySetAsRingtone() throws Exception {
        // The provider is registered before the activity starts, so every media store call in this
        // test reaches MediaStoreDouble.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Robolectric.setupContentProvider(MediaStoreDouble.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_ring);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        View ring = dialog.getView();
        RecyclerView list = ring.findViewById(R.id.recycler_view);
        JSONObject latest = server("AudioF&catid=1&page=1");
        // The first category's first page is expected to fill exactly ten rows.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(strings(latest.getJSONArray("FullStory"), "title"), names(list, R.id.text_title));

        Spinner spinner = ring.findViewById(R.id.spinner);
        // Spinner index 1 loads the category whose id is entry 1 of the List array in the first
        // response.
        spinner.setSelection(1);
        JSONArray bhakti = server("AudioF&catid=" + latest.getJSONArray("List").getJSONObject(1).getString("id") + "&page=1")
                .getJSONArray("FullStory");
        waitFor(() -> list.getAdapter().getItemCount() == bhakti.length());
        assertEquals(strings(bhakti, "title"), names(list, R.id.text_title));

        // Play hands a started player on the clip's address to the screen.
        String clip = SD.vdofile + bhakti.getJSONObject(0).getString("afile");
        // Robolectric's media player needs media info for a data source before it can prepare and
        // start; here the clip lasts 5000 ms and has no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(5000, 0));
        row(list, 0).findViewById(R.id.play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's own mediaPlayer field is read, so the check covers the exact instance it
        // started.
        MediaPlayer player = (MediaPlayer) field(dialog, "mediaPlayer");
        assertEquals(DataSource.toDataSource(clip), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());

        // Set as ringtone, where the app may write settings (as it may by default here), once the
        // clip has been downloaded.
        row(list, 1).findViewById(R.id.set).performClick();
        // No toast yet, because the ringtone is set only once the download completes.
        assertNull(ShadowToast.getLatestToast());
        downloaded(main, 0);
        assertEquals("Set as Ringtone Successfully.", ShadowToast.getTextOfLatestToast());
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE);
        // The default ringtone uri now points into the media store authority, that is, at a row
        // inserted through MediaStoreDouble.
        assertEquals(MediaStore.AUTHORITY, ringtone.getAuthority());
        // Where it may not, the settings screen that allows it opens.
        shadowOf((AppOpsManager) main.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.strOpToOp(AppOpsManager.OPSTR_WRITE_SETTINGS), Process.myUid(), main.getPackageName(),
                AppOpsManager.MODE_ERRORED);
        row(list, 1).findViewById(R.id.set).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // A clip shared before its download is shared once it has come, as a file other apps can read.
        row(list, 2).findViewById(R.id.share).performClick();
        // Nothing is started before this second download arrives.
        assertNull(shadowOf(main).getNextStartedActivity());
        File file = downloaded(main, 1);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(main.getPackageName(), stream.getAuthority());
        // The stream is served through a content provider named after the app's package rather
        // than as a file path, and its last segment names the downloaded file.
        assertEquals(file.getName(), stream.getLastPathSegment());

        // Leaving stops the clip.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Only leaving the started state is checked, so a stopped or released player both pass.
        assertFalse(shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED);
    }
}
