/*
 * An abstract AlertDialog.Builder for choosing an audio track. The constructor inflates the
 * audio_track layout, has AudioTrackHelper fill its RadioGroup from the given MediaPlayer and
 * LibVLC, and attaches a RadioSelectionListener to each RadioButton child. Subclasses implement
 * onTrackSelected, which receives the holder and a track index. The builder's own button handler
 * just dismisses the dialog. Static accessors expose the group and the holder to other classes in
 * the package.
 */
package de.rallerel.NovoeTV;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.rallerel.NovoeTV.service.DialogHolder;
import de.rallerel.NovoeTV.utils.AudioTrackHelper;

import org.videolan.libvlc.LibVLC;

public abstract class TrackSelectionDialog
  extends AlertDialog.Builder
  implements DialogInterface.OnClickListener
{
  private Context context;
  private DialogHolder holder;
  private View view;
  private RadioGroup trackGroup;
  
  public TrackSelectionDialog(Context paramContext, MediaPlayer paramMediaPlayer, LibVLC paramLibVLC, int paramInt, DialogHolder paramDialogHolder) {
    super(paramContext);
    boolean skipFlag = AppSettings.skipFlag;
    this.context = paramContext;
    this.holder = paramDialogHolder;
    // layoutInflaterService is declared further down, but static initializers run at class load
    // before any constructor, so it is already set here.
    LayoutInflater layoutInflater = (LayoutInflater)paramContext.getSystemService(layoutInflaterService);
    this.view = layoutInflater.inflate(R.layout.audio_track, null);
    setCancelable(true);
    setTitle(R.string.audio_track);
    setView(this.view);
    this.trackGroup = (RadioGroup)this.view.findViewById(R.id.tracks);
    // The group must be filled before the loop below, because the loop only reaches buttons that
    // the helper has already added.
    AudioTrackHelper
      .getInstance()
      .fillAudioTrackRadioGroup(paramMediaPlayer, paramLibVLC, this.context, this.trackGroup, paramInt);
    int index = 0;
    // Each child is cast to RadioButton, so a child of any other type would throw
    // ClassCastException. Null children are skipped, and each button gets its own listener
    // instance.
    while (index < this.trackGroup.getChildCount()) {
      RadioButton radioButton = (RadioButton)this.trackGroup.getChildAt(index);
      if (radioButton != null)
        radioButton.setOnClickListener(new RadioSelectionListener(this)); 
      index++;
      if (skipFlag)
        break; 
    } 
  }
  
  /**
   * The service name used with getSystemService in the constructor, decoded once when the class
   * loads.
   */
  private static final String layoutInflaterService = decodeChars(toXorChars(
        ""));

  static RadioGroup getTrackGroup(TrackSelectionDialog paramTrackSelectionDialog) {
    return paramTrackSelectionDialog.trackGroup;
  }

  static DialogHolder getHolder(TrackSelectionDialog paramTrackSelectionDialog) {
    return paramTrackSelectionDialog.holder;
  }

  /**
   * onClick routes through this method, so a subclass that overrides it changes what a dialog
   * button press does.
   */
  public void dismissDialog(DialogInterface paramDialogInterface) {
    paramDialogInterface.dismiss();
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    dismissDialog(paramDialogInterface);
  }
  
  /**
   * ChannelsTrackDialog and QuietTrackDialog treat an index of -1 as no track and switch nothing
   * in that case.
   */
  public abstract void onTrackSelected(DialogHolder paramDialogHolder, int paramInt);
  
  private static String decodeChars(char[] paramArrayOfchar) {
    // Each character is XORed in place with a key character picked by its index mod 5, and the
    // modified array is returned as an interned String.
    for (int index = 0, length = paramArrayOfchar.length; length > index; index++) {
      char c = paramArrayOfchar[index];
      
      switch (index % 5) {
        case 0:
          c = '`';
          break;
        case 1:
          c = '%';
          break;
        case 2:
          c = '0';
          break;
        case 3:
          c = '4';
          break;
        
        default:
          c = '0';
          break;
      } 
      
      paramArrayOfchar[index] = (char)(c ^ paramArrayOfchar[index]);
    } 
    return (new String(paramArrayOfchar)).intern();
  }
  
  private static char[] toXorChars(String paramString) {
    char[] arrayOfChar = paramString.toCharArray();
    // Only a one-character input gets an extra XOR with 0x30 before decoding.
    if (arrayOfChar.length == 1)
      arrayOfChar[0] = (char)(arrayOfChar[0] ^ 0x30); 
    return arrayOfChar;
  }
}
