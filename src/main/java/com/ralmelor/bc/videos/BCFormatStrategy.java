/*
 * Output-format strategy for the transcoder library. Video is re-encoded as H.264 at a fixed
 * 640x360 frame in the source's orientation. Audio gets an AAC format only when both an audio
 * bitrate and a channel count were given. The constructors chain down to the three-argument one,
 * so the no-argument form means 1 Mbps video with both audio settings at their AS_IS value.
 */
package com.ralmelor.bc.videos;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.ralmelor.bc.utils.BCUtils;

import java.util.logging.Level;

import net.ypresto.androidtranscoder.format.MediaFormatStrategy;

class BCFormatStrategy implements MediaFormatStrategy {
    private static final String TAG = "BCFormatStrategy";

    private final int mVideoBitrate;
    private final int mAudioBitrate;
    private final int mAudioChannels;

    /**
     * Marker values; either one makes createAudioOutputFormat return null.
     */
    public static final int AUDIO_BITRATE_AS_IS = -1;
    public static final int AUDIO_CHANNELS_AS_IS = -1;

    /**
     * Output frame sides in pixels, swapped for portrait input.
     */
    private static final int LONGER_LENGTH = 640;
    private static final int SHORTER_LENGTH = 360;
    private static final int DEFAULT_VIDEO_BITRATE = 1000 * 1000;   // Note: it means 1Mbps

    /**
     * Set output parameters which remain default.
     */
    public BCFormatStrategy() {
        this(DEFAULT_VIDEO_BITRATE);
    }

    /**
     * Set video bitrate of output file.
     * Frame rate remains default.
     *
     * @param videoBitrate bitrate of video[bps]
     */
    public BCFormatStrategy(int videoBitrate) {
        this(videoBitrate, AUDIO_BITRATE_AS_IS, AUDIO_CHANNELS_AS_IS);
    }

    /**
     * Set parameters you can specify.
     *
     * @param videoBitrate  bitrate of video[bps]
     * @param audioBitrate  bitrate of audio[bps]
     * @param audioChannels number of audio channels. 1 for mono, 2 for stereo.
     */
    public BCFormatStrategy(int videoBitrate, int audioBitrate, int audioChannels) {
        mVideoBitrate = videoBitrate;
        mAudioBitrate = audioBitrate;
        mAudioChannels = audioChannels;
    }

    @Override
    public MediaFormat createVideoOutputFormat(MediaFormat inputFormat) {
        // Only the input's orientation is used, not its size: 1920x1080 and 1280x720 both give
        // 640x360, 1080x1920 gives 360x640, and a square input counts as landscape.
        final int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
        final int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
        int outWidth, outHeight;
        if (width >= height) {
            outWidth = LONGER_LENGTH;
            outHeight = SHORTER_LENGTH;
        } else {
            outWidth = SHORTER_LENGTH;
            outHeight = LONGER_LENGTH;
        }
        // This applies only to landscape output, so a 654x368 input gives 640x368; portrait output
        // stays 640 high.
        if (height == 368 && outHeight == SHORTER_LENGTH) {// keep 368-pixel-high sources at 368
            outHeight = 368;
        }
        BCUtils.log(Level.INFO,"createVideoOutputFormat: " + width + "x" + height + " - " + outWidth + "x" + outHeight);
        final MediaFormat format = MediaFormat.createVideoFormat("video/avc" , outWidth , outHeight);
        format.setInteger(MediaFormat.KEY_BIT_RATE , mVideoBitrate);
        // Uses a fixed 30 fps with a key frame every 3 seconds; COLOR_FormatSurface makes the
        // encoder take its input from a Surface.
        format.setInteger(MediaFormat.KEY_FRAME_RATE , 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL , 3);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT , MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        return format;
    }

    @Override
    public MediaFormat createAudioOutputFormat(MediaFormat inputFormat) {
        if (mAudioBitrate == AUDIO_BITRATE_AS_IS || mAudioChannels == AUDIO_CHANNELS_AS_IS) return null;
        // Keeps the input's sample rate and encodes AAC-LC at the chosen channel count and
        // bitrate.
        final MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE), mAudioChannels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mAudioBitrate);
        return format;
    }
}
