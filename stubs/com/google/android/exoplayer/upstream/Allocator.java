// ExoPlayer r1 stand-in: taken, not used.
package com.google.android.exoplayer.upstream;

public interface Allocator {
}
