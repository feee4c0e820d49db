// ExoPlayer r1 stand-in: taken, not used.
package com.google.android.exoplayer.extractor;

public interface Extractor {
}
