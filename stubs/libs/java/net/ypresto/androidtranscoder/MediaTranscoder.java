// A stand-in for android-transcoder's MediaTranscoder, written from the app's calls: no codec work; it copies the input video to the output path on a background thread and reports progress, completion, cancelling or failure to the listener on the main thread.
package net.ypresto.androidtranscoder;

import android.os.Handler;
import android.os.Looper;

import net.ypresto.androidtranscoder.format.MediaFormatStrategy;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class MediaTranscoder {
    private static final MediaTranscoder INSTANCE = new MediaTranscoder();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "MediaTranscoder");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface Listener {
        /** progress: 0 to 1. */
        void onTranscodeProgress(double progress);

        void onTranscodeCompleted();

        void onTranscodeCanceled();

        void onTranscodeFailed(Exception exception);
    }

    private MediaTranscoder() {
    }

    public static MediaTranscoder getInstance() {
        return INSTANCE;
    }

    /** Reads from the descriptor's current position; the descriptor stays open for its owner. */
    public Future<Void> transcodeVideo(FileDescriptor in, String outPath, MediaFormatStrategy strategy, Listener listener) {
        return executor.submit(() -> copy(in, null, outPath, listener));
    }

    public Future<Void> transcodeVideo(String inPath, String outPath, MediaFormatStrategy strategy, Listener listener) {
        return executor.submit(() -> copy(null, inPath, outPath, listener));
    }

    private Void copy(FileDescriptor fd, String inPath, String outPath, Listener listener) {
        FileInputStream in = null;
        try {
            in = inPath != null ? new FileInputStream(inPath) : new FileInputStream(fd);
            long size = remaining(in);
            try (OutputStream out = new FileOutputStream(outPath)) {
                byte[] buffer = new byte[64 * 1024];
                long done = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedIOException();
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    double progress = size > 0 ? Math.min(1, (double) done / size) : 0;
                    main.post(() -> listener.onTranscodeProgress(progress));
                }
            }
            main.post(() -> {
                listener.onTranscodeProgress(1);
                listener.onTranscodeCompleted();
            });
        } catch (InterruptedIOException e) {
            new File(outPath).delete();
            main.post(listener::onTranscodeCanceled);
        } catch (IOException | RuntimeException e) {
            new File(outPath).delete();
            main.post(() -> listener.onTranscodeFailed(e));
        } finally {
            if (inPath != null && in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // the copy is already reported
                }
            }
        }
        return null;
    }

    /** Bytes left to read, or -1 when the input has no known size (a pipe). */
    private static long remaining(FileInputStream in) {
        try {
            return in.getChannel().size() - in.getChannel().position();
        } catch (IOException e) {
            return -1;
        }
    }
}
