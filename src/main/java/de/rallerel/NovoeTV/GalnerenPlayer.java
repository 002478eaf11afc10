/*
 * Plays a Galneren stream through an ExoPlayer with one video and one audio MediaCodec renderer.
 * Chunks arriving in onDataReceived are wrapped and queued in a shared DataSourceHolder. A
 * GalnerenChunkSource and GalnerenSampleSource built over that holder feed both renderers. start
 * launches Galneren with the current config and then prepares the renderers on the decode surface.
 * stop asks ExoPlayer to stop once per start, and release tears down the player, Galneren, the
 * queued data and pending handler work. Video-size changes are forwarded to the registered
 * PlayerEventListeners.
 */
package de.rallerel.NovoeTV;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer.DefaultLoadControl;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.galneren.android.DataSourceHolder;
import com.galneren.android.Galneren;
import com.galneren.android.GalnerenChunkSource;
import com.galneren.android.GalnerenConfig;
import com.galneren.android.GalnerenDataCallback;
import com.galneren.android.GalnerenDataSource;
import com.galneren.android.GalnerenSampleSource;
import com.galneren.android.GalnerenView;

import java.util.concurrent.CopyOnWriteArrayList;

public class GalnerenPlayer implements GalnerenDataCallback, MediaCodecVideoTrackRenderer.EventListener
{
  /**
   * new Handler() binds to the Looper of the constructing thread. The player must therefore be
   * built on a thread with a Looper, and video renderer events arrive on that thread.
   */
  private Handler handler = new Handler();
  /**
   * -1 means no chunk has arrived yet, so the first chunk never triggers the quality-change log.
   */
  private int lastQuality = -1;
  private GalnerenConfig config;
  /**
   * Created with a renderer count of 2, which matches the video and audio renderers passed to
   * prepare in prepareRenderers.
   */
  private final ExoPlayer player;

  public static final int STATE_IDLE = 0;

  private Surface surface;
  /**
   * Multiplied by BUFFER_SIZE to get the sample source buffer: 256 × 65536 = 16,777,216 bytes.
   */
  private static final int SEGMENT_COUNT = 256;


  /**
   * Decoded once when the class loads. Entry 0 is the log tag; entries 1 and 2 are the text placed
   * around the old and new quality numbers in onDataReceived.
   */
  private static final String[] keys = {
          xorDecode(prepareChars("")),
          xorDecode(prepareChars("")),
          xorDecode(prepareChars(""))
  };


  private Galneren galneren = new Galneren(this);
  private CopyOnWriteArrayList<PlayerEventListener> listeners = new CopyOnWriteArrayList<>();
  /**
   * Shared between onDataReceived, which appends to it, and each chunk source made in
   * createSampleSource. It is released on stream switch and on release.
   */
  private final DataSourceHolder dataSources = new DataSourceHolder();
  /**
   * Segment size for the DefaultAllocator, and also the unit for the sample source buffer size.
   */
  private static final int BUFFER_SIZE = 65536;
  private final Context context;
  private final GalnerenView view;
  private Runnable pendingStop;
  private ExoPlayer.Listener playerListener;
  /**
   * Set by stopWithCallback so repeated stop calls only stop the player once. start clears it, and
   * isStopping exposes it to other package classes.
   */
  private boolean stopping;


  /**
   * Nothing is prepared here. Playback starts only when start is called. The view field is always
   * null in this class.
   */
  public GalnerenPlayer(GalnerenConfig configuration, Surface decodeSurface, Context context)
  {
    this.config = configuration;
    this.context = context;
    this.player = ExoPlayer.Factory.newInstance(2);
    this.player.setPlayWhenReady(true);
    this.surface = decodeSurface;
    this.playerListener = new PlayerStateListener(this);
    this.player.addListener(this.playerListener);
    this.view = null;
  }

  /**
   * Static package accessor that returns the live listener list itself, not a copy.
   */
  static CopyOnWriteArrayList getListeners(GalnerenPlayer player)
  {
    return player.listeners;
  }

