/*
 * Caches the child views of one program_item row. ProgramListAdapter.getView fills it once at
 * inflation, keeps it as the row's tag and null-checks each field before use, with icon and
 * playButton set from one id.
 */
package de.rallerel.NovoeTV.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import de.rallerel.NovoeTV.ArchivePlayButton;
import de.rallerel.NovoeTV.FavoriteProgramButton;

public class ProgramViewHolder
{
  public TextView beginTime;
  public TextView description;
  public TextView endTime;
  public FavoriteProgramButton favoriteButton;
  public ImageView icon;
  public ArchivePlayButton playButton;
  public View recInfo;
  public SeekBar rewindBar;
  public TextView timeLabel;
}
