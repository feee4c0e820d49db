// ExoPlayer r1 stand-in: taken, not used.
package com.google.android.exoplayer.upstream;

public class DefaultAllocator implements Allocator {
    public DefaultAllocator(int individualAllocationSize) {
    }
}
