/*
 * Runs playback for one GalnerenView. start launches the native stream through Galneren and
 * prepares ExoPlayer with video and audio renderers that read from a shared DataSourceHolder. Each
 * chunk arriving in onDataReceived becomes a GalnerenDataSource added to that holder, where the
 * chunk source picks it up. Video size events resize the view and are relayed to registered
 * listeners. changeSource tears playback down in a fixed order (stop the player, stop the native
 * side, release the holder) and then starts again with a copied config.
 */
package com.galneren.android;

import android.content.Context;
import android.media.MediaCodec;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer.DefaultLoadControl;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.LoadControl;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.upstream.DefaultAllocator;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Feeds received data chunks into ExoPlayer through DataSourceHolder and resizes GalnerenView to
 * match the video.
 */
public class GalnerenPlayer implements GalnerenDataCallback, MediaCodecVideoTrackRenderer.EventListener {
    /**
     * A listener for changes in video size and pixel aspect ratio.
     */
    public interface Listener {
        /**
         * Called when the video size changes.
         *
         * @param width                    The video width in pixels.
         * @param height                   The video height in pixels.
         * @param unappliedRotationDegrees The rotation that has not been applied to the video.
         * @param pixelWidthHeightRatio    The width to height ratio of each pixel. For the normal case
         *                                 of square pixels this will be equal to 1.0. Different values are indicative of
         *                                 anamorphic content.
         */
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                float pixelWidthHeightRatio);
    }

    public static final int TYPE_VIDEO = 0;
    /**
     * 64 KiB per allocator segment. 256 of them give the 16 MiB buffer passed to
     * GalnerenSampleSource (256 × 65536 = 16777216 bytes).
     */
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    private static final int BUFFER_SEGMENTS = 256;
    private final Context context;
    private final ExoPlayer exoPlayer;

    private Handler handler = new Handler();
    private GalnerenConfig config;
    private final GalnerenView galnerenView;

    /**
     * -1 means no chunk has arrived yet, so the first chunk never logs a quality change.
     */
    private int previousQuality = -1;
    /**
     * Set by stop(Runnable) so repeated stops do nothing until start clears it again.
     */
    private boolean stopping;
    private ExoPlayer.Listener listener;
    private Runnable stopCallback;
    /**
     * Galneren reports data chunks back through this player's onDataReceived.
     */
    private Galneren galneren = new Galneren(this);

    private CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private final DataSourceHolder dataSourceHolder = new DataSourceHolder();

    public GalnerenPlayer(GalnerenView galnerenView, GalnerenConfig config) {
        this.config = config;
        this.context = galnerenView.getContext();
        // Two renderers, matching the video and audio renderers passed to prepare.
        this.exoPlayer = ExoPlayer.Factory.newInstance(2/* renderers count */);
        exoPlayer.setPlayWhenReady(true);
        this.galnerenView = galnerenView;
    }

    public void start() {
        stopping = false;
        galneren.start(config);
        // The native side is started before the player is prepared, so chunks arriving early are
        // queued in the holder.
        preparePlayer(galnerenView.getSurfaceView().getHolder().getSurface());
    }

    public void stop() {
        stop(null);
    }

    /**
     * Copies the config rather than editing it, so the caller's GalnerenConfig keeps its old
     * cdn-stream value.
     */
    public void changeSource(String source){
        // Stops the player before the native side and clears leftover sources, so the restarted
        // pipeline does not read old chunks.
        stop();
        galneren.stop();
        dataSourceHolder.release();

        GalnerenConfig newConfig = new GalnerenConfig();
        newConfig.advancedConfig.putAll(config.advancedConfig);
        newConfig.setCdnStream(source);
        config = newConfig;

        start();
    }

    public void release() {
        if (listener != null)
            exoPlayer.removeListener(listener);

        exoPlayer.release();
        galneren.stop();
        dataSourceHolder.release();
        handler.removeCallbacksAndMessages(null);
    }

    private void stop(Runnable afterStopCallback) {
        // A second stop before the next start returns here without calling exoPlayer.stop again.
        if (stopping)
            return;

        stopping = true;
        stopCallback = afterStopCallback;
        exoPlayer.stop();
    }

    public void addListener(Listener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void onDataReceived(byte[] data, final int chunkIndex, final int quality) {
        // Logs only when the quality differs from the previous chunk. For example, qualities 2, 2,
        // 3 log one change, from 2 to 3.
        if (previousQuality > -1 && previousQuality != quality)
            Log.v("Galneren", "Quality change from " + previousQuality + " to " + quality);

        previousQuality = quality;

        // Each chunk is wrapped as its own DataSource. It either fills a waiting placeholder or
        // queues until requested.
        dataSourceHolder.add(new GalnerenDataSource(data));
    }

    private GalnerenSampleSource initSource() {
        LoadControl loadControl = new DefaultLoadControl(new DefaultAllocator(BUFFER_SEGMENT_SIZE));
        GalnerenChunkSource chunkSource = new GalnerenChunkSource(dataSourceHolder);
        return new GalnerenSampleSource(chunkSource, loadControl, BUFFER_SEGMENTS * BUFFER_SEGMENT_SIZE);
    }

    private void preparePlayer(Surface surface) {
        GalnerenSampleSource sampleSource = initSource();
        // 5000 ms joining time and 50 dropped frames before onDroppedFrames is reported. Size
        // events arrive on handler's thread.
        MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(context, sampleSource,
                MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 5000L, handler, this, 50);

        MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource);

        // The surface is sent before prepare, so the video renderer has its output target when
        // playback begins.
        exoPlayer.sendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);
        exoPlayer.prepare(videoRenderer, audioRenderer);
        exoPlayer.setPlayWhenReady(true);
    }

    @Override
    public void onDroppedFrames(int count, long elapsed) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Pixel ratio is folded into the width. For example 1920x1080 at 1.0 gives 1.777. A height
        // of 0 falls back to 1 to avoid dividing by zero.
        galnerenView.setAspectRatio(height == 0 ? 1 : (width * pixelWidthHeightRatio) / height);
        for (Listener listener : this.listeners)
            listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
    }

    @Override
    public void onDrawnToSurface(Surface surface) {

    }

    @Override
    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {

    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {

    }

    @Override
    public void onDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }
}
