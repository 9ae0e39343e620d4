/*
 * Static helpers shared across the app, built around a few pieces of process-wide state. log
 * writes to java.util.logging and, when debug mode is on, keeps a newest-first text log in
 * s_debugStr and saves it through writeToFile; enableDebugMode, toggleDebugMode and resetDebugLog
 * switch or reset that buffer, and critical errors collect separately in s_debugStr2. readFromFile
 * and writeToFile store Java-serialized objects in private storage under a caller-chosen or shared
 * lock; deleteOnExit and cleanupFiles keep a saved list of temporary files on top of them. Image
 * code decodes with sample sizes, then scales, rotates, recompresses, saves or shares bitmaps. The
 * rest covers dialogs, duration wheels, label lookup through customizeLabel, media sharing and
 * small conversions.
 */
package com.ralmelor.bc.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.JsonWriter;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.print.PrintHelper;

import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCChildCare;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.newdesign.wheel.WheelView;
import com.ralmelor.bc.newdesign.wheel.adapters.ArrayWheelAdapter;
import com.ralmelor.bc.ui.BrowsePhotosActivity;
import com.ralmelor.bc.ui.PhotoStatus;
import com.ralmelor.bc.ui.enums.SynchTypeError;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state and every member is static, so the static fields below are shared by all
 * callers in the process on any thread.
 */
public class BCUtils {

    /**
     * Period kinds accepted by getPeriodText; any other value makes it return an empty string.
     */
    public static final int PERIODTYPE_DAYS = 1;
    public static final int PERIODTYPE_WEEKS = 2;
    public static final int PERIODTYPE_MONTHS = 3;
    public static final int PERIODTYPE_YEARS = 4;

    /**
     * Unit codes for volumes; ML2OZ and OZ2ML convert between the two units these name.
     */
    public static final int UNIT_OZ = 0;
    public static final int UNIT_ML = 1;

    /**
     * Cached PrefsDebugMode setting with three states: -1 not read yet, 0 off, 1 on. log keeps
     * retrying the read while it is -1 and preferences are not available yet. enableDebugMode and
     * toggleDebugMode write it directly, so a later log call does not reread preferences and reset
     * the buffer.
     */
    static int s_prefDebugMode = -1;
    /**
     * Same three-state cache for PrefsDebugModeRemote; isDebugModeRemoteActivated reports true
     * only for exactly 1, so the unread state -1 counts as off.
     */
    static int s_prefDebugModeRemote = -1;
    /**
     * In-memory debug log with the newest entry first; null means debug logging is off, and log
     * records only while it is non-null. log also uses it as the lock around its own updates.
     */
    static StringBuffer s_debugStr;
    /**
     * Buffer of critical error records, newest first, filled by sendCriticalErrorMessageToServer
     * and handed off and reset by getAndClearDebugStr2.
     */
    public static StringBuffer s_debugStr2;
    /**
     * Default lock for readFromFile and writeToFile when the caller passes no mutex of its own, so
     * plain reads and writes of any file are serialized against each other.
     */
    static Object s_readwrite_lock = new Object();

    /**
     * Overload that logs the text with no throwable attached.
     */
    public static void log(Level level, String text) {

        log(level, text, null);
    }

    /**
     * Always logs to java.util.logging first. When debug mode is on, it also prepends a
     * timestamped line to s_debugStr and saves the newest part of that buffer. The two debug
     * settings are read once, on the first call that finds preferences ready; until then every
     * call checks again.
     */
    public static void log(Level level, String text, Throwable th) {

        if (th == null) {
            // Both branches use the same named logger; the second passes the throwable so the
            // handler can print its stack trace.
            Logger.getLogger("Baby Connect").log(level, text);
        } else {
            Logger.getLogger("Baby Connect").log(level, text, th);
        }

        if (s_prefDebugMode == -1) {
            // Early in start-up preferences may not exist yet; the flag then stays -1 and the next
            // call tries again.
            if (BCPreferences.getSharedPreferences() == null) {
                // we don't have any preference instance to get the parameters
            } else {
                // Either setting being on enables the in-memory log; the remote flag is only
                // cached here and is reported by isDebugModeRemoteActivated.
                s_prefDebugMode = BCPreferences.getBooleanSettings("PrefsDebugMode", false) ? 1 : 0;
                s_prefDebugModeRemote = BCPreferences.getBooleanSettings("PrefsDebugModeRemote", false) ? 1 : 0;
                if ( (s_prefDebugMode == 1) || (s_prefDebugModeRemote == 1)) {
                    // Restores the log saved by an earlier run so entries survive a restart.
                    // s_debugStr is still null at this point, so readFromFile falls back to the
                    // shared lock.
                    String log = (String) readFromFile(null, "DebugLog", s_debugStr);
                    s_debugStr = new StringBuffer();
                    if (log != null) {
                        Logger.getLogger("Baby Connect").log(level, "Loaded from DebugLog: " + log);
                        s_debugStr.append(log);
                        // The marker goes in front of the restored text, and newer lines are
                        // inserted ahead of it, so it separates this run's entries from the
                        // restored ones.
                        s_debugStr.insert(0, "***** debug str loaded from file *****\n");
                    }

                } else {
                    // Both settings off: the buffer stays null and later calls skip the recording
                    // block.
                    s_debugStr = null;
                }
            }

        }

        // Reads the field again rather than the cached flag, because enableDebugMode,
        // toggleDebugMode and resetDebugLog can create or drop the buffer directly.
        if (s_debugStr != null) {
            synchronized (s_debugStr) {
                long timestamp = System.currentTimeMillis();
                // Entry layout is the locale date string, a dot, the millisecond remainder, a dash
                // and the text. Example: a timestamp ending in 123 ms gives '<date>.123 - text'.
                // Inserting at 0 keeps the newest entry at the top.
                s_debugStr.insert(0, new Date(timestamp).toLocaleString() + "." + (timestamp % 1000) + " - " + text + "\n");
                if (th != null) {
                    // The trace is inserted after the message line and at the same position, so
                    // reading top-down the trace appears just above the line it belongs to.
                    s_debugStr.insert(0, BCUtils.getStackTrace(th) + "\n");
                }
                // Persist the most recent part of the log
                String logStr = (s_debugStr == null) ? "" : s_debugStr.toString();
                // Newest entries sit at the front, so the first 3000 characters are the most
                // recent ones; only these are written to DebugLog, which caps the saved size while
                // the in-memory buffer keeps growing.
                int sieze = Math.min(logStr.length(), 3000);
                // The buffer itself is passed as the mutex, a lock this thread already holds, so
                // adding the entry and saving it happen as one step relative to other log calls.
                writeToFile(null, "DebugLog", logStr.substring(0, sieze), s_debugStr);
            }
        }


    }

    /**
     * Replaces English role words in a UI string with names from the active user's child care
     * labelCustomization JSON. Nothing changes unless the BCPreferences flavor check passes and a
     * user, a child care and a label object all exist; otherwise the input comes back as is.
     */
    public static String customizeLabel(String label) {

        if (BCPreferences.isDailyConnect()) {
            BCUser user = BCUser.getActiveUser();
            BCChildCare childCare = (user == null) ? null : user.getChildCare();
            JSONObject labels = (childCare == null) ? null : childCare.labelCustomization();
            if (labels != null) {

                // A null fallback means the teacher step only runs when the key is present. Both
                // capitalized and lower-case forms are replaced; the lower-case form uses the
                // custom word in lower case.
                String teacher = labels.optString("teacher", null);
                if (teacher != null) {
                    label = label.replaceAll("Teacher", teacher).replaceAll("teacher", teacher.toLowerCase());
                }

                String child = labels.optString("child", null);
                if (child != null) {
                    // The plural adds 's', except that the default 'Child' maps to 'Children'.
                    // Example: child 'Student' gives 'Students'.
                    String children = child.equals("Child") ? "Children" : child +"s";
                    // Whole-word match on 'Child' with a negative lookahead that skips 'Children',
                    // 'Childcare' and 'Child care', so the plural step and the child care step
                    // below still find those words intact. Example with child 'Student': 'Add
                    // Child' becomes 'Add Student', while 'Children' is left for the plural step.
                    label = Pattern
                            .compile("\\bChild\\b(?!(?:ren|\\s?care))")
                            .matcher(label)
                            .replaceAll(child);
                    // Same match in lower case, then the plural forms in both cases. Example with
                    // 'Student': 'children list' becomes 'students list'.
                    label = Pattern
                            .compile("\\bchild\\b(?!(?:ren|\\s?care))")
                            .matcher(label)
                            .replaceAll(child.toLowerCase())
                            .replaceAll("Children" , children)
                            .replaceAll("children" , children.toLowerCase());
                }

                // Runs after the child step, which left 'Childcare' and 'Child care' untouched on
                // purpose; both spellings, in either case, map to the same custom word.
                String childcare = labels.optString("childcare");
                if (childcare != null) {
                    label = label.replaceAll("Childcare", childcare).replaceAll("childcare", childcare.toLowerCase())
                            .replaceAll("Child care", childcare).replaceAll("child care", childcare.toLowerCase()) ;
                }
            }
        }

        return label;
    }

    /**
     * Resolves a string resource and passes it through customizeLabel; returns an empty string
     * when the application context is not set yet.
     */
    public static String getLabel(int id) {
        Context context = BCApplication.getContext();
        if ( context == null )
            return "";

        Resources resources = context.getResources();
        return customizeLabel( (resources != null) ? resources.getString(id) : "");
    }

    /**
     * Looks the resource up by its name inside this package. An unknown name gives id 0 and an
     * empty string instead of an exception.
     */
    public static String getLabel(String id) {
        Context context = BCApplication.getContext();
        if ( context == null )
            return "";

        Resources resources = context.getResources();
        int resId = context.getResources().getIdentifier(id, "string", context.getPackageName());
        if (resId == 0)
            return "";

        return customizeLabel( (resources != null) ? resources.getString(resId) : "");
    }

    /**
     * Formatted variant: Resources.getString substitutes the arguments before customizeLabel runs,
     * so the substituted values are also subject to the word replacements.
     */
    public static String getLabel(int id, Object... o) {
        Context context = BCApplication.getContext();
        if ( context == null )
            return "";

        Resources resources = context.getResources();
        return customizeLabel( (resources != null) ? resources.getString(id, o) : "");
    }

    /**
     * Returns the resource id of a drawable for a name, not the drawable itself; 0 means no
     * context, no resources or no such name.
     */
    public static int getDrawableById(String id) {
        Context context = BCApplication.getContext();
        if ( context == null )
            return 0;
        Resources resources = context.getResources();
        if (resources == null)
            return 0;
        return resources.getIdentifier(id, "drawable", context.getPackageName());
    }