  /**
   * Both renderers read from the same sample source. The surface is sent to the video renderer as
   * a message before prepare, and renderer events go through handler back to this object.
   */
  private void prepareRenderers(Surface surface)
  {
    GalnerenSampleSource sampleSource = this.createSampleSource();
    MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(this.context, sampleSource, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 5000L, this.handler, this, 50);
    MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource);
    this.player.sendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);
    this.player.prepare(new MediaCodecTrackRenderer[]{videoRenderer, audioRenderer});
    this.player.setPlayWhenReady(true);
  }

  /**
   * Ignored while a stop is already in progress, so the callback from a second call is dropped.
   * The flag resets only in start.
   */
  private void stopWithCallback(Runnable callback)
  {
    if (!this.stopping) {
      this.stopping = true;
      this.pendingStop = callback;
      this.player.stop();
    }
  }

  static boolean isStopping(GalnerenPlayer player) {
    return player.stopping;
  }

  static Galneren getGalneren(GalnerenPlayer player) {
    return player.galneren;
  }

  /**
   * Each call builds a fresh chunk source over the same dataSources holder, so after a restart the
   * new source reads whatever is queued there.
   */
  private GalnerenSampleSource createSampleSource()
  {
    DefaultLoadControl loadControl = new DefaultLoadControl(new DefaultAllocator(BUFFER_SIZE));
    GalnerenChunkSource chunkSource = new GalnerenChunkSource(this.dataSources);

    return new GalnerenSampleSource(chunkSource, loadControl, SEGMENT_COUNT * BUFFER_SIZE);
  }

  /**
   * XORs each char in place with one of five masks picked by its index modulo 5, then interns the
   * result. For example, index 6 gives 6 % 5 = 1 and uses mask 94.
   */
  private static String xorDecode(char[] data) {
    char[] value = data;
    int len = value.length;

    for(int i = 0; len > i; ++i) {
      char c = value[i];

      int xorValue = switch (i % 5) {
        case 0 -> 21;
        case 1 -> 94;
        case 2 -> 80;
        case 3 -> 69;
        default -> 57;
      };

      value[i] = (char) (c ^ xorValue);
    }

    return new String(value).intern();
  }

  private static char[] prepareChars(String input) {
    char[] chars = input.toCharArray();

    // Only a one-char input gets this extra XOR with 0x39 before xorDecode.
    if (chars.length == 1) {
      chars[0] ^= 0x39;
    }

    return chars;
  }

  /**
   * Order matters: stopping is cleared first so a later stop works again, and Galneren starts
   * before the renderers are prepared.
   */
  public void start()
  {
    this.stopping = false;
    this.galneren.start(this.config);
    this.prepareRenderers(this.surface);
  }

  public void seekTo(long position)
  {
    this.player.seekTo(position);
  }

  public void removeListener(PlayerEventListener listener)
  {
    this.listeners.remove(listener);
  }

  /**
   * Stops the player and Galneren and releases the queued data first, so chunks from the old
   * stream are not fed to the new renderers. Only the advancedConfig map is copied into the new
   * config before the stream id is set.
   */
  public void switchStream(String streamId)
  {
    this.stop();
    this.galneren.stop();
    this.dataSources.release();
    GalnerenConfig newConfig = new GalnerenConfig();
    newConfig.advancedConfig.putAll(this.config.advancedConfig);
    newConfig.setCdnStream(streamId);
    this.config = newConfig;
    this.start();
  }

  /**
   * Narrows ExoPlayer's long millisecond position to int; values above Integer.MAX_VALUE wrap.
   */
  public int getPosition()
  {
    return (int)this.player.getCurrentPosition();
  }

  public void addListener(PlayerEventListener listener)
  {
    this.listeners.add(listener);
  }

  public void pause()
  {
    this.player.setPlayWhenReady(false);
  }

  /**
   * The player listener is removed before the player is released. Afterwards Galneren and the
   * queued data are stopped and released, and every pending handler callback and message is
   * dropped through the null token.
   */
  public void release() {
    try {
      if (this.playerListener != null) {
        this.player.removeListener(this.playerListener);
      }
    } catch (MediaCodec.CryptoException e) {
      throw e;
    }

    this.player.release();
    this.galneren.stop();
    this.dataSources.release();
    this.handler.removeCallbacksAndMessages(null);
  }

  /**
   * stop runs first, so the stopping flag is set before release tears everything down.
   */
  public void destroy()
  {
    this.stop();
    this.release();
  }

  public void play()
  {
    this.player.setPlayWhenReady(true);
  }

  /**
   * Reflects only the play-when-ready flag. It stays true while buffering or before prepare has
   * finished.
   */
  public boolean isPlaying()
  {
    return this.player.getPlayWhenReady();
  }

  public int getDuration()
  {
    // The long duration is narrowed to int, the same way as in getPosition.
    return (int)this.player.getDuration();
  }

  public void stop()
  {
    this.stopWithCallback(null);
  }

  public void onCryptoError(MediaCodec.CryptoException error)
  {

  }

  /**
   * Logs only when a previous quality exists and differs. For example, lastQuality 2 then quality
   * 3 logs keys[1] + "2" + keys[2] + "3". The chunk is then queued whatever the quality, and
   * chunkIndex is not used.
   */
  @Override
  public void onDataReceived(byte[] data, int chunkIndex, int quality) {
    try {
      if (this.lastQuality > -1 && this.lastQuality != quality) {
        Log.v(keys[0], keys[1] + this.lastQuality + keys[2] + quality);
      }
    } catch (MediaCodec.CryptoException e) {
      throw e;
    }

    this.lastQuality = quality;
    this.dataSources.add(new GalnerenDataSource(data));
  }

  public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e)
  {

  }

  public void onDecoderInitialized(String decoderName, long elapsedMs, long initializationDurationMs)
  {

  }

  public void onDrawnToSurface(Surface surface)
  {

  }

  public void onDroppedFrames(int catchUpFrames, long elapsedMs)
  {

  }

  /**
   * Forwards the size to each listener's onProgress. The list iterates over a snapshot, so adding
   * or removing listeners during the loop does not disturb it. With skipFlag set, only the first
   * listener is notified.
   */
  public void onVideoSizeChanged(int width, int height, int rotationDegrees, float pixelRatio)
  {
    boolean flag = AppSettings.skipFlag;

    for (PlayerEventListener listener : this.listeners) {
      listener.onProgress(width, height, rotationDegrees, pixelRatio);
      if (flag) {
        break;
      }
    }

  }
}
