/*
 * Shows a video-on-demand item in a dialog: a header with cover image, country, year, description,
 * length, directors and actors, above a list of playable files. onCreate builds the views and list
 * adapter, then calls setupWindow. setupWindow sizes the window to 70% of screen width, registers
 * the dialog as an AccountService callback and requests details for the current item. Answers
 * arrive in accept, which shows failures as a toast and, for film data, fills the header and
 * replaces the list items. onStop unregisters the callback, and updateDetails does nothing until
 * onCreate has built the header.
 */
package de.rallerel.NovoeTV;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.rallerel.NovoeTV.adapter.PlayItemAdapter;
import de.rallerel.NovoeTV.service.AccountService;
import de.rallerel.NovoeTV.service.ChannelData;
import de.rallerel.NovoeTV.service.ChannelItem;
import de.rallerel.NovoeTV.service.NovoeTVDetails;
import de.rallerel.NovoeTV.service.ProgramDetails;
import de.rallerel.NovoeTV.service.ProgramState;

import java.util.ArrayList;

public class VideoFileDialog extends AlertDialog implements ProgramCallback {

    /**
     * Name of the system service fetched in onCreate to get a LayoutInflater; built once when the
     * class loads.
     */
    private static final String inflaterKey = decrypt(prepareKey(""));
    private ListView videoList;
    private View headerView = null;
    private Context context = null;
    /**
     * Item whose details are shown; set by the three-argument constructor, setVod or showVod.
     */
    private ChannelItem vod = null;
    /**
     * Chosen file; written only through the static setVodFile accessor and read by getVodFile.
     */
    private ProgramDetails vodFile = null;
    private DisplayImageOptions imageOptions;
    private AccountService service = null;
    /**
     * Reset to false by setVod and showVod; nothing in this class sets it to true.
     */
    boolean busy = false;
    private VODActivity activity = null;

    /**
     * Themed constructor with no item: vod and activity stay null, so setupWindow skips resizing
     * and requests no details.
     */
    public VideoFileDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public VideoFileDialog(Context context, VODActivity activity, ChannelItem vod) {
        super(context);
        this.vod = vod;
        this.activity = activity;
        this.context = context;
    }

    /**
     * Static accessors give other classes in the package the list view and a way to store the
     * chosen file; setVodFile returns its argument.
     */
    static ListView getVideoList(VideoFileDialog videoFileDialog) {
        return videoFileDialog.videoList;
    }

    static ProgramDetails setVodFile(VideoFileDialog videoFileDialog, ProgramDetails programDetails) {
        videoFileDialog.vodFile = programDetails;
        return programDetails;
    }

