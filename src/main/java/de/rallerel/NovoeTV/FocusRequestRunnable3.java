/*
 * When run, it requests focus for the epgList field of its EpgRefreshRunnable owner, reading that
 * field at run time.
 */
package de.rallerel.NovoeTV;

class FocusRequestRunnable3
  implements Runnable
{
  final EpgRefreshRunnable owner;
  
  FocusRequestRunnable3(EpgRefreshRunnable paramEpgRefreshRunnable) {
    this.owner = paramEpgRefreshRunnable;
  }
  
  @Override
  public void run() {
    this.owner.epgList.requestFocus();
  }
}
