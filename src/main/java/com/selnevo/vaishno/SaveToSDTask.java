/*
 * Downloads one song from the Lists tables to a folder on external storage and can register it as
 * the default ringtone, notification or alarm sound. doInBackground runs getFile on a worker
 * thread, which streams the URL at audio_links[genre_index][aud_index] into the file named by
 * audio_save_name at the same indexes and updates the progress bar as bytes arrive. The shared
 * static MainActivity.stopDwnld flag stops the copy, and onPostExecute clears it again.
 * onPostExecute runs on the UI thread, chooses an error, cancelled or success message from err and
 * that flag, and after a success with set_ringtone calls one of the three set_ methods.
 */
package com.selnevo.vaishno;

import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Class for Saving the Downloaded Audio file to the External Storage. After
 * download the file can be used as a ringtone, SMS tone or Alarm tone by
 * setting the set_ringtone variable to true. Default value is false.
 */

public class SaveToSDTask extends AsyncTask<Void, String, String> {

	/**
	 * Set only in getFile's catch block on the worker thread and read in onPostExecute; AsyncTask
	 * makes the worker's writes visible there.
	 */
	private boolean err = false;
	/**
	 * Row and position in the Lists tables; getFile and the three set_ methods all index
	 * audio_links and audio_save_name with them, so they must point at a filled entry.
	 */
	private int genre_index, aud_index;
	private Context context;
	ProgressBar mProgress;
	/**
	 * Only when true does a successful download go on to the choice switch; otherwise just the
	 * completion message is shown.
	 */
	private boolean set_ringtone = false;
	/**
	 * Its icon is set back to the download image after every run, whatever the outcome.
	 */
	private ImageButton download;
	private int choice;
	private TextView tv;

	/**
	 * choice is 0 for ringtone, 1 for notification and 2 for alarm; any other value saves the file
	 * but sets nothing and shows no message.
	 */
	public SaveToSDTask(Context context, int genre_index, int aud_index,
			ProgressBar mProgress, boolean set_ringtone, ImageButton download, int choice) {

		this.genre_index = genre_index;
		this.aud_index = aud_index;
		this.context = context;
		this.mProgress = mProgress;
		this.set_ringtone = set_ringtone;
		this.download = download;
		this.choice = choice;
		
	}

	/**
	 * The return value is always null; the outcome reaches onPostExecute only through err and
	 * MainActivity.stopDwnld.
	 */
	@Override
	protected String doInBackground(Void... params) {

		getFile();
		
		return null;
	
	}

	@Override
	protected void onPostExecute(String string) {
		
		// err is tested before the cancel flag, so a download that both failed and was cancelled
		// reports the error.
		if (err)
			Toast.makeText(context, R.string.err_saved, Toast.LENGTH_SHORT)
					.show();

		else if (MainActivity.stopDwnld)
			Toast.makeText(context, context.getString(R.string.cancelled),
					Toast.LENGTH_SHORT).show();

		else {

			if (set_ringtone) {

				switch (choice) {

				case 0:
					set_ringtone();
					break;

				case 1:
					set_smstone();
					break;

				case 2:
					set_alarmtone();
					break;

				}
				
			} else
				Toast.makeText(
						context,
						context.getString(R.string.dwnld_comp)
								+ context.getString(R.string.dir_name),
						Toast.LENGTH_SHORT).show();

		}

		// These resets run on every path (error, cancel or success), leaving the progress bar
		// hidden and the button ready for the next download.
		mProgress.setProgress(0);
		mProgress.setVisibility(View.INVISIBLE);
		download.setImageResource(R.drawable.download_small);
		// Cleared last, after the test above has read it, so the next task's copy loop does not
		// stop at once.
		MainActivity.stopDwnld = false;

		super.onPostExecute(null);

	}

	private void getFile() {

		HttpURLConnection connection = null;
		InputStream input = null;
		OutputStream output = null;

		try {
			// An index outside a row, for example any aud_index with genre_index 1, whose row is
			// empty, throws ArrayIndexOutOfBoundsException here and lands in the catch, setting
			// err.
			URL url = new URL(Lists.audio_links[genre_index][aud_index]);

			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();

			// getContentLength gives -1 when the server sends no length; this value drives both
			// the progress percentage and the cancel cleanup below.
			int lengthOfFile = connection.getContentLength();
			
			File file = new File(Environment.getExternalStorageDirectory()
					+ File.separator + context.getString(R.string.dir_name));

			// The result of mkdirs is not checked; if the folder cannot be made, opening the
			// output stream fails and the catch handles it.
			file.mkdirs();

			// url.openStream opens its own connection, so the bytes come through this stream,
			// while connection serves only to read the length.
			input = new BufferedInputStream(url.openStream(), 8192);

			// FileOutputStream truncates any earlier file of the same name, so downloading a song
			// twice replaces it.
			output = new FileOutputStream(Environment
					.getExternalStorageDirectory()
					+ File.separator
					+ context.getString(R.string.dir_name)
					+ File.separator
					+ Lists.audio_save_name[genre_index][aud_index]);

			byte data[] = new byte[1024];

			long total = 0;

			int count;

			// The read runs before the flag test, so after a cancel one more chunk is read but
			// never written.
			while ((count = input.read(data)) != -1 && !MainActivity.stopDwnld) {
				total += count;
				// total is a long, so total * 100 cannot overflow an int first. Example: 512000 of
				// 2048000 bytes gives 25. A length of 0 throws ArithmeticException, which sets
				// err; with a length of -1 (unknown) the progress stays at 0.
				if (lengthOfFile != -1)
					mProgress.setProgress((int) (total * 100 / lengthOfFile));
				output.write(data, 0, count);
			}
			
			connection.disconnect();

			output.flush();

			output.close();
			input.close();

			// remove the partial file when the download was cancelled
			if (MainActivity.stopDwnld && total != lengthOfFile) {
				// With an unknown length (-1), total never equals it, so any cancel deletes the
				// file; a cancel set just after the last byte keeps the complete file, though
				// onPostExecute still reports it as cancelled.
				File delfile = new File(Environment
						.getExternalStorageDirectory()
						+ File.separator
						+ context.getString(R.string.dir_name)
						+ File.separator
						+ Lists.audio_save_name[genre_index][aud_index]);

				delfile.delete();

			}

		} catch (Exception e) {
			Log.e("saving.error", e.toString());
			// Any failure, network or file, is reported only through err, once the connection and
			// streams are closed and the partial file is removed.
			err = true;
			if (connection != null)
				connection.disconnect();
			try {
				if (output != null)
					output.close();
				if (input != null)
					input.close();
			} catch (Exception closing) {
				Log.e("saving.error", closing.toString());
			}
			// output is non-null only once the file was opened, so a failure before that, such as
			// a bad URL or index, deletes nothing.
			if (output != null)
				new File(Environment.getExternalStorageDirectory() + File.separator
						+ context.getString(R.string.dir_name) + File.separator
						+ Lists.audio_save_name[genre_index][aud_index]).delete();

		}

		
	}

