// ExoPlayer r1 stand-in: tells its track's length.
package com.google.android.exoplayer;

public abstract class TrackRenderer {
    protected abstract long getDurationMs() throws Exception;
}
