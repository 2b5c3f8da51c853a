/*
 * Shows the songs of genre 0 as a single-choice list and saves one with a SaveToSDTask, either the
 * checked row from the download button or a long-pressed row with the tone kind picked in a
 * dialog. While a task is unfinished, the download button shows a close icon, and pressing it only
 * raises stopDwnld instead of starting another task. The progress bar and the button are handed to
 * each task.
 */
package com.selnevo.vaishno;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * The start: lists the songs of genre 0, saves the picked one with the download button and, on a
 * long press, sets a song as ringtone, SMS tone or alarm tone.
 */
public class MainActivity extends Activity {

	/**
	 * Set to stop the running download; SaveToSDTask reads it and resets it when it ends.
	 */
	static boolean stopDwnld = false;

	private ProgressBar progress;
	private ImageButton download;
	/**
	 * The latest task started by save; its status decides whether the download button cancels or
	 * starts.
	 */
	private SaveToSDTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		final ListView list = findViewById(R.id.list);
		progress = findViewById(R.id.progress);
		download = findViewById(R.id.download);

		// Each row of the list is a string resource id from row 0 of Lists.audio_display, so a
		// list position is the song index that save passes on.
		String[] titles = new String[Lists.audio_display[0].length];
		for (int i = 0; i < titles.length; i++)
			titles[i] = getString(Lists.audio_display[0][i]);
		list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice, titles));
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		download.setOnClickListener(v -> {
			// PENDING or RUNNING counts as unfinished, so only the flag is set. Otherwise the
			// checked row is saved, which is ListView.INVALID_POSITION (-1) when nothing is
			// checked, and that -1 is passed on unchanged.
			if (task != null && task.getStatus() != AsyncTask.Status.FINISHED)
				stopDwnld = true;
			else
				save(list.getCheckedItemPosition(), false, 0);
		});

		list.setOnItemLongClickListener((parent, view, position, id) -> {
			// The dialog's which (0, 1 or 2, from R.array.tones) becomes choice, and the
			// long-pressed position is used, not the checked one.
			new AlertDialog.Builder(this).setItems(R.array.tones,
					(dialog, which) -> save(position, true, which)).show();
			// Returning true consumes the long press, so no click follows it.
			return true;
		});

	}

	private void save(int position, boolean set_ringtone, int choice) {

		progress.setVisibility(View.VISIBLE);
		download.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		// Genre 0 is fixed here, matching the list built in onCreate.
		task = new SaveToSDTask(this, 0, position, progress, set_ringtone,
				download, choice);
		task.execute();

	}

}