    /**
     * Captures printStackTrace output, causes included, as a string for the debug log and reports.
     */
    public static String getStackTrace(final Throwable th) {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        th.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * Hands the collected critical errors to the caller and leaves the field null, so the next
     * record starts a fresh buffer. Returns null when nothing was recorded since the last call.
     */
    public static StringBuffer getAndClearDebugStr2() {
        if (s_debugStr2 == null)
            return null;
        synchronized (s_debugStr2) {
            StringBuffer buf = s_debugStr2;
            s_debugStr2 = null;
            return buf;
        }
    }

    /**
     * Logs the message at SEVERE and prepends it to s_debugStr2 together with a header line. It
     * does not transmit anything itself; the buffer waits until getAndClearDebugStr2 takes it.
     */
    public static void sendCriticalErrorMessageToServer(String message, boolean addDeviceInfo) {
        if (s_debugStr2 == null)
            s_debugStr2 = new StringBuffer();

        synchronized (s_debugStr2) {
            // The message is inserted at position 0 first and the header after it, also at 0, so
            // each record reads header then message, with the newest record on top. The message
            // gets no trailing newline of its own.
            s_debugStr2.insert(0, message);
            Logger.getLogger("Baby Connect").log(Level.SEVERE, message);

            long timestamp = System.currentTimeMillis();
            BCUser user = BCUser.getActiveUser();
            // The uid is written as 0 when there is no active user.
            long uid = (user == null) ? 0 : user.userId;
            StringBuffer buf = new StringBuffer();
            if (addDeviceInfo) {
                // Device model and SDK level are added only when the caller asks for them.
                buf.append(" --- Model:").append(android.os.Build.MODEL).append(" --- v").append(Build.VERSION.SDK_INT);
            }

            s_debugStr2.insert(0, "--- " + new Date(timestamp).toLocaleString() + "." + (timestamp % 1000) + " --- uid: " + uid + buf.toString() + " ---\n");
        }
    }

    public static void sendCriticalErrorMessageToServer(String message) {
        sendCriticalErrorMessageToServer(message, false);
    }

    /**
     * Turns in-memory debug logging on or off without touching PrefsDebugMode; only the remote
     * flag is saved, and only when remote is true. Enabling while already on, or disabling while
     * already off, leaves the buffer and s_prefDebugMode as they are.
     */
    public static void enableDebugMode(boolean enabled, boolean remote) {
        if (enabled && s_debugStr == null) {
            s_debugStr = new StringBuffer();
            s_prefDebugMode = enabled ? 1 : 0;  // update s_prefDebugMode to avoid resetting in BCUtils.log

            // A new buffer starts with a model, OS and app version header so every report
            // identifies its source.
            s_debugStr.append("Model: ").append(android.os.Build.MODEL).append("\n");
            s_debugStr.append("AndroidOS: ").append(android.os.Build.VERSION.SDK_INT).append("\n");
            s_debugStr.append("App Version: ").append(BCPreferences.getAppVersion()).append("\n");
        } else if (!enabled && s_debugStr != null) {
            s_debugStr = null;
            s_prefDebugMode = enabled ? 1 : 0;  // update s_prefDebugMode to avoid resetting in BCUtils.log
        }

        if (remote) {
            s_prefDebugModeRemote = enabled ? 1 : 0;
            BCPreferences.setBooleanSettings("PrefsDebugModeRemote", enabled);
        }
    }

    /**
     * True only once the remote setting has been read or set to 1; before log first reads
     * preferences the cache is -1 and this returns false.
     */
    public static boolean isDebugModeRemoteActivated() {
        return (s_prefDebugModeRemote == 1);
    }

    /**
     * Empty string, never null, when debug logging is off.
     */
    public static String getDebugLog() {
        return (s_debugStr == null) ? "" : s_debugStr.toString();
    }

    /**
     * Starts a new buffer, seeded with initialText when given, and at once overwrites the saved
     * DebugLog with it.
     */
    public static void resetDebugLog(String initialText) {
        s_debugStr = new StringBuffer();
        if (initialText != null)
            s_debugStr.append(initialText);
        writeToFile(null, "DebugLog", s_debugStr.toString(), s_debugStr);
    }

    /**
     * Long-press handler with two states. With a debug buffer present it mails the log through a
     * chooser and turns debug mode off; otherwise it shows a notice, saves the setting as on and
     * starts an empty buffer.
     */
    public static void toggleDebugMode(final Activity ctx) {
        if (s_debugStr != null) {
            Intent emailIntent = new Intent();
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {BCPreferences.getAppName() + " Support <support@" + BCPreferences.getUrlDomain() + ">"});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, BCPreferences.getAppName() + ": Debug Report" );
            // The footer with device, version and user id goes at the end of the report, after the
            // newest-first entries. BCUser.getActiveUser() must return a user here.
            s_debugStr.append("\n\n\n--------------------------------\n").append("Model:").append(android.os.Build.MODEL).append(" v").append(Build.VERSION.SDK_INT)
                    .append("\n").append("Version: ").append(BCPreferences.getAppVersion())
                    .append("\n").append("Uid:").append(BCUser.getActiveUser().userId);

            // Logs longer than 32768 characters go out as a UTF-8 text attachment through
            // ACTION_SEND_MULTIPLE; shorter ones are sent inline as the mail body.
            if (s_debugStr.length() > 32768) {
                File externalFilesDir;
                // External app storage when it is mounted writable, the private cache otherwise.
                if (BCUtils.hasWritableSDCard()) {
                    externalFilesDir = new File(ctx.getExternalFilesDir(null), "BabyConnect");
                } else {
                    externalFilesDir = ctx.getCacheDir();
                }

                // create the folder if it does not exist
                if (!externalFilesDir.exists()) {
                    externalFilesDir.mkdirs();
                }

                // A timestamped folder keeps each report's attachment apart; deleteOnExit queues
                // the folder for removal by cleanupFiles later.
                File tmpDir = new File(externalFilesDir, "tmp" + System.currentTimeMillis());
                if (!tmpDir.exists()) {
                    tmpDir.mkdirs();
                }
                deleteOnExit(tmpDir);

                List<Uri> uris = new ArrayList<Uri>();
                List<Uri> syncUris = Collections.synchronizedList(uris);
                try {                   // write the file
                    File image = new File(tmpDir, "debug.txt");

                    if (!image.exists()) {
                        image.createNewFile();
                    }

                    Writer out = new OutputStreamWriter(new FileOutputStream(image),
                            StandardCharsets.UTF_8);
                    out.write(s_debugStr.toString());
                    out.close();
                    deleteOnExit(image);
                    // The Uri comes from getUriForIntentFromFile; together with
                    // FLAG_GRANT_READ_URI_PERMISSION below it lets the receiving mail app read the
                    // app's own file.
                    syncUris.add(BCUtils.getUriForIntentFromFile(ctx, image));

                } catch (final IOException e) {
                    e.printStackTrace();
                }

                emailIntent.setType("plain/text");
                // syncUris wraps the same list, so the Uri added through it is already in uris.
                emailIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, (ArrayList<Uri>)uris);
                emailIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {

                // Short logs need no file; the text goes straight into EXTRA_TEXT.
                emailIntent.setType("text/html");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, s_debugStr.toString());
                emailIntent.setAction(Intent.ACTION_SEND);
            }

            Intent intent = Intent.createChooser(emailIntent, BCUtils.getLabel(R.string.pleaseWait));
            ctx.startActivity(intent);

