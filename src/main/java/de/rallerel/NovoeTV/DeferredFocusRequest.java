/*
 * Runnable that gives input focus to the main menu dialog's focus view, reached through the
 * posting runnable's dialog.
 */
package de.rallerel.NovoeTV;

class DeferredFocusRequest implements Runnable {
	final DialogPostRunnable owner;


	DeferredFocusRequest(DialogPostRunnable runnable) {
		owner = runnable;
	}

	public void run() {
		MainMenuDialog.getFocusView(owner.mainMenuDialog).requestFocus();
	}
}
