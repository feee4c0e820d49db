// ExoPlayer r1 stand-in: times the track's length on the caller's thread; plays nothing.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.SystemClock;

public class ExoPlayer {
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    public interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayWhenReadyCommitted();

        void onPlayerError(ExoPlaybackException error);
    }

    public static class Factory {
        public static ExoPlayer newInstance(int rendererCount) {
            return new ExoPlayer();
        }
    }

    private final Handler handler = new Handler();
    private Listener listener;
    private boolean playWhenReady, released;
    private long duration = -1, position, since;

    private final Runnable end = () -> listener.onPlayerStateChanged(playWhenReady, STATE_ENDED);

    /**
     * Replaces the single listener, whereas ExoPlayer keeps a set and notifies every added
     * listener.
     */
    public void addListener(Listener listener) {
        this.listener = listener;
    }

    public void prepare(final TrackRenderer... renderers) {
        handler.post(() -> {
            try {
                duration = renderers[0].getDurationMs();
            } catch (Exception e) {
                listener.onPlayerError(new ExoPlaybackException(e));
                return;
            }
            seekTo(0);
            listener.onPlayerStateChanged(playWhenReady, STATE_READY);
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        position = getCurrentPosition();
        this.playWhenReady = playWhenReady;
        seekTo(position);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        position = Math.min(positionMs, duration);
        since = SystemClock.uptimeMillis();
        handler.removeCallbacks(end);
        if (running()) {
            handler.postDelayed(end, duration - position);
        }
    }

    public long getCurrentPosition() {
        return running() ? Math.min(duration, position + SystemClock.uptimeMillis() - since) : position;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * After stop the stub's clock never runs again, even after a new prepare; ExoPlayer's stop
     * only returns the player to the idle state, ready to be prepared again.
     */
    public void stop() {
        released = true;
        handler.removeCallbacksAndMessages(null);
    }

    public void release() {
        stop();
    }

    private boolean running() {
        return duration >= 0 && playWhenReady && !released;
    }
}