	/**
	 * Registers the saved file in MediaStore flagged as ringtone only and makes the new row the
	 * default ringtone. The delete by DATA path runs first so that repeated downloads of one song
	 * do not leave duplicate rows, and getContentUriForPath picks the content table that matches
	 * the file's location. Any exception from the resolver or RingtoneManager is logged and shown
	 * as the err_ring_set message rather than reaching onPostExecute.
	 */
	public void set_ringtone() {

		final Uri uri;

		String path = Environment.getExternalStorageDirectory() + File.separator
				+ context.getString(R.string.dir_name);

		String file_name = Lists.audio_save_name[genre_index][aud_index];

		File file = new File(path, file_name);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, file_name);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		values.put(MediaStore.Audio.Media.ARTIST,
				context.getString(R.string.dir_name));
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		try {
			uri = MediaStore.Audio.Media.getContentUriForPath(file
					.getAbsolutePath());

			context.getContentResolver().delete(
					uri,
					MediaStore.MediaColumns.DATA + "=\"" + file.getAbsolutePath()
							+ "\"", null);
			Uri newUri = context.getContentResolver().insert(uri, values);
			RingtoneManager.setActualDefaultRingtoneUri(context,
					RingtoneManager.TYPE_RINGTONE, newUri);

			Toast.makeText(
					context,
					context.getString(R.string.ring_set_saved)
							+ context.getString(R.string.dir_name),
					Toast.LENGTH_SHORT).show();

		} catch (Exception e) {
			Log.e("saving.error", e.toString());
			Toast.makeText(context, context.getString(R.string.err_ring_set),
					Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Same steps as set_ringtone, but the row is flagged as notification and set as the default
	 * notification sound, with the sms_set_saved message.
	 */
	public void set_smstone() {

		final Uri uri;

		String path = Environment.getExternalStorageDirectory() + File.separator
				+ context.getString(R.string.dir_name);

		String file_name = Lists.audio_save_name[genre_index][aud_index];

		File file = new File(path, file_name);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, file_name);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		values.put(MediaStore.Audio.Media.ARTIST,
				context.getString(R.string.dir_name));
		values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		try {
			uri = MediaStore.Audio.Media.getContentUriForPath(file
					.getAbsolutePath());

			context.getContentResolver().delete(
					uri,
					MediaStore.MediaColumns.DATA + "=\"" + file.getAbsolutePath()
							+ "\"", null);
			Uri newUri = context.getContentResolver().insert(uri, values);
			RingtoneManager.setActualDefaultRingtoneUri(context,
					RingtoneManager.TYPE_NOTIFICATION, newUri);

			Toast.makeText(
					context,
					context.getString(R.string.sms_set_saved)
							+ context.getString(R.string.dir_name),
					Toast.LENGTH_SHORT).show();

		} catch (Exception e) {
			Log.e("saving.error", e.toString());
			Toast.makeText(context, context.getString(R.string.err_ring_set),
					Toast.LENGTH_SHORT).show();

		}

	}

	/**
	 * Same steps as set_ringtone, but the row is flagged as alarm and set as the default alarm
	 * sound, with the alarm_set_saved message.
	 */
	public void set_alarmtone() {

		final Uri uri;

		String path = Environment.getExternalStorageDirectory() + File.separator
				+ context.getString(R.string.dir_name);

		String file_name = Lists.audio_save_name[genre_index][aud_index];

		File file = new File(path, file_name);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, file_name);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		values.put(MediaStore.Audio.Media.ARTIST,
				context.getString(R.string.dir_name));
		values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		try {
			uri = MediaStore.Audio.Media.getContentUriForPath(file
					.getAbsolutePath());

			context.getContentResolver().delete(
					uri,
					MediaStore.MediaColumns.DATA + "=\"" + file.getAbsolutePath()
							+ "\"", null);
			Uri newUri = context.getContentResolver().insert(uri, values);
			RingtoneManager.setActualDefaultRingtoneUri(context,
					RingtoneManager.TYPE_ALARM, newUri);

			Toast.makeText(
					context,
					context.getString(R.string.alarm_set_saved)
							+ context.getString(R.string.dir_name),
					Toast.LENGTH_SHORT).show();

		} catch (Exception e) {
			Log.e("saving.error", e.toString());
			Toast.makeText(context, context.getString(R.string.err_ring_set),
					Toast.LENGTH_SHORT).show();

		}

	}
	
}
