/*
 * A TimerTask run by QuietTrackDialog's delayed dismissal. It dismisses the holder's dialog if one
 * is present, then cancels its own Timer so that the one-shot timer thread ends after this run.
 */
package de.rallerel.NovoeTV;

import de.rallerel.NovoeTV.service.DialogHolder;

import java.util.Timer;
import java.util.TimerTask;

class DismissTask3
  extends TimerTask
{
  final QuietTrackDialog owner;
  final DialogHolder track;
  final Timer timer;
  
  DismissTask3(QuietTrackDialog paramQuietTrackDialog, DialogHolder paramDialogHolder, Timer paramTimer) {
    this.owner = paramQuietTrackDialog;
    this.track = paramDialogHolder;
    this.timer = paramTimer;
  }
  
  @Override
  public void run() {
    if (this.track.getDialog() != null)
      this.track.getDialog().dismiss(); 
    this.timer.cancel();
  }
}
