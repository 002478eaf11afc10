/*
 * When run, it requests focus for the view field of its EpgRefreshRunnable2 owner, reading that
 * field at run time.
 */
package de.rallerel.NovoeTV;

class FocusRequestRunnableL implements Runnable {
  final EpgRefreshRunnable2 owner;
  
  FocusRequestRunnableL(EpgRefreshRunnable2 paramEpgRefreshRunnable2) {
    this.owner = paramEpgRefreshRunnable2;
  }
  
  @Override
  public void run() {
    this.owner.view.requestFocus();
  }
}
