/*
 * Runs each job against MainActivity launched by Robolectric, with SongServer serving a temporary
 * folder as the HTTP proxy and the MediaProvider stub on "media". AsyncTask work is queued in
 * background instead of run. A test clicks, checks the state while the download waits, then calls
 * finish() to run the queue and drain the main looper. serve writes a song where the server maps
 * its link, and saved names the file expected on external storage.
 */
package com.selnevo.vaishno;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of shared/JOBS.md, each run from MainActivity as Robolectric launches it, against the
 * song server and media provider stand-ins in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * A new empty root for every test and the server's root, so only files written by serve are
	 * found.
	 */
	@Rule
	public TemporaryFolder served = new TemporaryFolder();

	/**
	 * Runnables handed to the AsyncTask executor, kept in order until finish runs them.
	 */
	private final List<Runnable> background = new ArrayList<>();
	private SongServer server;
	private MainActivity activity;
	private ListView list;
	private ImageButton download;

	@Before
	public void launch() throws Exception {
		// Port 0 takes any free port; port() reads back the one bound.
		server = new SongServer(served.getRoot(), 0);
		// Through the proxy, every HTTP request of the app reaches the local server whatever the
		// link's host. stop clears these so no later test uses them.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		// Must come before setupActivity and any execute, or tasks would run outside the queue.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		activity = Robolectric.setupActivity(MainActivity.class);
		list = activity.findViewById(R.id.list);
		download = activity.findViewById(R.id.download);
	}

	@After
	public void stop() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Puts a song of some size on the server and returns its bytes. */
	private byte[] serve(int song) throws Exception {
		// Sizes differ per song (song 3 gives 5003 bytes), and contents too: for song 3, bytes
		// start 3, 10, 17, with the cast wrapping mod 256.
		byte[] bytes = new byte[5000 + song];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) (i * 7 + song);
		// This path equals the path of Lists.audio_links[0][song], as the last test checks, so the
		// download request finds it.
		File file = new File(served.getRoot(), "bjn/Vaishno_Devi/" + Lists.audio_save_name[0][song]);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), bytes);
		return bytes;
	}

	private File saved(int song) {
		return new File(Environment.getExternalStorageDirectory(),
				activity.getString(R.string.dir_name) + "/" + Lists.audio_save_name[0][song]);
	}

	/** Runs the queued download, then what it posts to the main thread. */
	private void finish() {
		// remove(0) in a loop also runs any task queued while another runs. Idling the main looper
		// then delivers what the tasks posted, such as toasts and view changes.
		while (!background.isEmpty())
			background.remove(0).run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void opensOnTheSongsOfGenreZero() {
		assertEquals(21, list.getAdapter().getCount());
		for (int i = 0; i < 21; i++)
			assertEquals(activity.getString(Lists.audio_display[0][i]), list.getAdapter().getItem(i));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress).getVisibility());
	}

	@Test
	public void savesThePickedSong() throws Exception {
		byte[] bytes = serve(3);
		list.setItemChecked(3, true);
		download.performClick();
		// Still visible because the task is only queued.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progress).getVisibility());
		finish();
		assertArrayEquals(bytes, Files.readAllBytes(saved(3).toPath()));
		assertEquals(activity.getString(R.string.dwnld_comp) + activity.getString(R.string.dir_name), toast());
		assertEquals(R.drawable.download_small, shadowOf(download.getDrawable()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress).getVisibility());
	}

	@Test
	public void cancelsARunningDownloadAndRunsTheNext() throws Exception {
		byte[] bytes = serve(2);
		list.setItemChecked(2, true);
		download.performClick();
		// The second press finds the task pending and only sets stopDwnld, so the single queued
		// run ends cancelled and leaves no file. The third press starts afresh, so the flag must
		// have been reset.
		download.performClick();
		finish();
		assertFalse(saved(2).exists());
		assertEquals(activity.getString(R.string.cancelled), toast());
		download.performClick();
		finish();
		assertArrayEquals(bytes, Files.readAllBytes(saved(2).toPath()));
	}

	@Test
	public void failedDownloadReportsAnErrorAndLeavesNoFile() {
		String error = activity.getString(R.string.err_saved);
		// Nothing checked, so position -1 reaches the task.
		download.performClick(); // no song picked
		finish();
		assertEquals(error, toast());
		ShadowToast.reset();
		list.setItemChecked(5, true); // not on the server
		download.performClick();
		finish();
		assertEquals(error, toast());
		assertFalse(saved(5).exists());
		ShadowToast.reset();
		// Song 5 stays checked and unserved. The second press raises the flag on a download that
		// then fails.
		download.performClick(); // failed and cancelled: the error wins
		download.performClick();
		finish();
		assertEquals(error, toast());
		// The flag is reset even after a failed run, or the next press would cancel at once.
		assertFalse(MainActivity.stopDwnld);
	}

	private void setTone(int song, int which) {
		// The listener is called directly with a null view; id is given the position.
		list.getOnItemLongClickListener().onItemLongClick(list, null, song, song);
		// which picks the tone kind, indexing R.array.tones.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(which);
		finish();
	}

	private int rows(String selection, String... args) {
		try (Cursor rows = activity.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selection, args, null)) {
			return rows.getCount();
		}
	}

	@Test
	public void setsTheSongAsRingtoneSmsToneOrAlarmTone() throws Exception {
		String[] settings = { Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND,
				Settings.System.ALARM_ALERT };
		String[] flags = { MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION,
				MediaStore.Audio.Media.IS_ALARM };
		int[] toasts = { R.string.ring_set_saved, R.string.sms_set_saved, R.string.alarm_set_saved };
		// which indexes three parallel arrays: the setting key, the media flag column and the
		// toast. Tone kind k is tried on song k.
		for (int which = 0; which < 3; which++) {
			byte[] bytes = serve(which);
			setTone(which, which);
			assertArrayEquals(bytes, Files.readAllBytes(saved(which).toPath()));
			String tone = Settings.System.getString(activity.getContentResolver(), settings[which]);
			// The tone URI's last segment is the row id, so exactly one row must carry that id,
			// the saved path and the flag set to 1.
			assertEquals(1, rows("_id = ? AND _data = ? AND " + flags[which] + " = 1",
					Uri.parse(tone).getLastPathSegment(), saved(which).getPath()));
			assertEquals(activity.getString(toasts[which]) + activity.getString(R.string.dir_name), toast());
		}
		setTone(0, 0); // the same song again replaces its row
		// After setting the same song again, one row per path must remain.
		assertEquals(1, rows("_data = ?", saved(0).getPath()));
	}

	@Test
	public void toneThatCannotBeSetReportsAnError() throws Exception {
		// Registers Robolectric's fake on the same authority in place of the stub, so setting the
		// tone fails and no ringtone setting is written.
		Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
		serve(1);
		setTone(1, 0);
		assertEquals(activity.getString(R.string.err_ring_set), toast());
		assertNull(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
	}

	@Test
	public void linksJoinTheDomainAndTheSaveName() {
		// Row 0 of both arrays must match one for one; each link is the domain, then
		// /bjn/Vaishno_Devi/, then the save name, the path serve writes to.
		assertEquals(Lists.audio_save_name[0].length, Lists.audio_links[0].length);
		for (int i = 0; i < Lists.audio_links[0].length; i++)
			assertEquals(Lists.getDomain() + "/bjn/Vaishno_Devi/" + Lists.audio_save_name[0][i],
					Lists.audio_links[0][i]);
	}
}