    /**
     * Fills the header from vod and, when details are given, from them as well; it returns at once
     * if onCreate has not yet made headerView.
     */
    private void updateDetails(final NovoeTVDetails details) {
        if (headerView == null)     return;
        if (vod != null) {
            setTitle(vod.getDescription());
            final ImageView coverView = (ImageView) headerView.findViewById(R.id.cover);
            if (coverView != null) {
                // The cover URL comes from vod.formatLabel() and is loaded through the shared
                // ImageLoader with the options built in onCreate.
                ImageLoader.getInstance().displayImage(vod.formatLabel(), coverView, imageOptions);
            }

            final TextView countryView = (TextView) headerView.findViewById(R.id.vod_country);
            if (countryView != null) {
                countryView.setText(getContext().getString(R.string.vod_country) + " " + vod.getName());
            }
            final TextView yearView = (TextView) headerView.findViewById(R.id.vod_release_year);
            if (yearView != null) {
                yearView.setText(getContext().getString(R.string.vod_release_date) + " " + vod.getKey());
            }
            final TextView descriptionView = (TextView) headerView.findViewById(R.id.description);
            if (descriptionView != null) {
                descriptionView.setText(vod.getTitle());
            }
            final TextView selectView = (TextView) headerView.findViewById(R.id.select_video);
            if (selectView != null) {
                selectView.setText(R.string.vod_select_video);
                selectView.setTypeface(null, Typeface.BOLD);
            }
        }
        if (details != null) {
            final TextView lengthView = (TextView) headerView.findViewById(R.id.vod_length);
            if (lengthView != null) {
                // The length string resource is a format pattern that receives details.getUrl().
                lengthView.setText(String.format(getContext().getString(R.string.vod_length), details.getUrl()));
            }
            final TextView directorView = (TextView) headerView.findViewById(R.id.vod_director);
            if (directorView != null) {
                directorView.setText(getContext().getString(R.string.vod_directors) + " " + details.getCaption());
            }
            final TextView actorsView = (TextView) headerView.findViewById(R.id.vod_actors);
            if (actorsView != null) {
                actorsView.setText(getContext().getString(R.string.vod_actors) + " " + details.getNote());
            }
            // Because the list has a header view, its adapter is a HeaderViewListAdapter wrapping
            // the PlayItemAdapter set in onCreate, so it is unwrapped to swap the items.
            PlayItemAdapter adapter = (PlayItemAdapter) ((HeaderViewListAdapter) videoList.getAdapter()).getWrappedAdapter();
            if (adapter != null) {
                adapter.replaceItems(details.getItems());
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A single-char input is XORed with 48 first; longer inputs are unchanged.
     */
    private static char[] prepareKey(String value) {
        char[] chars = value.toCharArray();
        char[] result = chars;
        if(chars.length == 1) {
            result = chars;
            result[0] ^= 48;
        }

        return result;
    }

    /**
     * XORs each char in place with a key picked by its index mod 5 (31, 85, 55, 127, 48), so index
     * 5 uses 31 again. The result is interned.
     */
    private static String decrypt(char[] chars) {
        int length = chars.length;

        for(int i = 0; length > i; ++i) {
            char ch = chars[i];
            char key;
            switch(i % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 48;
                    break;
            }
            chars[i] = (char)(key ^ ch);
        }

        return (new String(chars)).intern();
    }

    /**
     * Called from onCreate and from showVod. On a 1920-pixel-wide display the window width becomes
     * (int) (1920 * 0.7) = 1344. Resizing needs the activity, so the themed constructor path skips
     * it.
     */
    public void setupWindow() {
    if (this.activity != null) {
       DisplayMetrics metrics = new DisplayMetrics();
       this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
       int width = (int)(metrics.widthPixels * 0.7);
       WindowManager.LayoutParams params = getWindow().getAttributes();
       params.width = width;
       getWindow().setAttributes(params);
    }
    // The service is a singleton; it holds this dialog as a callback until onStop removes it.
    this.service = AccountService.getInstance();
    this.service.addCallback(this);
    if (this.vod != null)
       this.service.requestVodDetails(vod.getState());
    }

    @Override
    protected void onStop() {
       // a closed dialog takes no more answers; showVod adds it again
       this.service.removeCallback(this);
       super.onStop();
    }

    @Override
    public void accept(ChannelData data) {
       // A nonzero update time is treated as a failure. Its tag, or the httppost_error string when
       // the tag is empty, is shown as a long toast.
       if (data.getUpdateTime() != 0) {
          String tag = data.getTag();
          if (tag.equals("") && context != null)
             tag = context.getResources().getString(R.string.httppost_error);
          if (context != null)
             Toast.makeText(this.context, tag, Toast.LENGTH_LONG).show();
          // If ProgramState recognises that time value, the dialog closes and the answer is not
          // processed further.
          if (new ProgramState().isKnownState(data.getUpdateTime())) {
              dismiss();
              return;
          }
       }

       // Only VOD_FILM_DATA answers update the views; other source types are ignored.
       switch (data.getSourceType()) {
          case VOD_FILM_DATA:
             updateDetails(data.getAd());
       }
    }

    /**
     * Replaces the item without resizing or requesting details, unlike showVod.
     */
    public void setVod(final ChannelItem channel) {
      busy = false;
      this.vod = channel;
    }

    /**
     * Replaces the item and reruns setupWindow, which registers the callback again and requests
     * the new item's details.
     */
    public void showVod(ChannelItem channel) {
        busy = false;
        vod = channel;
        setupWindow();
    }

    public boolean isBusy() {
        return busy;
    }

    public ProgramDetails getVodFile() {
        return vodFile;
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // setView and setTitle come before super.onCreate so AlertDialog builds its layout with
        // them.
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(inflaterKey);
        final View view = inflater.inflate(R.layout.play_video_file_content, null);
        setView(view);
        setCancelable(true);
        setTitle(R.string.selectVideoFile);
        super.onCreate(savedInstanceState);
        // Cover images are reset before each load, cached in memory and on disk, and stretched to
        // the view's exact size.
        imageOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading()
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();
        context = getContext();
        videoList = (ListView) view.findViewById(R.id.video_files);
        headerView = inflater.inflate(R.layout.play_video_file_header, null);
        // The header is added before setAdapter, so the list wraps the adapter in the form
        // updateDetails unwraps.
        videoList.addHeaderView(headerView);
        // Starts with an empty list; updateDetails fills it when film data arrives.
        PlayItemAdapter adapter = new PlayItemAdapter(getContext(), new ArrayList<>());
        videoList.setAdapter(adapter);
        videoList.setOnItemClickListener(new ListItemClickListener(this));
        // Registers for answers and asks for details, so an item passed to the three-argument
        // constructor is fetched now.
        setupWindow();
    }
}
