// A stand-in for android-transcoder's MediaFormatStrategy, written from the app's calls: the output formats a transcode asks for.
package net.ypresto.androidtranscoder.format;

import android.media.MediaFormat;

public interface MediaFormatStrategy {
    /** The video format to write for this input format. */
    MediaFormat createVideoOutputFormat(MediaFormat inputFormat);

    /** The audio format to write for this input format, or null to keep the audio as it is. */
    MediaFormat createAudioOutputFormat(MediaFormat inputFormat);
}
