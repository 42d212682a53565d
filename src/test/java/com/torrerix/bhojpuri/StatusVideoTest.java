/*
 * Runs the status video screen end to end. A followed entry is written straight to the app
 * database and opened from the following list. The screen's rows are then checked against the
 * server's list for category 5. Saving is tried without storage permission, then with the server
 * unreachable, then for real, and the saved file must match the server's bytes exactly. That saved
 * file is shared through a chooser as a content uri, and the remaining row buttons are checked for
 * their toast and for the comment fragment.
 */
package com.torrerix.bhojpuri;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torrerix.bhojpuri.activity.MainActivity;
import com.torrerix.bhojpuri.activity.Status_video;
import com.torrerix.bhojpuri.activity.comment_activity;
import com.torrerix.bhojpuri.model.App_Model;
import com.torrerix.bhojpuri.util.SD;
import com.torrerix.bhojpuri.util.ViaMusic_Database;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class StatusVideoTest extends AppTestBase {

    @Test
    public void statusVideosSaveShareAndComment() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No screen writes a followed entry of this kind; it is put in the table as one would be.
        App_Model singer = new App_Model();
        // The id 5 must match the cat=5 query below for the two lists to agree.
        singer.setSong_id("5");
        singer.setSong_name("Status Videos");
        singer.setVideo_id("singers");
        new ViaMusic_Database(main).add_VideoToFol(singer);
        shadowOf(main).clickMenuItem(R.id.menu_following);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView following = main.getFragmentManager().findFragmentByTag("following").getView().findViewById(R.id.recycler_view);
        tap(row(following, 0).findViewById(R.id.card_view));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Status_video.class.getName(), open.getComponent().getClassName());

        // Permission is granted before the activity is created, so setup runs with storage access.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Status_video status = Robolectric.buildActivity(Status_video.class, open).setup().get();
        RecyclerView list = status.findViewById(R.id.recycler_view);
        JSONArray expected = server("AllStatusVdo&cat=5&page=1").getJSONArray("AllStatusVdo");
        waitFor(() -> list.getAdapter().getItemCount() == expected.length());
        List<String> addresses = new ArrayList<>();
        // Each model's video id holds the full file address, SD.vdofile followed by the vdofile
        // name, so the two lists compare directly.
        for (App_Model video : (ArrayList<App_Model>) field(status, "list_status_video")) {
            addresses.add(video.getVideo_id());
        }
        List<String> files = new ArrayList<>();
        for (String file : strings(expected, "vdofile")) {
            files.add(SD.vdofile + file);
        }
        assertEquals(files, addresses);

        // Without storage permission a save asks for it once and stops its spinner; so does a
        // download that fails.
        View spinner = (View) field(status, "progress_bar");
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(row(list, 0).findViewById(R.id.down));
        assertEquals(View.GONE, spinner.getVisibility());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only the tap made between serverDown and serverBack sees the unreachable server.
        serverDown();
        tap(row(list, 0).findViewById(R.id.down));
        // The failure is reported after the request returns, so the test waits for the toast.
        waitFor(() -> "Network Error: Try again...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, spinner.getVisibility());
        serverBack();

        // Save: the server's file lands in the Downloads folder.
        tap(row(list, 0).findViewById(R.id.down));
        // The file is named after the server's vdofile entry inside the public Downloads folder.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), expected.getJSONObject(0).getString("vdofile"));
        waitFor(() -> "This Video Saved, Look at into Your Download!".equals(ShadowToast.getTextOfLatestToast()));
        try (InputStream in = new URL(files.get(0)).openStream()) {
            // Full contents are compared, so a partial or truncated write fails.
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }

        // Share: the saved file, offered to other apps as a video.
        tap(row(list, 0).findViewById(R.id.share));
        Intent chooser = shadowOf(status).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The stream is a content uri served by a provider named after the app's package, not a
        // file path.
        assertEquals(status.getPackageName(), stream.getAuthority());

        tap(row(list, 0).findViewById(R.id.whatsapp));
        // No app for this target is installed under Robolectric, so the tap ends in this toast.
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());

        tap(row(list, 0).findViewById(R.id.comment));
        // Idling commits the fragment transaction before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(status.getFragmentManager().findFragmentByTag("slideshow") instanceof comment_activity);
    }
}