            // Sending turns debug mode off in memory, in preferences and in the cached flag
            // together, so log does not restart recording on its next call.
            s_debugStr = null;
            BCPreferences.setBooleanSettings("PrefsDebugMode", false);
            s_prefDebugMode = 0;
        } else {
            // Enabling path: the user is told that a second long press sends the report.
            BCUtils.showAlert(ctx, "Debug Mode Enabled\n\n" + "\"Long\" Press again to send us a report and disable the debug mode.", "Debug Mode", null);
            BCPreferences.setBooleanSettings("PrefsDebugMode", true);
            s_debugStr = new StringBuffer();
            s_prefDebugMode = 1;
        }
    }

    /**
     * Deletes from the app's private files dir only; directories made with getDir are not reached.
     */
    public static boolean deleteFile(String filename){
        Context context = BCApplication.getContext();
        return context.deleteFile(filename);
    }

    /**
     * Depth-first delete: children go first because File.delete fails on a directory that is not
     * empty, and the first failure stops the walk and returns false. A plain file skips the loop
     * and is deleted directly; a path that does not exist returns false.
     */
    public static boolean deleteFolder(File folder) {
        if (folder.exists() && folder.isDirectory()) {

            File[] files = folder.listFiles();
            if (files != null) {
                for (File inFile : files) {
                    if (!deleteFolder(inFile)) {
                        return false;
                    }
                }
            }
        }
        return folder.delete();
    }

    /**
     * Reads from the private files dir under the shared lock.
     */
    public static Object readFromFile(String filename) {
        return readFromFile(null, filename, s_readwrite_lock);
    }

    /**
     * A null subFolder maps to Context.openFileInput in the files dir; otherwise the file lives in
     * the directory returned by Context.getDir, which the platform creates on demand. A file that
     * is not there throws FileNotFoundException, which callers treat as absent.
     */
    public static FileInputStream openFileInput(String subFolder, String filename) throws FileNotFoundException{
        Context context = BCApplication.getContext();
        if (subFolder == null) {
            return context.openFileInput(filename);
        } else {
            File dir = context.getDir(subFolder, Context.MODE_PRIVATE);

            File file = new File(dir, filename);
            return new FileInputStream(file);
        }
    }

    public static Object readFromFile(String subfolder, String filename) {
        return readFromFile(subfolder, filename, s_readwrite_lock);
    }

    /**
     * Deserializes one Java object that writeToFile stored at the same location. Returns null when
     * the file is not there, when memory runs out or on any other read error; only the last two
     * are logged. Callers cast the result, so the stored type must match what they expect.
     */
    public static Object readFromFile(String subfolder, String filename, Object mutex) {
        // fall back to the shared lock
        if ( mutex == null )
            mutex = s_readwrite_lock;
        // Readers and writers that use the same mutex cannot interleave, so a read never sees a
        // half-written file from a writer holding that lock.
        synchronized (mutex) {

            Object object = null;
            ObjectInputStream in = null;
            try {
                FileInputStream inputStream = openFileInput(subfolder, filename);
                in = new ObjectInputStream(inputStream);
                object = in.readObject();
            } catch (FileNotFoundException e) {
                object = null;
            } catch (OutOfMemoryError e) {
                log(Level.SEVERE, "Cannot read the file " + filename, e);
            } catch (Exception e) {
                log(Level.SEVERE, "Cannot read the file " + filename, e);
            } finally {
                // The stream is closed whether or not the read succeeded; a failing close is
                // ignored.
                if (in != null)
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
            }

            return object;
        }
    }

    /**
     * Logs the write, then stores into the files dir under the shared lock.
     */
    public static void writeToFile(String filename, Object object) {
        log(Level.INFO, "Write to file " + filename);
        writeToFile(null, filename, object, s_readwrite_lock);
    }

    /**
     * Output always replaces existing content: append is false here, and Context.openFileOutput
     * with MODE_PRIVATE also truncates, so each write starts from an empty file.
     */
    public static FileOutputStream openFileOutput(String subFolder, String filename) throws FileNotFoundException {
        Context context = BCApplication.getContext();
        if (subFolder == null) {
            return context.openFileOutput(filename, Context.MODE_PRIVATE);
        } else {
            File dir = context.getDir(subFolder, Context.MODE_PRIVATE);

            File file = new File(dir, filename);
            return new FileOutputStream(file, false);
        }

    }

    /**
     * Returns the File that openFileInput and openFileOutput use for the same arguments, without
     * opening it; files-dir paths from here line up with the null-subfolder streams.
     */
    public static File getFile(String subFolder, String filename) {
        Context context = BCApplication.getContext();
        File dir = (subFolder == null) ? context.getFilesDir() : context.getDir(subFolder, Context.MODE_PRIVATE);
        return new File(dir, filename);
    }

    /**
     * Stores one object with Java serialization at the given location, replacing what was there.
     * At most two attempts are made: success breaks out, a failure is logged and tried once more.
     * Every object in the graph must be Serializable, otherwise both attempts fail.
     */
    public static synchronized void writeToFile(String subfolder, String filename, Object object, Object mutex) {
        // fall back to the shared lock
        if ( mutex == null )
            mutex = s_readwrite_lock;

        synchronized (mutex) {
            // Try 2 times
            for (int retry = 2; retry > 0; retry--) {

                ObjectOutputStream out = null;
                try {
                    FileOutputStream outputStream = openFileOutput(subfolder, filename);
                    out = new ObjectOutputStream(outputStream);
                    out.writeObject(object);
                    // Flushing pushes the buffered serialization bytes into the file before the
                    // break; the finally block then closes the stream.
                    out.flush();
                    break;
                } catch (Exception e) {
                    log(Level.SEVERE, "Cannot write to the file " + filename, e);
                } finally {
                    if (out != null)
                        try {
                            out.close();
                        } catch (Exception e) {
                        }
                }
            }
        }
    }

    /**
     * Writes a JSONObject as a length-prefixed UTF-8 block: an int byte count followed by that
     * many bytes. Example: {"a":1} is 7 bytes, so the int 7 precedes them. readStreamedJson reads
     * the same layout back.
     */
    public static void writeStreamedJson(JSONObject json, ObjectOutputStream out) throws IOException, JSONException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(16384);
        JsonWriter writer = new JsonWriter(new OutputStreamWriter(baos, StandardCharsets.UTF_8));
        streamJsonValue(json, writer);
        // Closing the writer flushes its buffered characters into baos; without it the size taken
        // next would be too small.
        writer.close();
        out.writeInt(baos.size());
        baos.writeTo(out);
    }

    /**
     * Expects the layout from writeStreamedJson: the int sets the array size, and readFully throws
     * EOFException if the stream ends first.
     */
    public static JSONObject readStreamedJson(ObjectInputStream in) throws IOException, JSONException {
        int len = in.readInt();
        byte[] data = new byte[len];
        in.readFully(data);
        return new JSONObject(new String(data, StandardCharsets.UTF_8));
    }

    /**
     * Walks the org.json tree recursively and emits matching JsonWriter tokens. Both Java null and
     * JSONObject.NULL become JSON null. Boolean, Long, Integer and Double keep their exact type;
     * other Number types go through doubleValue, and anything else is written as its toString
     * text.
     */
    private static void streamJsonValue(Object value, JsonWriter writer) throws IOException, JSONException {
        if (value == null || value == JSONObject.NULL) {
            writer.nullValue();
        } else if (value instanceof JSONObject) {
            JSONObject obj = (JSONObject) value;
            writer.beginObject();
            Iterator<String> it = obj.keys();
            while (it.hasNext()) {
                // Keys are written in the order JSONObject.keys returns them.
                String key = it.next();
                writer.name(key);
                streamJsonValue(obj.get(key), writer);
            }
            writer.endObject();
        } else if (value instanceof JSONArray) {
            JSONArray arr = (JSONArray) value;
            writer.beginArray();
            for (int i = 0; i < arr.length(); i++) {
                streamJsonValue(arr.get(i), writer);
            }
            writer.endArray();
        } else if (value instanceof String) {
            writer.value((String) value);
        } else if (value instanceof Boolean) {
            writer.value((boolean) (Boolean) value);
        } else if (value instanceof Long) {
            writer.value((long) (Long) value);
        } else if (value instanceof Integer) {
            writer.value((int) (Integer) value);
        } else if (value instanceof Double) {
            writer.value((double) (Double) value);
        } else if (value instanceof Number) {
            writer.value(((Number) value).doubleValue());
        } else {
            writer.value(value.toString());
        }
    }

    /**
     * True when the private files dir holds the file and it opens; errors other than not-found are
     * logged and count as absent.
     */
    public static boolean fileExist(String filename) {
        boolean fileExists = true;
        FileInputStream inputStream = null;
        try {
            Context context = BCApplication.getContext();
            inputStream = context.openFileInput(filename);

        } catch (FileNotFoundException e) {
            fileExists = false;
        } catch (Exception e) {
            log(Level.SEVERE, "Cannot open the file " + filename, e);
            fileExists = false;
        } finally {
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
        }
        return fileExists;
    }

    /**
     * Copies in 1 KB chunks until read returns -1. An exception ends the copy without being
     * reported, and neither stream is closed here, so callers own both.
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        try {
            byte[] bytes = new byte[1024];

            while (true) {
                int count = is.read(bytes, 0, bytes.length);
                if (count == -1)
                    break;
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Handles presses with a touch listener that tints the button gray while pressed and calls the
     * given listener on release; a null button is ignored.
     */
    public static void initFeedbackForImageButton(ImageButton b, View.OnClickListener onClickListener) {
        if (b == null)
            return;
        final View.OnClickListener pressOnClickListener = onClickListener;
        final ImageButton button = b;

        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true for DOWN claims the gesture so UP and CANCEL reach this listener;
                // other actions return false and go to the view's default handling.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Half-transparent gray drawn with SRC_ATOP, so only the opaque pixels of
                        // the image are tinted.
                        button.setColorFilter(Color.argb(128, 128, 128, 128), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Color 0 clears the tint before the listener runs.
                        button.setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
                        pressOnClickListener.onClick(button);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        button.setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    /**
     * Index of the first match ignoring case, or -1 when item is null or absent. Example: 'ml' in
     * {'oz','ML'} gives 1.
     */
    public static int findSelection(String item, String[] list) {
        if (item != null) {
            for (int ind = 0; ind < list.length; ind++) {
                if (item.compareToIgnoreCase(list[ind]) == 0) {
                    return ind;
                }
            }
        }
        return -1;
    }

    public static int findSelection(String item, List<String> list) {
        if (item != null) {
            for (int ind = 0; ind < list.size(); ind++) {
                if (item.compareToIgnoreCase(list.get(ind)) == 0) {
                    return ind;
                }
            }
        }
        return -1;
    }

    /**
     * Decodes an image from the private files dir, retrying with inSampleSize 1 up to 9 when
     * decoding runs out of memory; each try reopens the file. Returns null after nine failures or
     * on any other exception.
     */
    public static Bitmap getImageFromFile(Context context, String fileName) {
        try {
            for (int scale = 1; scale < 10; scale++) {
                FileInputStream fis = null;
                try {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inSampleSize = scale;

                    fis = context.openFileInput(fileName);
                    // At scale 1 the options are null, a default full-size decode. Higher values
                    // decode fewer pixels; the decoder rounds them down to a power of two, so 3
                    // acts like 2.
                    return BitmapFactory.decodeStream(fis, null, (scale == 1 ? null : opts));

                } catch (OutOfMemoryError e) {
                    log(Level.SEVERE, "Out of Memory Error. Scale: " + scale, e);
                } finally {
                    if (fis != null)
                        fis.close();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Absolute path of a file in the private files dir, or null when there is no such file.
     */
    public static String getImagePathIfExists(String fileName) {
        File file = getFile(null, fileName);
        if (file.exists()) {
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * Reads a private file into a byte array sized from File.length. For a file that is not there,
     * length() is 0, so a zero-length array comes back and the open failure is only printed.
     */
    public static byte[] getFileData(String fileName) {
        File file = getFile(null, fileName);
        int size = (int) file.length();
        byte[] bytes = new byte[size];
        try {
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
            buf.read(bytes, 0, bytes.length);
            buf.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Re-encodes a private image as JPEG at quality 100, decoding with inSampleSize 1, 2, 3 and so
     * on until the encoded size is at most maxSize kilobytes. Example: maxSize 300 means at most
     * 307200 bytes; a 500 KB result at scale 1 leads to another pass at scale 2.
     */
    public static byte[] getJpegImage(String fileName, int maxSize) {
        try {
            ByteArrayOutputStream baos = null;
            int scale = 1;
            do {
                if (baos != null)
                    baos.close();

                FileInputStream fis = null;
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = scale;
                baos = new ByteArrayOutputStream();

                try {
                    fis = openFileInput(null, fileName);
                    Bitmap b = BitmapFactory.decodeStream(fis, null, opts);
                    // Raw pixel bytes before compression, logged next to the JPEG size so the two
                    // can be compared.
                    long beforeSize = b.getRowBytes() * b.getHeight();
                    int height = b.getHeight();
                    int width = b.getWidth();
                    fis.close();
                    fis = null;

                    b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    // Frees the pixel memory at once rather than waiting for garbage collection,
                    // before the next decode.
                    b.recycle();
                    long afterSize = baos.size();
                    log(Level.INFO, "getJPEG: beforeSize: " + beforeSize + "(" + height + "," + width + ")" + " - afterSize: " + afterSize + " - sample:" + scale);
                } catch (OutOfMemoryError e) {
                    log(Level.SEVERE, "Out of Memory Error. Scale: " + scale, e);
                } finally {
                    if (fis != null)
                        fis.close();
                }
                scale++;
            } while (baos.size() > maxSize * 1024);

            baos.flush();
            return baos.toByteArray();

        } catch (Exception ex) {
            log(Level.SEVERE, "Error when decoding image", ex);
            return null;
        }
    }

    /**
     * Re-encodes a bitmap as JPEG, lowering quality by a tenth each pass until it fits in maxSize
     * kilobytes or the quality has dropped to 10 or below.
     */
    public static byte[] compress(Bitmap image, int maxSize, int quality) {

        ByteArrayOutputStream baos = null;
        int compressQuality = quality;

        do {
            baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, compressQuality, baos);
            BCUtils.log(Level.INFO, "Compressed image size: " + baos.size() + " (quality " + compressQuality + ")");

            // Integer truncation: 100 becomes 90, then 81, 72, 64 and so on down to 11, then 9,
            // which ends the loop. The check uses the lowered value, so the returned bytes come
            // from the last quality actually tried, 11 in that sequence when nothing fit earlier.
            compressQuality *= 0.9;
        } while (baos.size() > maxSize * 1024 && compressQuality > 10);

        return baos.toByteArray();
    }

    /**
     * Largest power-of-two sample size that still keeps both halved dimensions above the request.
     * Example: 4000x3000 with 1000x1000 requested gives halves 2000x1500; 1500/1 is over 1000 so
     * the size becomes 2, then 1500/2 = 750 fails, so 2 is returned and the decode is 2000x1500.
     * Images already within the request give 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Decodes from a File through the overload below.
     */
    public static Bitmap decodeFile(final File file, int maxlen, int angle) throws OutOfMemoryError, IOException {
        return decodeFile(file, null, maxlen, angle);
    }

    /**
     * Decodes from file or, when file is null, from filePath. A maxlen above 0 picks a sample size
     * from the bounds and then scales the longer side down to maxlen; a nonzero angle rotates the
     * result. Returns null when the image cannot be decoded or an IOException occurs.
     */
    public static Bitmap decodeFile(final File file, final String filePath, int maxlen, int angle) throws OutOfMemoryError, IOException {
        try {
            log(Level.INFO, ((file != null) ? "decodeFile2 " + file.getAbsolutePath() : "decodeFile " + filePath) + " - " + maxlen + " - " + angle);
            int smalldim = maxlen;
            int sampleSize = 1;

            if (smalldim > 0) {
                // Decode the image size
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
                opt.inJustDecodeBounds = true;

                Bitmap bitmap = null;
                if (file == null) {
                    bitmap = BitmapFactory.decodeFile(filePath, opt);
                } else {
                    InputStream in = null;
                    try {
                        in = new FileInputStream(file);
                        bitmap = BitmapFactory.decodeStream(in, null, opt);
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                    }
                }

                // Both requested sides are maxlen, so the sample keeps the image at or above that
                // size and reduceImageSize does the exact fit afterwards.
                sampleSize = calculateInSampleSize(opt, smalldim, smalldim);
            }

            Bitmap b = null;
            int scale = sampleSize;
            // Always try at least once, then increase the sample size on memory errors
            do {
                InputStream is = null;
                try {
                    // Decode the file data
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inSampleSize = scale;

                    if (file == null) {
                        // At sample 1 the options are null, a default decode.
                        b = BitmapFactory.decodeFile(filePath, (scale == 1) ? null : opt);
                    } else {
                        is = new FileInputStream(file);
                        b = BitmapFactory.decodeStream(is, null, (scale == 1) ? null : opt);
                    }
                    // A finished decode leaves the loop even if the decoder returned null; only an
                    // OutOfMemoryError raises the sample and tries again, up to 9.
                    break;
                } catch (OutOfMemoryError e) {
                    log(Level.SEVERE, "Out of Memory Error. Scale: " + scale, e);
                } finally {
                    if (is != null)
                        is.close();
                }
                scale++;
            } while (scale < 10);

            if (b == null) {
                log(Level.SEVERE, "Cannot read image (0)");

            }
            if (maxlen > 0) {
                if (b != null) {
                    // reduceImageSize returns the same bitmap on memory errors, so b is recycled
                    // only when a new bitmap was made.
                    Bitmap res = reduceImageSize(b, smalldim);
                    if (res != b) {
                        b.recycle();
                        b = res;
                    }
                }
            }
            if (b == null) {
                log(Level.SEVERE, "Cannot read image (1)");

            }
            if (angle != 0) {
                // rotate recycles the bitmap it was given when it builds a new one.
                b = rotate(b, angle);
            }

            if (b == null) {
                log(Level.SEVERE, "Cannot read image (2)");

            }

            return b;
        } catch (final IOException e) {
            log(Level.SEVERE, "Error reading file " + ((file != null) ? file.getAbsolutePath() : filePath), e);
        }
        return null;
    }

    /**
     * Rotates by the given number of degrees with filtering on. Example: 90 on a 400x300 image
     * gives 300x400. The input is recycled when a new bitmap comes back, so callers must not use
     * it afterwards.
     */
    public static Bitmap rotate(Bitmap b, int rotation) {
        log(Level.SEVERE, "Rotate image " + rotation);
        Matrix matrix = new Matrix();
        matrix.preRotate(rotation);
        Bitmap rotated = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
        if (rotated != b) {
            b.recycle();
        }
        return rotated;
    }

    /**
     * Scales so the longer side is at most maxSize, keeping the aspect ratio with integer math.
     * Example: 4000x3000 with 1024 gives width 1024 and height 3000*1024/4000 = 768. Square and
     * portrait images limit the height instead. On OutOfMemoryError src comes back unchanged;
     * other failures return null.
     */
    public static Bitmap reduceImageSize(Bitmap src, int maxSize) throws OutOfMemoryError {
        try {
            int width = src.getWidth();
            int height = src.getHeight();

            if (width > height) {
                width = Math.min(width, maxSize);
                height = height * width / src.getWidth();
            } else {
                height = Math.min(height, maxSize);
                width = src.getWidth() * height / src.getHeight();
            }

            // Filtering is off, so scaling picks nearest pixels; createScaledBitmap hands back src
            // itself when the size does not change.
            return Bitmap.createScaledBitmap(src, width, height, false);

        } catch (java.lang.OutOfMemoryError e) {
            log(Level.SEVERE, "Error when reducing image size", e);
            return src;
        } catch (Exception ex) {
            log(Level.SEVERE, "Error when reducing image size", ex);
            return null;
        }
    }

    /**
     * The error variants route to showAlert with the ErrorTitle label as title.
     */
    public static void showError(final Activity activity, final int strid) {
        showAlert(activity, BCUtils.getLabel(strid), BCUtils.getLabel(R.string.ErrorTitle), null);
    }

    public static void showError(final Activity activity, final int strid, DialogInterface.OnClickListener onClickListener) {
        showAlert(activity, BCUtils.getLabel(strid), BCUtils.getLabel(R.string.ErrorTitle), onClickListener);
    }

    public static void showError(final Activity activity, final String message) {
        showAlert(activity, message, BCUtils.getLabel(R.string.ErrorTitle), null);
    }

    public static void showAlert(final Activity activity, final int strid) {
        showAlert(activity, BCUtils.getLabel(strid), null, null);
    }

    public static void showAlert(final Activity activity, final String message) {
        showAlert(activity, message, null, null);
    }

    public static void showAlert(final Activity activity, final String message, DialogInterface.OnClickListener onClickListener) {
        showAlert(activity, message, null, onClickListener);
    }

    /**
     * Builds and shows a one-button dialog on the UI thread, so it can be called from any thread.
     * With no listener the Close button just cancels the dialog. Nothing is shown when the
     * activity is already finishing.
     */
    public static void showAlert(final Activity activity, final String message, final String title, final DialogInterface.OnClickListener onClickListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                if (title != null)
                    builder.setTitle(title);

                log(Level.INFO, "showAlert: " + message);
                builder.setMessage(message)
                        .setCancelable(true)
                        .setPositiveButton(R.string.Close, (onClickListener == null) ? new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        } : onClickListener);
                if (!activity.isFinishing()) {
                    final AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });
    }

    public static void showYesNoAlert(Activity activity, String message, String title, DialogInterface.OnClickListener onClickListener) {
        showYesNoAlert(activity, message, title, onClickListener, R.string.Yes, R.string.No);
    }

    /**
     * One listener serves both buttons; it tells them apart by its which argument, BUTTON_POSITIVE
     * or BUTTON_NEGATIVE. Unlike showAlert it shows the dialog on the calling thread, so callers
     * off the UI thread wrap it, as showErrorAndAskToSendReport does.
     */
    public static AlertDialog showYesNoAlert(Activity activity, String message, String title, DialogInterface.OnClickListener onClickListener, int strIdYes, int strIdNo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (title != null)
            builder.setTitle(title);
        builder.setMessage(message)
                .setCancelable(true)
                .setNegativeButton(strIdNo, onClickListener)
                .setPositiveButton(strIdYes, onClickListener);
        AlertDialog alert = builder.create();
        alert.show();
        return alert;
    }


    /**
     * Callback for the text prompts; onOkPressed receives the trimmed text.
     */
    public interface InputAlertListener {
        void onOkPressed(String editText);
        void onCancelPressed();
    }

    /**
     * Single-line text prompt with OK and Cancel; both buttons call the listener, so it must not
     * be null. Dismissing with back or a touch outside calls neither method, since no cancel
     * listener is set.
     */
    public static void showInputAlert(Activity activity, final String hint, final String initialText, final String title, final InputAlertListener listener) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        if (title != null)
            alert.setTitle(title);

        final EditText input = new EditText(activity);
        if (hint != null)
            input.setHint(hint);
        if (initialText != null)
            input.setText(initialText);

        alert.setView(input);

        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Surrounding spaces are removed, so '  abc ' reaches the listener as 'abc'.
                String value = input.getText().toString().trim();
                listener.onOkPressed(value);
                dialog.cancel();
            }
        });

        alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                listener.onCancelPressed();
                dialog.cancel();
            }
        });

        alert.setCancelable(true);
        alert.show();
    }

    /**
     * Same prompt with Yes and No labels; Yes maps to onOkPressed and No to onCancelPressed.
     */
    public static void showYesNoInputAlert(Activity activity, final String hint, final String initialText, final String title, final InputAlertListener listener) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        if (title != null)
            alert.setTitle(title);

        final EditText input = new EditText(activity);
        if (hint != null)
            input.setHint(hint);
        if (initialText != null)
            input.setText(initialText);

        alert.setView(input);

        alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String value = input.getText().toString().trim();
                listener.onOkPressed(value);
                dialog.cancel();
            }
        });

        alert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                listener.onCancelPressed();
                dialog.cancel();
            }
        });

        alert.setCancelable(true);
        alert.show();
    }

    /**
     * Returns the index-th field of a semicolon-separated string, or null when params is null or
     * the index is past the end. Example: index 1 of 'a;b;c' gives 'b'. String.split drops
     * trailing empty fields, so 'a;b;' has two fields and index 2 gives null.
     */
    public static String getSubParam(int index, String params) {
        if (params == null)
            return null;
        String[] values = params.split(";");
        if (index >= values.length)
            return null;
        return values[index];
    }

    /**
     * Formats with no grouping and 0, 1 or 2 decimals chosen from the value, using the default
     * locale's decimal separator. Examples with maxFractionDigits 2: 3.0 gives '3'; 2.5 allows two
     * digits but prints '2.5' since trailing zeros are dropped; 2.25 gives '2.25'. With
     * maxFractionDigits 1, any non-whole value is limited to one decimal.
     */
    public static String formatNumber(double value, int maxFractionDigits) {
        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setGroupingUsed(false);

        if (value * 10 % 10 == 0)
            formatter.setMaximumFractionDigits(0);
        else if (maxFractionDigits == 1 || value * 100 % 100 == 0)
            formatter.setMaximumFractionDigits(1);
        else
            formatter.setMaximumFractionDigits(2);

        return formatter.format(value);
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds to the
     * nearest pixel. Example: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.
     */
    public static int dpToPixel(int dpValue) {
        Resources resources = BCApplication.getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) (dpValue * metrics.density + 0.5f);
    }

    /**
     * Uses the physical horizontal dpi over the 160 dpi baseline rather than the density bucket.
     * Example: xdpi 320 turns 640 px into 320.
     */
    public static int pixelToDp(int pixel) {
        Resources resources = BCApplication.getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        return Math.round(pixel /(metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Chinese puts the suffix label before the number; every other language puts it after.
     */
    private static String formatPercentile(int p, int strId) {

        if (BCPreferences.lg.equalsIgnoreCase("zh"))
            return getLabel(strId) + Integer.toString(p);
        else
            return Integer.toString(p) + getLabel(strId);
    }

    /**
     * Ordinal text for percentiles 1 to 99; 0, 100 and anything outside give null. The last digit
     * picks the suffix label, with 11, 12 and 13 sent to the generic one. Example: 1 uses
     * percentileFirst, 21 and 31 use percentile21st, 22 uses percentileSecond, 13 and 50 use
     * percentileTh.
     */
    public static String getPercentileText(int p) {

        if (p <= 0 || p >= 100)
            return null;

        switch (p % 10) {
            case 1:
                return formatPercentile(p,  (p == 1) ? R.string.percentileFirst
                        : ((p == 11) ? R.string.percentileTh
                        : R.string.percentile21st));
            case 2:
                return formatPercentile(p, (p == 12) ? R.string.percentileTh : R.string.percentileSecond);
            case 3:
                return formatPercentile(p, (p == 13) ? R.string.percentileTh : R.string.percentileThird);
            default:
                return formatPercentile(p, R.string.percentileTh);
        }
    }

    /**
     * Picks the singular or plural unit label for a count. Outside Russian, only values above 1
     * are plural, so 0 and 1 both give the singular. For Russian, a last digit of 1 to 4 outside
     * 11..20 selects other forms: 1 and 21 give the singular, 3 and 24 the special 234 form, while
     * 12 and 25 fall through to the plural.
     */
    public static String getPeriodText(int type, long value) {
        switch (type) {
            case PERIODTYPE_DAYS:
                if (BCPreferences.lg.equals("ru")) {
                    long n = value % 10;
                    if (n >= 1 && n <= 4 && (value <= 10 || value > 20))
                        return getLabel((n == 1) ? R.string.day : R.string.days234);
                }
                return  getLabel((value > 1) ? R.string.days : R.string.day);
            case PERIODTYPE_WEEKS:
                if (BCPreferences.lg.equals("ru")) {
                    long n = value % 10;
                    if (n >= 1 && n <= 4 && (value <= 10 || value > 20))
                        return getLabel((n == 1) ? R.string.week : R.string.weeks234);
                }
                return getLabel((value > 1) ? R.string.weeks : R.string.week);
            case PERIODTYPE_MONTHS:
                if (BCPreferences.lg.equals("ru")) {
                    long n = value % 10;
                    if (n >= 1 && n <= 4 && (value <= 10 || value > 20))
                        return getLabel((n == 1) ? R.string.month : R.string.months234);
                }
                return getLabel((value > 1) ? R.string.months : R.string.month);
            case PERIODTYPE_YEARS:
                if (BCPreferences.lg.equals("ru")) {
                    long n = value % 10;
                    if (n >= 1 && n <= 4 && (value <= 10 || value > 20))
                        return getLabel((n == 1) ? R.string.year : R.string.years234);
                }
                return getLabel((value > 1) ? R.string.years : R.string.year);
        }

        return "";
    }

    /**
     * Absolute paths waiting to be deleted, mirrored to the private file BCCleanupFiles so the
     * list survives a restart; null until first loaded and again after cleanupFiles.
     */
    static ArrayList<String> s_filesToDelete;

    /**
     * Queues a path both for deletion at JVM exit and in the saved cleanup list, rewriting the
     * list file on every call. The list is loaded from disk on first use, so entries from earlier
     * runs are kept.
     */
    public static void deleteOnExit(File file) {
        file.deleteOnExit();

        if (s_filesToDelete == null)
            s_filesToDelete = (ArrayList<String>)BCUtils.readFromFile("BCCleanupFiles");

        if (s_filesToDelete == null)
            s_filesToDelete = new ArrayList<String>();

        s_filesToDelete.add(file.getAbsolutePath());
        BCUtils.writeToFile("BCCleanupFiles", s_filesToDelete);
    }

    /**
     * Deletes every path in the saved list, ignoring failures for single entries, then removes the
     * list file and clears the cache so the next deleteOnExit starts a new list.
     */
    public static void cleanupFiles() {
        // check if cleanup is required
        if (s_filesToDelete == null)
            s_filesToDelete = (ArrayList<String>)BCUtils.readFromFile("BCCleanupFiles");

        if (s_filesToDelete != null) {
            for (String fileName : s_filesToDelete) {
                File file = new File(fileName);
                file.delete();
            }
            BCUtils.deleteFile("BCCleanupFiles");
            s_filesToDelete = null;
        }
    }

    /**
     * Parses a decimal number, first with Double.valueOf for dot notation, then with a comma as
     * decimal separator and a space for grouping. Example: '3.5' and '3,5' both give 3.5. Null,
     * empty or unreadable text gives 0.
     */
    public static double extractDouble(String sWeight) {
        double value = 0;
        if (sWeight != null && sWeight.length() != 0) {
            try {
                value = Double.valueOf(sWeight).doubleValue();

            } catch (NumberFormatException e) {
                try {
                    DecimalFormat format = new DecimalFormat();
                    DecimalFormatSymbols formatSymbols = format.getDecimalFormatSymbols();
                    formatSymbols.setDecimalSeparator(',');
                    formatSymbols.setGroupingSeparator(' ');
                    format.setDecimalFormatSymbols(formatSymbols);

                    // DecimalFormat.parse reads the longest valid prefix, so '3,5 kg' also yields
                    // 3.5.
                    value = format.parse(sWeight).doubleValue();

                } catch (ParseException e1) {
                } catch (NumberFormatException e1) {
                }
            }
        }
        return value;
    }

    /**
     * Renders a view into a new bitmap, 35 px taller when addFooter is set and 20 px more when a
     * title is given. The footer paints the app name near the bottom edge; the title is drawn only
     * when addFooter is set too.
     */
    public static Bitmap bitmapFromView(View v, boolean addFooter, String title) {

        int width = v.getWidth();
        int height = v.getHeight();
        int h = height + (addFooter ? 35 : 0);
        int offsetTitle = 0;
        if (title != null) {
            offsetTitle = 20;
            h += offsetTitle;
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        Bitmap b = Bitmap.createBitmap(width, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        // From API 28 the view draws itself onto the canvas at the top; earlier versions copy its
        // drawing cache onto a white fill, moved down by the title offset.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            v.draw(c);
        } else {
            v.setDrawingCacheEnabled(true);
            Bitmap image = v.getDrawingCache();
            int top = 0;
            c.drawPaint(paint);
            c.drawBitmap(image, 0, top + offsetTitle, paint);
        }
        if (addFooter) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.argb(255, 40, 40, 40));
            paint.setTextSize(12);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            if (title != null) {
                // Title baseline at y 15, inside the 20 px band above the image.
                c.drawText(title, width / 2.0f, 15, paint);
            }

            paint.setColor(Color.argb(128, 200, 200, 200));
            paint.setTextSize(28);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            // Baseline 10 px above the bottom edge, inside the 35 px footer.
            c.drawText(BCPreferences.getAppName(), width / 2.0f, h - 10, paint);
        }

        // Turns the drawing cache off again, releasing it.
        v.setDrawingCacheEnabled(false);

        return b;
    }

    /**
     * Same layout as bitmapFromView, but from a bitmap: white background, source drawn below the
     * title offset, title at text size 16 and the app name in the footer.
     */
    public static Bitmap bitmapFromBitmap(Bitmap bm, boolean addFooter, String title) {

        int width = bm.getWidth();
        int height = bm.getHeight();
        int h = height + (addFooter ? 35 : 0);
        int offsetTitle = 0;
        if (title != null) {
            offsetTitle = 20;
            h += offsetTitle;
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        Bitmap dstBitmap = Bitmap.createBitmap(width, h, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(dstBitmap);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        c.drawPaint(paint);
        c.drawBitmap(bm, 0, offsetTitle, paint);
        if (addFooter) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.argb(255, 40, 40, 40));
            paint.setTextSize(16);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            if (title != null) {
                c.drawText(title, width / 2.0f, 15, paint);
            }

            paint.setColor(Color.argb(128, 200, 200, 200));
            paint.setTextSize(28);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            c.drawText(BCPreferences.getAppName(), width / 2.0f, h - 10, paint);
        }

        return dstBitmap;
    }

    /**
     * Stacks bitmap2 under bitmap1 on a canvas as wide as bitmap1, in bitmap1's config. Example:
     * 100x50 over 100x30 gives 100x80; a wider bitmap2 is cut at the right edge.
     */
    public static Bitmap mergeBitmap(Bitmap bitmap1, Bitmap bitmap2) {
        Bitmap mergedBitmap = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight() + bitmap2.getHeight(), bitmap1.getConfig());
        Canvas canvas = new Canvas(mergedBitmap);
        canvas.drawBitmap(bitmap1, 0, 0, null);
        canvas.drawBitmap(bitmap2, 0, bitmap1.getHeight(), null);

        return mergedBitmap;
    }

    /**
     * Stretches bitmap1 over a properSize square and scales bitmap2 into a centered newSize square
     * on top. With bitmap1 null nothing is drawn onto the new bitmap.
     */
    public static Bitmap mergeBitmap2(Bitmap bitmap1, int properSize, Bitmap bitmap2, int newSize) {

        Bitmap mergedBitmap = Bitmap.createBitmap(properSize, properSize, bitmap2.getConfig());
        Canvas canvas = new Canvas(mergedBitmap);

        if (bitmap1 != null) {
            canvas.drawBitmap(bitmap1, new Rect(0,0, bitmap1.getWidth(), bitmap1.getHeight()), new Rect(0, 0, properSize, properSize), null);
            // Example: properSize 100 and newSize 60 give the inner rectangle from 20,20 to 80,80.
            canvas.drawBitmap(bitmap2, new Rect(0,0, bitmap2.getWidth(), bitmap2.getHeight()), new Rect((properSize-newSize)/2, (properSize-newSize)/2, newSize/2+properSize/2, newSize/2+properSize/2), null);
        }

        return mergedBitmap;
    }

    /**
     * Logs the free space in the JVM heap and the system's available memory, both in kilobytes.
     */
    public static void debugShowAvailableMemory(){
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) BCApplication.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);

        // latest available memory
        activityManager.getMemoryInfo(mi);

        // free memory
        Runtime rt = Runtime.getRuntime();
        long freeMem = rt.freeMemory();

        String strParams = "Available Mem: " + freeMem/1024 + " - " + mi.availMem / 1024;
        log(Level.INFO, strParams);
    }

    /**
     * Sets a drawable as the left compound image of a button, sized to a size-by-size dp square
     * through dpToPixel.
     */
    public static Button setButtonLeftImage(Activity activity, int resId, int resIdImage, int size) {
        Button b = (Button)activity.findViewById(resId);
        Drawable img = activity.getResources().getDrawable( resIdImage);
        img.setBounds(0,0, BCUtils.dpToPixel(size), BCUtils.dpToPixel(size));
        b.setCompoundDrawables(img, null, null, null);
        return b;
    }

    /**
     * Writes the bitmap as a JPEG into a new timestamped temporary folder and attaches it to the
     * intent as EXTRA_STREAM with read access granted. Both folder and image are queued for
     * cleanup; an IOException leaves the intent without an attachment.
     */
    public static void addImageToEmail(Activity activity, final String filename, final Bitmap bitmap, final Intent intent, int quality) {
        File externalFilesDir;
        if (BCUtils.hasWritableSDCard()) {
            externalFilesDir = new File(activity.getExternalFilesDir(null), "BabyConnect");
        } else {
            externalFilesDir = activity.getCacheDir();
        }

        // create the folder if it does not exist
        if (!externalFilesDir.exists()) {
            externalFilesDir.mkdirs();
        }

        File tmpDir = new File(externalFilesDir, "tmp" + System.currentTimeMillis());
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
        }
        deleteOnExit(tmpDir);

        try {                   // write the file
            File image = new File(tmpDir, filename);

            FileOutputStream out = new FileOutputStream(image);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.close();

            intent.putExtra(Intent.EXTRA_STREAM, BCUtils.getUriForIntentFromFile(activity, image));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            deleteOnExit(image);

        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches several bitmaps by inserting each into MediaStore through getImageUri; bitmaps that
     * fail are skipped, and EXTRA_STREAM is set only when at least one Uri was produced.
     */
    public static void addImagesToEmail(Context ctx, List<Bitmap> bitmapList, final Intent intent, int quality) {
        File externalFilesDir;
        if (BCUtils.hasWritableSDCard()) {
            externalFilesDir = new File(ctx.getExternalFilesDir(null), "BabyConnect");
        } else {
            externalFilesDir = ctx.getCacheDir();
        }

        // create the folder if it does not exist
        if (!externalFilesDir.exists()) {
            externalFilesDir.mkdirs();
        }

        File tmpDir = new File(externalFilesDir, "tmp" + System.currentTimeMillis());
        if (!tmpDir.exists()) {
            tmpDir.mkdirs();
        }
        deleteOnExit(tmpDir);

        if (bitmapList != null) {
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (Bitmap bitmap : bitmapList) {
                Uri uri = getImageUri(ctx, bitmap);
                if (uri != null) {
                    uris.add(uri);
                }
            }


            if (uris.size() > 0) {
                intent.putExtra(Intent.EXTRA_STREAM, uris);
            }
        }
    }

    /**
     * True only for MEDIA_MOUNTED; read-only and every other state give false.
     */
    public static boolean hasWritableSDCard() {
        String state = Environment.getExternalStorageState();
        if ( Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            return true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            return false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
            return false;
        }
    }

    /**
     * Picks an app-specific cache folder: a named subfolder of the external files dir when storage
     * is writable, else the external cache dir, and the internal cache when that one is null. The
     * folder is created if it is not there.
     */
    public static File getCacheDir(Context context) {
        File cacheDir;
        if (BCUtils.hasWritableSDCard()) {
            cacheDir = new File(context.getExternalFilesDir(null), (BCPreferences.isDailyConnect() ? "DailyConnect" : "BabyConnect"));
        } else {
            cacheDir = context.getExternalCacheDir();
        }

        if (cacheDir == null)
            cacheDir = context.getCacheDir();

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        return cacheDir;
    }

    /**
     * Fills an hour wheel and a 0 to 59 minute wheel, then selects value, which is in minutes.
     * Example: maxSeconds 86400 gives hours 0 to 23, and value 125 selects 2 hours and 5 minutes.
     */
    public static void initDurationWheels(WheelView wheelHours, WheelView wheelMinutes, int value, int maxSeconds, Context context) {
        wheelHours.setVisibleItems(5);
        wheelMinutes.setVisibleItems(5);

        // Number of hour entries, counting from 0; 7200 seconds gives the two entries 0 and 1.
        int hours = maxSeconds / (3600);
        String[] str1 = new String[hours];
        String resHrs = " " + BCUtils.getLabel(R.string.hour);
        for (int ind = 0; ind < str1.length; ind++) {
            int n = ind;
            str1[ind] = ((Integer)n).toString() + resHrs;
        }
        ArrayWheelAdapter<String> adapter2 = new ArrayWheelAdapter<String>(context, str1);
        wheelHours.setViewAdapter(adapter2);

        String[] str2 = new String[60];
        String resMns = " " + BCUtils.getLabel(R.string.mn);
        for (int ind = 0; ind < str2.length; ind++) {
            int n = ind;
            str2[ind] = ((Integer)n).toString() + resMns;
        }
        ArrayWheelAdapter<String> adapter3 = new ArrayWheelAdapter<String>(context, str2);
        wheelMinutes.setViewAdapter(adapter3);

        // Splits the minute total into the hour index and the minute remainder.
        int hr = value / 60;
        if (hr <= str1.length)
            wheelHours.setCurrentItem(hr);

        wheelMinutes.setCurrentItem(value % 60);
    }

    /**
     * Same set-up as initDurationWheels, for the other wheel layout.
     */
    public static void initDurationWheelsNewDesign(WheelView wheelHours, WheelView wheelMinutes, int value, int maxSeconds, Context context) {
        wheelHours.setVisibleItems(5);
        wheelMinutes.setVisibleItems(5);

        int hours = maxSeconds / (3600);
        String[] str1 = new String[hours];
        String resHrs = " " + BCUtils.getLabel(R.string.hour);
        for (int ind = 0; ind < str1.length; ind++) {
            int n = ind;
            str1[ind] = ((Integer)n).toString() + resHrs;
        }
        ArrayWheelAdapter<String> adapter2 = new ArrayWheelAdapter<String>(context, str1);
        wheelHours.setViewAdapter(adapter2);

        String[] str2 = new String[60];
        String resMns = " " + BCUtils.getLabel(R.string.mn);
        for (int ind = 0; ind < str2.length; ind++) {
            int n = ind;
            str2[ind] = ((Integer)n).toString() + resMns;
        }
        ArrayWheelAdapter<String> adapter3 = new ArrayWheelAdapter<String>(context, str2);
        wheelMinutes.setViewAdapter(adapter3);

        int hr = value / 60;
        if (hr <= str1.length)
            wheelHours.setCurrentItem(hr);

        wheelMinutes.setCurrentItem(value % 60);
    }

    /**
     * Moves the wheels by value minutes with animation; a total of zero or less snaps both to 0
     * without animation. Example: 1 h 50 min plus 15 gives 125, so 2 h and 5 min.
     */
    public static void changeDurationWheels(WheelView wheelHours, WheelView wheelMinutes, int value) {
        int duration = wheelHours.getCurrentItem() * 60 + wheelMinutes.getCurrentItem() + value;
        if (duration <= 0) {
            wheelHours.setCurrentItem(0);
            wheelMinutes.setCurrentItem(0);
        } else {
            wheelHours.setCurrentItem(duration / 60, true);
            wheelMinutes.setCurrentItem(duration % 60, true);
        }
    }

    /**
     * Same arithmetic as changeDurationWheels.
     */
    public static void changeDurationWheelsNewDesign(WheelView wheelHours, WheelView wheelMinutes, int value) {
        int duration = wheelHours.getCurrentItem() * 60 + wheelMinutes.getCurrentItem() + value;
        if (duration <= 0) {
            wheelHours.setCurrentItem(0);
            wheelMinutes.setCurrentItem(0);
        } else {
            wheelHours.setCurrentItem(duration / 60, true);
            wheelMinutes.setCurrentItem(duration % 60, true);
        }
    }

    /**
     * Total minutes shown: the hour index times 60 plus the minute index.
     */
    public static int getDurationWheel(WheelView wheelHours, WheelView wheelMinutes) {
        return wheelHours.getCurrentItem() * 60 + wheelMinutes.getCurrentItem();
    }

    public static int getDurationWheelNewDesign(WheelView wheelHours, WheelView wheelMinutes) {
        return wheelHours.getCurrentItem() * 60 + wheelMinutes.getCurrentItem();
    }

    /**
     * Shows an error dialog on the UI thread whose buttons are Close and Send Report. Send Report
     * opens a mail chooser holding the message, the exception class and message, each stack frame,
     * and a device, version and user footer.
     */
    public static void showErrorAndAskToSendReport(final String message, final Activity owner, final Exception ex) {

        owner.runOnUiThread(new Runnable() {
            public void run() {
                showYesNoAlert(owner, message, BCUtils.getLabel(R.string.ErrorTitle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {

                        // Send Report is passed as the No label, so it arrives as BUTTON_NEGATIVE;
                        // Close dismisses without further action.
                        switch ( which ) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                Intent emailIntent = new Intent();
                                String[] to = { BCPreferences.getAppName() + " Support <support@" + BCPreferences.getUrlDomain() + ">"};

                                String content = ( message == null ) ? "" : message + "\n";
                                content += ex.getClass().getName() + "\n";
                                if ( ex.getMessage() != null )
                                    content += ex.getMessage() + "\n";
                                for ( StackTraceElement s : ex.getStackTrace() )
                                    content += s.toString() + "\n";
                                // BCUser.getActiveUser() must return a user here.
                                content += "\n\n\n--------------------------------\n" + "Model:" +  android.os.Build.MODEL + " v" + Build.VERSION.SDK_INT + "\n" + "Version: " + BCPreferences.getAppVersion() + "\n" + "Uid:" + BCUser.getActiveUser().userId;

                                emailIntent.setType("text/html");
                                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, to);
                                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, BCUtils.getLabel(R.string.settingsSupportEmailTitle).replace("%1",  BCPreferences.getAppName()));
                                emailIntent.putExtra(Intent.EXTRA_TEXT, content);
                                emailIntent.setAction(Intent.ACTION_SEND);

                                Intent intent = Intent.createChooser(emailIntent, BCUtils.getLabel(R.string.pleaseWait));
                                owner.startActivity(intent);
                                break;
                        }
                    }
                }, R.string.Close, R.string.SendReport);
            }
        });
    }

    /**
     * Streams the content at src into destFile in 1 KB chunks through the content resolver; both
     * streams are closed in finally and failures are logged.
     */
    public static boolean copyFile(Uri src, File destFile, boolean deleteAfter) {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = BCApplication.getContext().getContentResolver().openInputStream(src);
            out = new FileOutputStream(destFile);

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

        } catch (IOException e) {
            BCUtils.log(Level.SEVERE, "Cannot copy file : " + src + " to : " + destFile, e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                BCUtils.log(Level.SEVERE, "Cannot copy file : " + src, ex);
            }
        }
        return true;
    }

    /**
     * Shows the text for an error type, then keeps cycling: the error text, then a generic label
     * (the throttle title for THROTTLE_LIMIT), then the error text again. Each phase fades in over
     * 1200 ms and starts fading out after 4200 ms.
     */
    public static void showMessageWithAnimation(SynchTypeError error, TextView textview) {

        textview.setText(ErrorMessageUtils.getMessageError(error));

        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        textview.startAnimation(fadeIn);
        textview.startAnimation(fadeOut);

        fadeIn.setDuration(1200);
        fadeIn.setFillAfter(true);

        fadeOut.setDuration(1200);
        fadeOut.setFillAfter(true);
        // The fade-out waits 4200 ms plus the fade-in offset, which is 0 here.
        fadeOut.setStartOffset(4200 + fadeIn.getStartOffset());

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The second phase text depends on the error kind captured from the call.
                if (error == SynchTypeError.THROTTLE_LIMIT) {
                    textview.setText(BCUtils.getLabel(R.string.ThrottleLimitTitle));
                } else {
                    textview.setText(BCUtils.getLabel(R.string.error_message));
                }


                AlphaAnimation fadeInLabel = new AlphaAnimation(0.0f, 1.0f);
                AlphaAnimation fadeOutLabel = new AlphaAnimation(1.0f, 0.0f);
                textview.startAnimation(fadeInLabel);
                textview.startAnimation(fadeOutLabel);

                fadeInLabel.setDuration(1200);
                fadeInLabel.setFillAfter(true);

                fadeOutLabel.setDuration(1200);
                fadeOutLabel.setFillAfter(true);
                fadeOutLabel.setStartOffset(4200 + fadeInLabel.getStartOffset());

                fadeOutLabel.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // restart the first cycle
                        textview.setText(ErrorMessageUtils.getMessageError(error));
                        // Reusing the first pair of animations starts the cycle over, so the
                        // alternation repeats with no end condition.
                        textview.startAnimation(fadeIn);
                        textview.startAnimation(fadeOut);
                    }
                });
            }
        });
    }

    /**
     * Copies each element through optString; null input gives null rather than an empty array.
     */
    public static String[] getStringArray(JSONArray json) {
        if (json != null) {
            String[] result = new String[json.length()];
            for (int k = 0; k < result.length; k++) {
                result[k] = json.optString(k);
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Java-serializes obj into a byte array; returns null when serialization throws, for example
     * on a field that is not Serializable.
     */
    public static byte[] serialize(Object obj) {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ObjectOutputStream o = new ObjectOutputStream(b);
            o.writeObject(obj);
            return b.toByteArray();
        } catch (IOException e) {
            log(Level.SEVERE, "Exception", e);
            return null;
        }
    }

    /**
     * Reverse of serialize; returns null on stream errors or when a class cannot be found.
     */
    public static Object deserialize(byte[] bytes) {
        try {
            ByteArrayInputStream b = new ByteArrayInputStream(bytes);
            ObjectInputStream o = new ObjectInputStream(b);
            return o.readObject();
        } catch (IOException e) {
            log(Level.SEVERE, "Exception", e);
        } catch (ClassNotFoundException e) {
            log(Level.SEVERE, "Exception", e);
        }

        return null;
    }

    /**
     * Inserts the bitmap into MediaStore and opens a share chooser for it; nothing happens when
     * the insert gives no Uri.
     */
    public static void share(Activity activity, Bitmap bitmap) {
        Uri uri = getImageUri(activity, bitmap);
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            activity.startActivity(Intent.createChooser(intent, BCUtils.getLabel((R.string.settingsShareTitle))));
        }
    }

    public static void shareMultiple(Activity activity, List<PhotoStatus> images) {
        if (images != null) {
            List<Uri> uris = new ArrayList<Uri>();
            int type = 0;
            for (PhotoStatus image : images) {
                if (image.getVideoUri() != null) {
                    ContentValues values = new ContentValues(4);
                    // DATE_ADDED is in seconds, hence the division by 1000.
                    values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
                    values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        values.put(MediaStore.Video.Media.DISPLAY_NAME, "video_" + System.currentTimeMillis()+".mp4");
                        values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
                    } else {
                        values.put(MediaStore.Video.Media.DATA, image.getVideoUri().getPath());
                    }

                    ContentResolver contentResolver = activity.getBaseContext().getContentResolver();
                    Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    // On Android 10 and later the new row has no data yet, so the video is
                    // streamed in with an 8 KB buffer; the try closes the input and the finally
                    // closes the output.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && uri != null) {
                        try (InputStream inputStream = contentResolver.openInputStream(image.getVideoUri())) {
                            OutputStream outputStream = contentResolver.openOutputStream(uri);
                            try {
                                if (inputStream != null && outputStream != null) {
                                    byte[] buf = new byte[8192];
                                    int length;
                                    while ((length = inputStream.read(buf)) > 0) {
                                        outputStream.write(buf, 0, length);
                                    }
                                }
                            } finally {
                                if (outputStream != null) {
                                    outputStream.close();
                                }
                            }
                        } catch (Exception e) {
                            BCUtils.log(Level.SEVERE, "shareMultiple copy video", e);
                        }
                    }
                    uris.add(uri);
                    type |= 0x01;
                } else {

                    Uri uri = getImageUri(activity, image.getImage());
                    if (uri != null) {
                        uris.add(uri);
                        type |= 0x02;
                    }
                }
            }

            // Asks the media scanner about every Uri before sharing.
            saveToFile(activity, uris);

            if (uris.size() == 1) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType(type == 0x01 ? "video/*" : (type == 0x02 ? "image/*": "*/*" ));
                intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
                activity.startActivity(Intent.createChooser(intent, BCUtils.getLabel((R.string.settingsShareTitle))));
            } else if (uris.size() > 0) {
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType(type == 0x01 ? "video/*" : (type == 0x02 ? "image/*": "*/*" ));
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, (ArrayList<Uri>) uris);
                activity.startActivity(Intent.createChooser(intent, BCUtils.getLabel((R.string.settingsShareTitle))));
            }
        }
    }

    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE once per Uri; it writes no data itself.
     */
    public static void saveToFile(Context context, List<Uri> uris) {
        for (Uri uri : uris) {
            Intent fileScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            fileScanIntent.setData(uri);
            context.sendBroadcast(fileScanIntent);
        }
    }

    /**
     * Last timestamp used for MediaStore image titles: taken from the clock on first use and then
     * incremented by one, so titles never repeat within the process. Example: a first call at 1000
     * gives img_1000.png, the next img_1001.png.
     */
    static long s_timeStamp;

    /**
     * Inserts the bitmap into MediaStore images and returns the Uri of the new entry, or null when
     * the insert returns no path or throws.
     */
    public static Uri getImageUri(Context ctx, Bitmap bitmap) {
        Uri uri = null;
        try {
            if (s_timeStamp == 0)
                s_timeStamp = System.currentTimeMillis();
            else
                s_timeStamp++;

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

            String path = MediaStore.Images.Media.insertImage( ctx.getContentResolver(), bitmap, "img_"+s_timeStamp + ".png", null);
            if (path == null) {
                return null;
            }
            uri = Uri.parse(path);
        } catch (Exception ex) {
            log(Level.SEVERE, "Exception", ex);
        }

        return uri;
    }

    public static String getFilePathFromUri(Context context, Uri uri) {

        Cursor cursor = null;
        String fileName = null;
        File file = new File(uri.toString());

        if (uri.toString().startsWith("content://")) {
            try {
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }

            return fileName;
        } else if (uri.toString().startsWith("file://")) {

            return file.getName();
        }


        return null;
    }

    public static long getFileSizeFromUri(Context context, Uri uri) {

        Cursor cursor = null;

        if (uri.toString().startsWith("content://")) {
            try {
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
                } else {
                    return 0;
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }


        return 0;
    }

    /**
     * Prints the bitmap through PrintHelper, scaled to fit the page, on the UI thread.
     */
    public static void doPrint(Activity activity, final Context ctx, final Bitmap image, final String title) {
        activity.runOnUiThread(() -> {
            PrintHelper pHelper;
            pHelper = new PrintHelper(ctx);
            pHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
            pHelper.printBitmap(title, image);
        });
    }

    /**
     * Asks the media scanner to index the video at the Uri's path and shows a confirmation toast
     * on the UI thread when the scan reports back.
     */
    public static void saveVideoToGallery(final Activity activity, Uri videoUri) {
        MediaScannerConnection.scanFile(activity.getBaseContext(), new String[]{new File(videoUri.getPath()).toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, R.string.VideoSavedSucces, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Writes the bitmap as a quality-90 JPEG to Pictures/<app name without
     * spaces>/Image-<millis>.jpg, stamps the EXIF date with the status's reported date, then scans
     * it and shows a toast. Write and EXIF errors are only printed; the scan runs in any case.
     */
    public static void saveImageToGalery(Activity activity, Bitmap image, BCStatus status) {
        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        File myDir = new File(root + "/" + BCPreferences.getAppName().replace(" ",""));

        myDir.mkdirs();
        String fname = "Image-" + new Date().getTime() + ".jpg";
        File file = new File(myDir, fname);
        if (file.exists()) file.delete();

        try {
            FileOutputStream out = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();

            // Add to the metadata the date of the shoot
            ExifInterface exif = new ExifInterface(file.getPath());
            // Date fields use colons as separators, the form EXIF DateTime expects.
            exif.setAttribute(ExifInterface.TAG_DATETIME, new SimpleDateFormat("yyyy:M:d HH:mm:ss").format(status.getReportedDate().getDate()));
            exif.saveAttributes();
        } catch (Exception e) {
            e.printStackTrace();
        }

        MediaScannerConnection.scanFile(activity.getBaseContext(), new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, R.string.ImageSaved, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Saves several items and shows one toast after all scans finish. Videos are scanned at their
     * existing path; photos are written as Image-<time>_<n>.jpg with one shared timestamp, n
     * counting photos only. Each finished scan bumps the activity's counter, and the toast appears
     * when it reaches the item count. Example: two photos and a video give three scans, and the
     * toast follows the third.
     */
    public static void saveImagesToGalery(BrowsePhotosActivity activity, List<PhotoStatus> images) {
        List paths = new ArrayList();

        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        File myDir = new File(root + "/" + BCPreferences.getAppName().replace(" ",""));
        myDir.mkdirs();

        long time = new Date().getTime();
        final int nbPhotosToScan = images.size();
        int photoIndex = 0;

        for (PhotoStatus image : images) {
            File file = null;
            if (image.getVideoUri() != null) {
                file = new File(image.getVideoUri().getPath());
            } else {
                Bitmap bm = image.getImage();
                String fname = "Image-" + time + "_" + photoIndex + ".jpg";
                file = new File(myDir, fname);
                if (file.exists())
                    file.delete();

                try {
                    FileOutputStream out = new FileOutputStream(file);
                    bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();


                    // Add to the metadata the date of the shoot
                    ExifInterface exif = new ExifInterface(file.getPath());
                    exif.setAttribute(ExifInterface.TAG_DATETIME, new SimpleDateFormat("yyyy:M:d HH:mm:ss").format(image.getStatus().getReportedDate().getDate()));
                    exif.saveAttributes();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                photoIndex++;
            }
            // Every item, video or photo, adds one path, so the number of scans matches
            // images.size().
            paths.add(file.toString());
        }

        String[] pathsArr = (String[]) paths.toArray(new String[paths.size()]);

        MediaScannerConnection.scanFile(activity.getBaseContext(), pathsArr, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.incrementPhotosScanned();
                        if (activity.getNBPhotosScanned() == nbPhotosToScan)
                            Toast.makeText(activity, R.string.ImagesSaved, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into the private files dir, replacing a file of the
     * same name; failures are only logged.
     */
    public static void saveImage(String filename, Bitmap bitmap) {
        FileOutputStream outputStream = null;

        try {
            outputStream = openFileOutput(null, filename);
            if(!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                log(Level.SEVERE, "Cannot write to the file " + filename);
            }
        } catch (Exception e) {
            log(Level.SEVERE, "Cannot write to the file " + filename, e);
        } finally {
            if (outputStream != null)
                try {
                    outputStream.close();
                } catch (Exception e) {
                }
        }
    }

    /**
     * Counts as a tablet when the physical diagonal, from pixel sizes and densityDpi, is at least
     * 6.8 inches. Example: 1600x2560 at 320 dpi is 5 by 8 inches, a diagonal of about 9.4, so
     * true.
     */
    public static boolean isTablet(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Integer ratio: 1080x2400 gives 2 and returns false before the diagonal test; landscape
        // sizes give 0 here.
        int p = metrics.heightPixels / metrics.widthPixels;

        if (p >= 2)
            return false;

        // to find out the device size in inches:
        // x and y are the coordinates in inches
        double x = Math.pow(metrics.widthPixels / (double) metrics.densityDpi, 2);
        double y = Math.pow(metrics.heightPixels / (double) metrics.densityDpi, 2);

        double screenInches = Math.sqrt(x + y); // size in inches
        if( screenInches >= 6.8 ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows a toast with a custom layout 50 px above the bottom after a 500 ms delay. The Handler
     * binds to the calling thread's Looper, so that thread must have one; the toast itself is
     * built on the UI thread.
     */
    public static void showToast(final Activity a, final String msg) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                a.runOnUiThread( new Runnable() {
                    public void run() {
                        View layout = a.getLayoutInflater().inflate(R.layout.custom_toast, null);
                        TextView text = (TextView) layout.findViewById(R.id.text);
                        text.setText(msg);
                        Toast toast = new Toast(a.getApplicationContext());
                        toast.setGravity( Gravity.BOTTOM, 0, 50);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(layout);
                        toast.show();
                    }
                });
            }
        }, 500);
    }

    /**
     * Height in dp: pixels divided by density, rounded. Example: 1920 px at density 3.0 gives 640.
     */
    public static int getScreenHeightInDPs(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        float yInches = metrics.heightPixels/metrics.density;
        return Math.round(yInches);
    }

    /**
     * Width in dp, computed the same way as the height.
     */
    public static int getScreenWidthInDPs(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        float xInches =  metrics.widthPixels/metrics.density;
        return Math.round(xInches);
    }

    /**
     * Landscape when the default display is wider than it is tall; a square display counts as
     * portrait.
     */
    public static boolean isLandscape(Context context) {
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth(); // deprecated
        int height = display.getHeight();  // deprecated

        return height < width;
    }

    /**
     * StateListDrawable takes the first entry whose states match, so the pressed and focused grays
     * win over selected, and the empty set at the end is the transparent fallback. colorId goes
     * straight to ColorDrawable as a color value.
     */
    public static StateListDrawable makeSelector(Context context, int colorId) {
        StateListDrawable result = new StateListDrawable();

        result.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(context.getResources().getColor(R.color.grayColor)));
        result.addState(new int[] {android.R.attr.state_focused}, new ColorDrawable(context.getResources().getColor(R.color.grayColor)));
        result.addState(new int[] {android.R.attr.state_selected}, new ColorDrawable(colorId));
        result.addState(new int[] {}, new ColorDrawable(0));
        return result;
    }

    public static Uri getUriForIntentFromFile(Activity activity, File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        } else {
            try {
                return FileProvider.getUriForFile(
                        activity.getApplicationContext(),
                        activity.getApplicationContext().getPackageName() + ".provider", file);
            } catch (IllegalArgumentException ex) {
                BCUtils.log(Level.WARNING,"FileProvider cannot handle path: " + file.getAbsolutePath(), ex);
                return Uri.fromFile(file);
            }
        }
    }

    /**
     * Looks up a drawable by resource name; an unknown name gives id 0, which makes getDrawable
     * throw Resources.NotFoundException.
     */
    public static Drawable getDrawableByName(Context context, String icon) {
        Resources resources = context.getResources();
        return resources.getDrawable(resources.getIdentifier(icon, "drawable", context.getPackageName()));
    }

    /**
     * True only when the secure setting is exactly 1; a setting that does not exist counts as off.
     */
    public static boolean getMagnificationOptionActivated(Context context) {
        int result = 0;
        try {
            result = Settings.Secure.getInt(context.getContentResolver(), "accessibility_display_magnification_enabled");
        } catch (Settings.SettingNotFoundException e) {
            result = 0;
        }

        return (result == 1) ? true : false;
    }

    /**
     * New list without any occurrence of elementToRemove, order kept; null input gives an empty
     * list. Example: [1,2,1,3] without 1 gives [2,3].
     */
    public static List<Integer> removeFromList(List<Integer> listToFilter, int elementToRemove) {
        List<Integer> filteredList = new ArrayList<>();
        if (listToFilter != null) {
            for(int i = 0; i < listToFilter.size(); i++) {

                // The Integer is unboxed for the comparison, so values are compared numerically
                // rather than by reference.
                if(elementToRemove != listToFilter.get(i)) {
                    filteredList.add(listToFilter.get(i));
                }
            }
        }

        return filteredList;
    }

    /**
     * True when Double.parseDouble accepts the text, for example '-2.5' or '1e3'; null and empty
     * strings give false.
     */
    public static boolean isNumeric(String str) {
        if (str == null)
            return false;
        try {
            double d = Double.parseDouble(str);
        } catch(NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Sets the listener only when the activity has a view with that id.
     */
    public static void safeSetOnClickListener(int btnId, Activity view, View.OnClickListener action) {
        View btn = view.findViewById(btnId);
        if (btn != null)
            btn.setOnClickListener(action);
    }

    /**
     * Changes visibility only when the view contains a child with that id.
     */
    public static void safeSetVisibility(int btnId, View view, int visibility) {
        View btn = view.findViewById(btnId);
        if (btn != null)
            btn.setVisibility(visibility);
    }

    /**
     * Maps an index string to a hex color string; 6 and 7 share one color, and any other number
     * returns the color for 1. Text that is not a number makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static String getIndicatorColorFromIndex(String index) {
        switch (Integer.valueOf(index)) {
            case 1:
                return "#D53838";
            case 2:
                return "#066F2D";
            case 3:
                return  "#DE7500";
            case 4:
                return "#177DD5";
            case 5:
                return "#953FFA";
            case 6:
            case 7:
                return "#01A5AF";
            case 8:
                return  "#CBA504";
            case 9:
                return "#AF15AD";
            case 10:
                return "#E01E8B";
            default:
                return "#D53838";
        }
    }

    /**
     * Reverse of getIndicatorColorFromIndex by exact, case-sensitive string match. The shared
     * color returns '6', so index 7 comes back as '6'; unknown colors give '1'.
     */
    public static String getIndicatorColorIndex(String indicatorColor) {
        if (indicatorColor.equals("#D53838")) {
            return "1";
        } else if (indicatorColor.equals("#066F2D")) {
            return "2";
        } else if (indicatorColor.equals("#DE7500")) {
            return "3";
        } else if (indicatorColor.equals("#177DD5")) {
            return "4";
        } else if (indicatorColor.equals("#953FFA")) {
            return "5";
        } else if (indicatorColor.equals("#01A5AF")) {
            return "6";
        } else if (indicatorColor.equals("#CBA504")) {
            return "8";
        } else if (indicatorColor.equals("#AF15AD")) {
            return "9";
        } else if (indicatorColor.equals("#E01E8B")) {
            return "10";
        } else {
            return "1";
        }
    }

    /**
     * Opens the file in an app that views mimeType, granting read access to the content Uri. When
     * no viewer exists it tries again as ACTION_SEND through a chooser.
     */
    public static void openDocument(Activity activity, File file, String mimeType) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(BCUtils.getUriForIntentFromFile(activity, file), mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setAction(Intent.ACTION_SEND);
            activity.startActivity(Intent.createChooser(intent, BCUtils.getLabel(R.string.pleaseWait)));
        }
    }

    /**
     * Broadcasts the status under the action refreshStatus through LocalBroadcastManager, so only
     * receivers registered in this process get it.
     */
    public static void sendStatusNotification(Context context, BCStatus status) {
        Intent intent = new Intent("refreshStatus");
        intent.putExtra("status", status);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Groups observation arrays by the id, or else the name, of their first element, and returns
     * the groups sorted by that key. Each group is a copy of the first element seen for its key
     * plus an items array holding the last element of every observation with that key. Example:
     * [A,x] and [A,y] where A has id 'a' give one entry 'a' with items [x, y]. JSON errors become
     * a generic Exception carrying the cause.
     */
    public static LinkedHashMap<String, JSONObject> groupJsonObservationsByFirstElement(List<JSONArray> jsonObservations) throws Exception {
        Map<String, JSONObject> groupedElements = new HashMap<>();

        try {
            for (JSONArray observation : jsonObservations) {
                JSONObject content = observation.getJSONObject(0);
                // The fallback content.getString("name") is evaluated before optString runs, so
                // every first element needs a name even when it has an id.
                String itemName = content.optString("id", content.getString("name"));
                if (itemName != null && !groupedElements.containsKey(itemName)) {
                    // Copying through toString keeps the caller's first element free of the added
                    // items array.
                    JSONObject tmpContent = new JSONObject(content.toString());
                    tmpContent.put("items", new JSONArray());
                    groupedElements.put(itemName, tmpContent);
                }

                groupedElements.get(itemName).getJSONArray("items").put(observation.getJSONObject(observation.length() - 1));
            }
        } catch (JSONException e) {
            throw new Exception("Error while grouping observations by first element", e);
        }

        List<String> groupedElementsKeysSorted = new ArrayList<>(groupedElements.keySet());
        // Natural String order, so '10' sorts before '9'.
        Collections.sort(groupedElementsKeysSorted);

        LinkedHashMap<String, JSONObject> orderedGroupedElements = new LinkedHashMap<>();
        for (String key : groupedElementsKeysSorted) {
            orderedGroupedElements.put(key, groupedElements.get(key));
        }

        return orderedGroupedElements;
    }

    /**
     * Copies every key into a TreeMap, ordering them by natural String order, before building the
     * new JSONObject; a key whose value cannot be read is left out.
     */
    public static JSONObject sortJsonObjectByKeys(JSONObject jsonObj) {
        Map<String, Object> map = new LinkedHashMap<>();
        Iterator<String> keys = jsonObj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                map.put(key, jsonObj.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        TreeMap<String, Object> sortedMap = new TreeMap<>(map);
        return new JSONObject(sortedMap);
    }

    /**
     * Turns a drawable into a one-color circle: draw it to a bitmap, recolor every opaque pixel
     * with SRC_IN, then paint an anti-aliased oval of size pixels with that bitmap as shader. The
     * shader is not scaled, so the bitmap appears at its own size from the top-left, and CLAMP
     * repeats its edge pixels beyond that.
     */
    public static Bitmap getCircularBitmap(Drawable drawable, int color, int size) {
        Bitmap bitmap = drawableToBitmap(drawable);
        bitmap = applyColorFilterToBitmap(bitmap, color);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, size, size);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        canvas.drawOval(rectF, paint);
        return output;
    }

    /**
     * A BitmapDrawable hands back its own bitmap, not a copy, so changes to the result reach the
     * drawable. Other drawables are rendered at their intrinsic size; one that reports -1 for that
     * size makes createBitmap throw.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * SRC_IN keeps each pixel's alpha and replaces its color, so the shape is kept as a flat
     * silhouette in the given color.
     */
    public static Bitmap applyColorFilterToBitmap(Bitmap original, int color) {
        Bitmap coloredBitmap = Bitmap.createBitmap(original.getWidth(), original.getHeight(), original.getConfig());
        Canvas canvas = new Canvas(coloredBitmap);
        Paint paint = new Paint();
        PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        paint.setColorFilter(filter);
        canvas.drawBitmap(original, 0, 0, paint);
        return coloredBitmap;
    }

    /**
     * Returns a new array of the objects sorted ascending by an int field; entries that are not
     * objects are dropped. When either side lacks the field, the pair compares as equal.
     */
    public static JSONArray sortJsonArrayByKey(JSONArray jsonArray, final String key) {
        List<JSONObject> sortedList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                sortedList.add(jsonArray.getJSONObject(i));
            } catch (JSONException e) {
                BCUtils.log(Level.SEVERE, "Error while sorting JSON array by key", e);
            }
        }

        Collections.sort(sortedList, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject o1, JSONObject o2) {
                try {
                    int num1 = o1.getInt(key);
                    int num2 = o2.getInt(key);
                    return Integer.compare(num1, num2);
                } catch (JSONException e) {
                    BCUtils.log(Level.SEVERE, "Error while sorting JSON array by key", e);
                }
                return 0;
            }
        });

        return new JSONArray(sortedList);
    }

    /**
     * Milliseconds since a fixed offset, times 1000, plus a random 0 to 999, so ids grow with
     * time. Example: 5 ms past the offset gives a value from 5000 to 5999.
     */
    public static long generateUniqueId() {
        return (System.currentTimeMillis()-1268694000000L) * 1000 + (int)(Math.random()*1000);
    }

    /**
     * Unwraps ContextWrapper layers until an Activity appears; returns null once the chain reaches
     * a context that is not a wrapper.
     */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Milliliters to ounces. Example: 120 ml gives about 4.06 oz.
     */
    public static double ML2OZ(double ml) {
        return ml/29.5735296875d;
    }

    /**
     * Ounces to milliliters with the same factor. Example: 4 oz gives about 118.29 ml.
     */
    public static double OZ2ML(double oz) {
        return oz*29.5735296875d;
    }

    /**
     * EXIF orientation 6 gives 90 degrees, 3 gives 180 and 8 gives 270; any other value gives 0.
     */
    static int exifOrientationToDegrees(int exifOrientation) {
        if(exifOrientation == 6) {
            return 90;
        } else if(exifOrientation == 3) {
            return 180;
        } else {
            return exifOrientation == 8 ? 270 : 0;
        }
    }

    /**
     * True for the four BCStatus button ids listed.
     */
    public static boolean isExtraHomeButton(int id) {
        return id == BCStatus.SCSTATUS_BUTTON_CALENDAR || id == BCStatus.SCSTATUS_BUTTON_INVOICE || id == BCStatus.SCSTATUS_BUTTON_STORE || id == BCStatus.SCSTATUS_BUTTON_IMMUNIZATION;
    }

    /**
     * True only for the three fixed ids listed.
     */
    public static boolean isStaffCommunicationButton(int id) {
        return id == 1101 || id == 1001 || id == 2801;
    }
}
