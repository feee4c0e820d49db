// ExoPlayer r1 stand-in: hands on its source's length; sounds nothing.
package com.google.android.exoplayer;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public class MediaCodecAudioTrackRenderer extends TrackRenderer {
    private final ExtractorSampleSource source;

    public MediaCodecAudioTrackRenderer(ExtractorSampleSource source, MediaCodecSelector selector) {
        this.source = source;
    }

    @Override
    protected long getDurationMs() throws Exception {
        return source.getDurationMs();
    }
}
