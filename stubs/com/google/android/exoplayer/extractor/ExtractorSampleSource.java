// ExoPlayer r1 stand-in: reads the length through javax.sound.sampled.
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class ExtractorSampleSource {
    private final Uri uri;
    private final DataSource dataSource;

    /**
     * The allocator, buffer size and extractors are ignored; ExoPlayer uses the extractors to
     * parse the stream.
     */
    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator, int requestedBufferSize,
                                 Extractor... extractors) {
        this.uri = uri;
        this.dataSource = dataSource;
    }

    public long getDurationMs() throws Exception {
        try (InputStream in = new BufferedInputStream(dataSource.open(uri))) {
            AudioInputStream audio = AudioSystem.getAudioInputStream(in);
            return (long) (audio.getFrameLength() * 1000 / audio.getFormat().getFrameRate());
        }
    }
}
