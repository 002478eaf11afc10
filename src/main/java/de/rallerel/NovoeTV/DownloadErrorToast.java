/*
 * Runnable that shows a long toast with the download_error string, using the download task's
 * activity as both the context and the resource source.
 */
package de.rallerel.NovoeTV;

import android.widget.Toast;

class DownloadErrorToast implements Runnable {

    final FileDownloadTask downloader;

    DownloadErrorToast(FileDownloadTask task) {
        downloader = task;
    }

    public void run() {
        Toast.makeText(downloader.activity, 
                                  downloader.activity.getResources().getString(R.string.download_error),
                                  Toast.LENGTH_LONG).show();
    }
}
