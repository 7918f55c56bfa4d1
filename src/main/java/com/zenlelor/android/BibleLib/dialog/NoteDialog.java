/*
 * Edits a bookmark's note and color in a dialog titled with the verse reference. The spinner shows
 * a "none" item before the palette colors, so the color passed in and the one reported back are
 * the spinner position minus one. Save reports the values to the listener, if one is set, and
 * closes the dialog; cancel closes it without reporting.
 */
package com.zenlelor.android.BibleLib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.zenlelor.android.BibleLib.R;

/**
 * Bookmark dialog: a note and a color from the bookmark palette, or none (-1)
 */
public class NoteDialog extends Dialog {

	public interface OnSaveListener {
		void onSave(int color, String note);
	}

	private OnSaveListener onSaveListener = null;

	public NoteDialog(Context context, String ref, int color, String note) {
		super(context);
		setTitle(ref);
		setContentView(R.layout.dlg_note);

		final EditText txtNote = (EditText) findViewById(R.id.txtNote);
		txtNote.setText(note);

		// Item 0 is "none", item n is palette color n - 1
		final Spinner spnColor = (Spinner) findViewById(R.id.spnColor);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
				R.array.bookmark_color_names, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnColor.setAdapter(adapter);
		// Shifts the color to a spinner position, so -1 selects item 0 and palette color 2 selects
		// item 3.
		spnColor.setSelection(color + 1);

		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting no listener is allowed; the entries are then discarded but the dialog
				// still closes.
				if (onSaveListener != null)
					onSaveListener.onSave(spnColor.getSelectedItemPosition() - 1, txtNote.getText()
							.toString());
				dismiss();
			}
		});
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling reports nothing to the listener.
				cancel();
			}
		});
	}

	public void setOnSaveListener(OnSaveListener onSaveListener) {
		this.onSaveListener = onSaveListener;
	}
}
