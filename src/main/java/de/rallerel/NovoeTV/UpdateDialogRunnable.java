/*
 * Shows a yes/no AlertDialog offering an app update. The message is the plain update_description
 * string when the description is empty, and update_description_full formatted with the description
 * otherwise. The Yes button is handled by UrlRequestListener and No by NoOpDialogClickListener.
 * getUrl is a static accessor for the stored URL.
 */
package de.rallerel.NovoeTV;

import android.app.AlertDialog;

class UpdateDialogRunnable implements Runnable {
    private String description;
    final LoginActivity owner;
    private String url;

    public UpdateDialogRunnable(LoginActivity loginActivity, String url, String description) {
        this.owner = loginActivity;
        // The empty defaults are overwritten right away by the arguments. description must be
        // non-null, because run calls equals on it.
        this.url = "";
        this.description = "";
        this.url = url;
        this.description = description;
    }

    static String getUrl(UpdateDialogRunnable runnable) {
        return runnable.url;
    }

    @Override
    public void run() {
        // The base string is always fetched, even when the description replaces it.
        String fullDesc = owner.getResources().getString(R.string.update_description);
        fullDesc = description.equals("") ? fullDesc : String.format(owner.getResources().getString(R.string.update_description_full), description);
        // Must run on a thread with a Looper, normally the UI thread, because the dialog is built
        // and shown here.
        new AlertDialog.Builder(owner).setIcon(R.drawable.icon).setTitle(R.string.update_info).setMessage(fullDesc).setPositiveButton(R.string.yes, new UrlRequestListener(this)).setNegativeButton(R.string.no, new NoOpDialogClickListener(this)).show();
    }
}
