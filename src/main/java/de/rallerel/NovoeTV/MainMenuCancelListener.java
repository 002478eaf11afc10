/*
 * Handles cancelling the channels screen's main menu. When the screen state is active, the mapped
 * menu case closes the open layer; with skipFlag set it keeps closing layers down to the exit
 * prompt and the about box. An entry mapped to no case label does nothing.
 */
package de.rallerel.NovoeTV;

import android.content.DialogInterface;

class MainMenuCancelListener
  implements DialogInterface.OnCancelListener
{
  final ChannelsActivity activity;
  
  MainMenuCancelListener(ChannelsActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onCancel(DialogInterface dialog) {
    // Read once, so every case below sees the same value.
    boolean skipFlag = AppSettings.skipFlag;
    ChannelsState channelsState = ChannelsActivity.getChannelsState(this.activity);
    if (channelsState.isActive()) {
      // Each case runs on into the next one only while skipFlag is set.
      switch (SwitchMaps.mainMenu[channelsState.getMainMenu().ordinal()]) {
        case 1:
          // Only view mode 3 resets the selection and shows the screen with request code 5673; in
          // any other mode case 1 returns at once, even with skipFlag set.
          if (this.activity.viewMode == 3) {
            int reqCode = 5673;
            ChannelsActivity.resetSelection(this.activity);
            ChannelsActivity.showScreen(this.activity, reqCode);
            if (!skipFlag) {
              return;
            }
          } else {
            return;
          }
        case 2:
          ChannelsActivity.closeMenu(this.activity);
          if (!skipFlag) {
            return;
          }
        case 3:
          ChannelsActivity.closeSubmenu(this.activity);
          if (!skipFlag) {
            return;
          }
        case 4:
          ChannelsActivity.closeOptions(this.activity);
          if (!skipFlag) {
            return;
          }
        
        case 5:
          ChannelsActivity.closePanel(this.activity);
          if (!skipFlag) {
            return;
          }
        
        case 6:
          (new ChannelsExitDialog(this, this.activity, R.string.exit))
            .show();
          if (!skipFlag) {
            return;
          }

        case 7:
          (new AboutDialog(this, this.activity)).show();
          break;
      } 
    } 
  }
}
