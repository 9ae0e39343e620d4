/*
 * Compresses a picked video and uploads it to Vimeo, and saves a Vimeo video into public Movies
 * storage. Upload is a chain of callbacks: uploadNewVideo prepares the input and transcodes it or
 * skips transcoding, createNewVideo asks the Vimeo API for a tus upload slot, and uploadVideo
 * streams the file to that link before reporting to the stored VimeoUploadListener. Download runs
 * downloadVideo, which reads the video's metadata and picks a link, then processDownloadVideo,
 * which writes the file. The upload stages share one ProgressDialog, which the background stages
 * reach through runOnUiThread, and all API calls use the token read once in the constructor.
 */
package com.ralmelor.bc.videos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.util.Log;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.utils.BCConnect;
import com.ralmelor.bc.utils.BCImagePicker;
import com.ralmelor.bc.utils.BCUtils;

import io.tus.java.client.ProtocolException;
import io.tus.java.client.TusClient;
import io.tus.java.client.TusExecutor;
import io.tus.java.client.TusUpload;
import io.tus.java.client.TusUploader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import net.ypresto.androidtranscoder.MediaTranscoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class VimeoHelper {

    /**
     * Created on the first upload and reused afterwards; compression and upload both drive it, and
     * every error path hides it.
     */
    ProgressDialog progress = null;

    private Activity activity;

    /**
     * Replaced on each uploadNewVideo call; transcoder and AsyncTask callbacks read this field
     * later, so they report to the listener of the most recent call.
     */
    private VimeoUploadListener uploadListener;
    private String token;

    public VimeoHelper(Activity activity){
        this.activity = activity;
        // Read once here and never reassigned, so later changes to the stored token are not seen
        // by this instance.
        token = BCPreferences.getVimeoToken();
    }

    
    /**
     * Starts the upload chain and returns once transcoding or the API request has been started;
     * results arrive through uploadListener. Content URIs are copied to a cache temp file first,
     * so MediaExtractor and the path-based transcoder can read them. Other URIs are opened as a
     * file descriptor and transcoded directly.
     */
    public void uploadNewVideo(Uri pickedVideoURI, String videoTitle, VimeoUploadListener uploadListener){

        this.uploadListener = uploadListener;

        try {

            File originalTempFile = null;
            FileDescriptor inputFD = null;
            ParcelFileDescriptor inputPFD = null;

            if (progress==null) progress = new ProgressDialog(getActivity());
            progress.setMax(100);
            progress.setTitle(R.string.videoCompression);
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.show();
            // Not cancelable, so the user cannot dismiss it while compression and upload run in
            // the background.
            progress.setCancelable(false);

            final  File outputTempFile = BCImagePicker.getVideoTempFile(getActivity());

            ContentResolver contentResolver = getActivity().getContentResolver();

            if(pickedVideoURI.getScheme() != null && pickedVideoURI.getScheme().equals("content")){
                // Need to save as temp file before...
                originalTempFile = File.createTempFile("input_video_", ".mp4", getActivity().getCacheDir());
                // Copies in 8 KiB blocks until read returns -1; both streams close even if a read
                // or write fails, and the exception then reaches the outer catch.
                try (InputStream input = contentResolver.openInputStream(pickedVideoURI);
                     OutputStream output = new FileOutputStream(originalTempFile)) {
                    byte[] buffer = new byte[8192];
                    int bytesRead;
                    while ((bytesRead = input.read(buffer)) != -1) {
                        output.write(buffer, 0, bytesRead);
                    }
                }
            }else {
                try {
                    inputPFD = contentResolver.openFileDescriptor(pickedVideoURI, "r");
                } catch (FileNotFoundException e) {
                    String filePathN = pickedVideoURI.getPath();
                    if (!filePathN.startsWith("file://")) {
                        pickedVideoURI = Uri.parse("file://" + filePathN);
                        try {
                            inputPFD = contentResolver.openFileDescriptor(pickedVideoURI, "r");
                        } catch (FileNotFoundException e2) {
                            // A second failure ends the chain here with an error, before anything
                            // is transcoded or uploaded.
                            progress.hide();
                            uploadListener.onError(BCUtils.getLabel(R.string.ErrorVideo));
                            return;
                        }
                    }
                }

                inputFD = inputPFD.getFileDescriptor();
            }

            // Effectively final copy, so the anonymous listener can close the descriptor on
            // completion, cancel or failure; it is null on the temp-file path, which
            // closeDescriptor accepts.
            final ParcelFileDescriptor inputDescriptor = inputPFD;
            try {

                final long startTime = SystemClock.uptimeMillis();
                final File inputTempFile = originalTempFile;

                MediaTranscoder.Listener listener = new MediaTranscoder.Listener() {
                    @Override
                    public void onTranscodeProgress(double progressValue) {

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The transcoder reports a fraction, scaled to the dialog's max of
                                // 100: 0.473 becomes 47.
                                int progressInt = (int)(progressValue * 100);

                                if (progress.isShowing()) progress.setProgress(progressInt);

                            }
                        });
                    }

                    @Override
                    public void onTranscodeCompleted() {
                        closeDescriptor(inputDescriptor);
                        // The transcoded output goes on to the API step, and the dialog stays
                        // visible for the upload stage.
                        createNewVideo(outputTempFile, videoTitle);
                    }

                    @Override
                    public void onTranscodeCanceled() {
                        closeDescriptor(inputDescriptor);
                        // Cancellation closes the hosting screen instead of calling the listener.
                        getActivity().finish();
                    }

                    @Override
                    public void onTranscodeFailed(Exception exception) {
                        closeDescriptor(inputDescriptor);
                        BCUtils.log(Level.SEVERE, "Error on transcode video : "+exception.getMessage()+" - "+exception.toString());
                        // Reports through the field, so the listener of the latest uploadNewVideo
                        // call receives the error.
                        VimeoHelper.this.uploadListener.onError(BCUtils.getLabel(R.string.VideoEncodingError));
                        BCUtils.sendCriticalErrorMessageToServer("Error on video encoding: "+exception.getMessage()+" - "+exception.toString(), true);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progress.hide();
                            }
                        });
                    }
                };

                if (inputTempFile == null) {
                    // Descriptor-based transcode; the audio check below runs only for the
                    // temp-file copy.
                    MediaTranscoder.getInstance().transcodeVideo(inputFD, outputTempFile.getAbsolutePath(), new BCFormatStrategy(), listener);
                } else {
                    // Step 1: Check that video has audio track ;
                    MediaExtractor extractor = new MediaExtractor();
                    extractor.setDataSource(inputTempFile.getAbsolutePath());
                    int numTracks = extractor.getTrackCount();
                    // Index of the first video track and of the first audio track, with -1 meaning
                    // none was found; only audioTrack decides what happens next.
                    int outputTrack = -1;
                    int audioTrack = -1;
                    for (int trackNumber = 0; trackNumber < numTracks; trackNumber++) {
                        MediaFormat format = extractor.getTrackFormat(trackNumber);
                        String mimeType = format.getString(MediaFormat.KEY_MIME);

                        if (mimeType != null) {
                            if (mimeType.startsWith("video/")) {
                                if (outputTrack == -1) {
                                    outputTrack = trackNumber;
                                }
                            } else if (mimeType.startsWith("audio/")) {
                                if (audioTrack == -1) {
                                    audioTrack = trackNumber;
                                }
                            }
                        }
                    }
                    extractor.release();
                    // A copied clip with no audio track is not compressed; the copy itself goes
                    // straight to createNewVideo.
                    if (audioTrack < 0) {
                        // No audio track, skip compression
                        BCUtils.log(Level.INFO, "Video has no audio track, skipping transcoder");
                        progress.hide();
                        createNewVideo(inputTempFile, videoTitle);
                        return;
                    }

                    // Path-based transcode of the copied file, chosen only when an audio track
                    // exists.
                    MediaTranscoder.getInstance().transcodeVideo(inputTempFile.getAbsolutePath(), outputTempFile.getAbsolutePath(), new BCFormatStrategy(), listener);
                }

            } catch (Exception e) {
                // Failures while setting up the transcode, such as setDataSource rejecting the
                // file, land here and close the descriptor.
                BCUtils.log(Level.INFO, "Exception when uploading video ", e);
                closeDescriptor(inputDescriptor);
                uploadListener.onError(BCUtils.getLabel(R.string.ErrorVideo));
                progress.hide();
            }

        }catch (Exception e){
            // Covers dialog setup, temp file creation and the copy; progress is checked for null
            // because the dialog constructor may be what threw.
            BCUtils.log(Level.INFO, "Exception when uploading video ", e);
            uploadListener.onError(BCUtils.getLabel(R.string.ErrorVideo));
            if (progress != null) progress.hide();
        }
    }

    /**
     * Registers a new video with Vimeo using the tus approach and, on success, hands its upload
     * link to uploadVideo. The work runs on an AsyncTask, so this returns null every time, and the
     * response JSON is used only in onPostExecute.
     */
    public JSONObject createNewVideo(final File videofile, final String videoTitle){

        AsyncTask<String,Integer, JSONObject> task = new AsyncTask<String, Integer, JSONObject>() {

            @Override
            protected JSONObject doInBackground(String... strings) {
                int responseCode = 0;
                try{

                    URL url = new URL("https://api.vimeo.com/me/videos");

                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    con.setRequestMethod("POST");
                    con.setRequestProperty("Content-Type", "application/json");
                    con.setRequestProperty("Accept", "application/vnd.vimeo.*+json;version=3.4");
                    con.setRequestProperty("Authorization","Bearer "+ getToken());
                    con.setDoOutput(true);

                    JSONObject uploadObject = new JSONObject();
                    uploadObject.put("approach", "tus");
                    // The declared size is the file's length, which must match the bytes that the
                    // tus upload later sends from this same file.
                    uploadObject.put("size", videofile.length());

                    JSONObject jsonParams = new JSONObject();
                    jsonParams.put("upload",uploadObject);
                    JSONObject privacyInfo = new JSONObject();
                    // Viewing on Vimeo is disabled, while embedding stays public.
                    privacyInfo.put("view","disable");
                    privacyInfo.put("embed","public");
                    jsonParams.put("privacy",privacyInfo);
                    String title = videoTitle;
                    // A null or empty title falls back to the localized Video label.
                    if (title == null || title.length() == 0) title = BCUtils.getLabel(R.string.Video);
                    jsonParams.put("name", title);
                    jsonParams.put("description", buildDeviceDescription());

                    try(OutputStream os = con.getOutputStream()) {
                        byte[] input = jsonParams.toString().getBytes("utf-8");
                        os.write(input, 0, input.length);
                    }catch (Exception e){
                        BCUtils.log(Level.SEVERE, "Error on creating video on vimeo: "+e.getMessage(), e);
                        uploadListener.onError(BCUtils.getLabel(R.string.ErrorVideo));
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progress.hide();
                            }
                        });
                        return null;
                    }

                    // The inner catch returns, so the response code is read only after the body
                    // was written.
                    responseCode = con.getResponseCode();
                    BCUtils.log(Level.INFO, "Vimeo response code: "+responseCode);
                    // Only 2xx responses are parsed; any other status logs the error body and
                    // throws, and the outer catch turns that into onError and a hidden dialog.
                    if (responseCode>=200 && responseCode<300) {
                        try(BufferedReader br = new BufferedReader(
                                new InputStreamReader(con.getInputStream(), "utf-8"))) {
                            StringBuilder response = new StringBuilder();
                            String responseLine = null;
                            while ((responseLine = br.readLine()) != null) {
                                // Lines are trimmed and joined without separators before JSON
                                // parsing.
                                response.append(responseLine.trim());
                            }
                            String responseStr = response.toString();
                            JSONObject responseJSON = new JSONObject(responseStr);
                            BCUtils.log(Level.INFO, "Vimeo response: "+responseStr);

                            return responseJSON;
                        }
                    }else{
                        // Please log what we got back
                        try {
                            try (BufferedReader br = new BufferedReader(
                                    new InputStreamReader(con.getErrorStream(), "utf-8"))) {
                                StringBuilder response = new StringBuilder();
                                String responseLine = null;
                                while ((responseLine = br.readLine()) != null) {
                                    response.append(responseLine.trim());
                                }
                                BCUtils.log(Level.SEVERE, "Error Response: " + response.toString());
                            }
                        } catch (IOException e) {
                            BCUtils.log(Level.SEVERE, "Error reading error response: "+e.getMessage(), e);
                        }
                        // Thrown so that this path shares the outer catch's error report.
                        throw new IOException("HTTP error code: " + responseCode);
                    }
                }catch (Exception e){
                    BCUtils.log(Level.SEVERE, "Error on creating video on vimeo (1) : "+e.getMessage(), e);
                    uploadListener.onError(BCUtils.getLabel(R.string.ErrorVideo));

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.hide();
                        }
                    });
                }

                // Reached only after a caught failure, where onError has already been called.
                return null;
            }

            @Override
            protected void onPostExecute(final JSONObject o) {
                // A null result means the failure was already reported in doInBackground.
                if (o == null) return;

                try{
                    // This uri string is what later reaches onSuccess as the video id.
                    String videoUri = o.getString("uri");
                    JSONObject upload = o.optJSONObject("upload");

                    // optJSONObject yields null when the upload object is absent, and the check
                    // below turns that into an error report.
                    String uploadLink = upload == null ? null : upload.getString("upload_link");
                    BCUtils.log(Level.INFO, "Upload Link: "+uploadLink);

                    if (uploadLink == null) {
                        BCUtils.log(Level.SEVERE, "Error on getting video upload link: " + o.toString(), null);
                        BCUtils.sendCriticalErrorMessageToServer("Error on getting video upload link: " + o.toString());
                        throw new IOException("No upload link");
                    }

                    // Starts the next stage with the file that was registered, so its length
                    // matches the declared size.
                    uploadVideo(videoUri, uploadLink, videofile);
                }catch (Exception e){
                    BCUtils.log(Level.SEVERE, "Error on creating video on vimeo (2): "+e.getMessage(), e);
                    uploadListener.onError(BCUtils.getLabel(R.string.ErrorVideo));

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.hide();
                        }
                    });
                }
            }
        };

        task.execute();

        return null;

    }

    /**
     * Produces a string such as "Model: <model> --- Version: 34", sent as the video description.
     */
    private String buildDeviceDescription () {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Model: ").append(Build.MODEL).append(" --- ");
        buffer.append("Version: ").append(Build.VERSION.SDK_INT);

        return buffer.toString();
    }

    /**
     * Accepts null, so the temp-file path, which has no descriptor, can share the listener's
     * cleanup; close errors are only logged.
     */
    private void closeDescriptor(ParcelFileDescriptor descriptor) {
        if (descriptor == null) return;
        try {
            descriptor.close();
        } catch (IOException e) {
            BCUtils.log(Level.INFO, "Exception when closing video descriptor ", e);
        }
    }

    /**
     * Sends the file to the tus upload link on an AsyncTask, then reports success with the id and
     * the file's byte length from onPostExecute. videoLink is the upload_link returned by
     * createNewVideo.
     */
    public void uploadVideo(final String videoId, final String videoLink, final File tempFile){

        AsyncTask<String,Integer, Boolean> task = new AsyncTask<String, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(String... strings) {
                // Create a new TusClient instance
                final TusClient client = new TusClient();

                // Tus and Vimeo API headers
                Map<String, String> headers = new HashMap<>();
                // Set on the client, so these headers accompany each tus request it makes.
                headers.put("Tus-Resumable", "1.0.0");
                headers.put("Upload-Offset", "0");
                headers.put("Content-Type", "application/offset+octet-stream");
                headers.put("Accept", "application/vnd.vimeo.*+json;version=3.4");
                client.setHeaders(headers);
                try {
                    // File to upload
                    final TusUpload upload = new TusUpload(tempFile);
                    Log.e("tempFile", "" + tempFile.getPath());

                    // Reuses the compression dialog for upload progress, resetting it to 0 under a
                    // new title.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progress.isShowing()) {
                                progress.setProgress(0);
                                progress.setTitle(R.string.UploadVideos);
                            }
                        }
                    });


                    // makeAttempts runs makeAttempt and may repeat it after some failures; each
                    // attempt continues at the upload link through beginOrResumeUploadFromURL.
                    TusExecutor executor = new TusExecutor() {
                        @Override
                        protected void makeAttempt() throws ProtocolException, IOException {
                            // Create a new uploader
                            TusUploader uploader = client.beginOrResumeUploadFromURL(upload, new URL(videoLink));

                            // Upload file in 1 KiB chunks
                            uploader.setChunkSize(1024);

                            // Upload the file as long as data is available. Once the
                            // file has been fully uploaded the method will return -1
                            do {
                                // Calculate the progress using the total size of the uploading file and
                                // the current offset.
                                long totalBytes = upload.getSize();
                                // Progress is computed before each chunk: 1,250,000 of 5,000,000
                                // bytes gives 25.0, shown as 25.
                                long bytesUploaded = uploader.getOffset();
                                final double progressValue = (double) bytesUploaded / totalBytes * 100;


                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progress.isShowing()) progress.setProgress((int) progressValue);
                                    }
                                });
                            } while (uploader.uploadChunk() > -1);

                            // Allow the HTTP connection to be closed and cleaned up
                            uploader.finish();

                            // Hidden only after finish, so the dialog stays up until the last
                            // chunk has been sent.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progress.hide();
                                }
                            });
                        }
                    };

                    // Exceptions that remain after the attempts end up in the catch below.
                    executor.makeAttempts();


                }catch (Exception e){
                    BCUtils.log(Level.SEVERE, "Error on uploading video on vimeo : "+e.getMessage());
                    uploadListener.onError(BCUtils.getLabel(R.string.ErrorVideo));

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.hide();
                        }
                    });
                    // false makes onPostExecute skip onSuccess, since onError has already been
                    // called here.
                    return false;
                }



                return true;
            }

            @Override
            protected void onPostExecute(Boolean o) {
                if (!o) return;
                // The reported length is the size of the file that was sent, whether transcoded or
                // not.
                uploadListener.onSuccess(videoId, tempFile.length());
            }
        };

        task.execute();

    }

    /**
     * Looks up the video's metadata, picks a link with findSourceDownload and passes it to
     * processDownloadVideo; failures go to listener.onError.
     */
    public void downloadVideo(final String videoId, final BCStatus status, final VimeoDownloadListener listener){
        AsyncTask<String,Integer, JSONObject> task = new AsyncTask<String, Integer, JSONObject>() {
            @Override
            protected JSONObject doInBackground(String... strings) {
                try {

                    URL obj = new URL("https://api.vimeo.com/videos/"+videoId);

                    HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                    con.setRequestMethod("GET");
                    con.setRequestProperty("Content-Type", "application/json");
                    con.setRequestProperty("Accept", "application/vnd.vimeo.*+json;version=3.4");
                    con.setRequestProperty("Authorization","Bearer "+getToken());

                    // An error status makes getInputStream throw, and doInBackground then returns
                    // null.
                    try(BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"))) {
                        StringBuilder response = new StringBuilder();
                        String responseLine = null;
                        while ((responseLine = br.readLine()) != null) {
                            response.append(responseLine.trim());
                        }

                        String responseStr = response.toString();
                        JSONObject responseJSON = new JSONObject(responseStr);

                        return responseJSON;
                    }

                }catch (Exception e){
                    BCUtils.log(Level.SEVERE, e.getMessage());
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {

                try {
                    // A null result from doInBackground, or a missing download array, throws here
                    // and becomes onError.
                    JSONArray fileArray = jsonObject.getJSONArray("download");
                    String downloadUrl = findSourceDownload(fileArray);

                    if (downloadUrl != null){
                        processDownloadVideo(downloadUrl, status, listener);
                    }else{
                        // An empty download array leaves no link to fetch.
                        listener.onError("No file");
                    }

                }catch (Exception e){
                    BCUtils.log(Level.SEVERE, "Error on download video on vimeo : "+e.getMessage());
                    listener.onError(BCUtils.getLabel(R.string.ErrorVideo));
                }

            }
        };

        task.execute();
    }

    /**
     * Writes the file into the public Movies folder, in a subfolder named after the app with
     * spaces removed (an app named "My App" gives Movies/MyApp/video_<millis>.mp4), and hands its
     * file Uri to the listener.
     */
    public void processDownloadVideo(final String videoLnk, final BCStatus status, final VimeoDownloadListener listener){

        AsyncTask<String, Integer, Uri> task = new AsyncTask<String, Integer, Uri>() {

            @Override
            protected Uri doInBackground(String... strings) {

                // The millisecond timestamp gives each download its own file name.
                long timestamp = System.currentTimeMillis();

                File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                File appRepo = new File(directory.getPath()+"/"+BCPreferences.getAppName().replace(" ", ""));
                if (!appRepo.exists()) appRepo.mkdirs();

                File outputFile = new File(appRepo.getPath()+"/video_"+timestamp+".mp4");

                // Fetches the remote file into outputFile on this background thread.
                BCConnect.getExternalFile(videoLnk, outputFile);

                Uri fileUri = Uri.fromFile(outputFile);

                return fileUri;
            }

            @Override
            protected void onPostExecute(Uri uri) {

                // Passes the status object back unchanged, so the caller can match the result to
                // its request.
                listener.onSuccess(uri, status);
            }
        };

        task.execute();
    }

    /**
     * Returns the link of the first entry whose quality is source, else the first entry's link,
     * else null for an empty array. For example, [{quality: hd, link: A}, {quality: source, link:
     * B}] gives B. An exception during the scan, such as an entry without quality, stops the scan
     * and falls back to the first entry.
     */
    private String findSourceDownload(JSONArray fileArray){
        try{

            for (int i=0; i<fileArray.length(); i++) {
                JSONObject fileObj = fileArray.getJSONObject(i);
                if (fileObj.getString("quality").equals("source")){
                    return fileObj.getString("link");
                }
            }

        }catch (Exception e){}

        if (fileArray.length() > 0){
            return fileArray.optJSONObject(0).optString("link");
        }

        return null;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getToken() {
        return token;
    }
}
