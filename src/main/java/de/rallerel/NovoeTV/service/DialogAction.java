/*
 * Plain holder that pairs a click listener with an AlertDialog so both can be passed around as one
 * value. Neither field is checked, and the no-argument constructor leaves both null.
 */
package de.rallerel.NovoeTV.service;

import android.app.AlertDialog;
import android.view.View;

public class DialogAction {

	private View.OnClickListener listener;
	private AlertDialog dialog;

	public DialogAction() {
		listener = null;
		dialog = null;
	}

	public DialogAction(View.OnClickListener listener, AlertDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	public View.OnClickListener getListener() {
		return listener;
	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public AlertDialog getDialog() {
		return dialog;
	}

	public void setDialog(AlertDialog dialog) {
		this.dialog = dialog;
	}
}
