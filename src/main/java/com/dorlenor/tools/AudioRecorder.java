/*
 * Records microphone audio to a timestamped file in the app's audio directory and registers
 * finished files with the MediaStore audio table. All recording state lives in two static fields,
 * so only one recording can run at a time. startRecording must run before stopRecording, because
 * stopRecording releases that recorder and then inserts the file named by outputPath.
 * insertIntoMediaStore does the same insert for any given file, and deleteFromMediaStore removes a
 * row by its content URI.
 */
package com.dorlenor.tools;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class AudioRecorder {
    private static final String TAG = AudioRecorder.class.getSimpleName();
    /**
     * Set by startRecording and set back to null by stopRecording, so a fresh MediaRecorder is
     * built for each recording.
     */
    private static MediaRecorder recorder = null;
    /**
     * Keeps the path of the last started recording after the recorder is released, so
     * stopRecording can still register that file.
     */
    private static String outputPath;

    public static void startRecording(Context context) {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        File dir = DeviceUtils.getAppDirectory(context, "application-utils/audio");
        // The file name is the current epoch time in milliseconds, so a start at 1234 ms writes
        // <dir>/1234.mp3.
        outputPath = dir.getAbsolutePath() + "/" + (new Date()).getTime() + ".mp3";
        recorder.setOutputFile(outputPath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // A failed prepare or start is only logged; the recorder stays assigned, so a later
        // stopRecording still works on it and still inserts outputPath.
        try {
            recorder.prepare();
            recorder.start();
        } catch (IllegalStateException e) {
            Log.e(TAG, " failed" + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, " failed" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, " failed" +  e.getMessage());
        }
    }

    public static Uri stopRecording(Context context) {
        try {
            try {
                // If stop throws, the finally block still releases the recorder, and the outer
                // catch swallows the error so the MediaStore insert below still runs.
                recorder.stop();
            } finally {
                recorder.reset();   // You can reuse the object by going back to setAudioSource() step
                recorder.release(); // Now the object cannot be reused
                // After this a second stopRecording hits a null recorder; that exception is caught
                // and printed like any other.
                recorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs whether or not stop succeeded, always using the path from the most recent
        // startRecording.
        return insertRecordingIntoMediaStore(context);
    }

    /**
     * Uses the same column values as the private recording insert, but for a file supplied by the
     * caller.
     */
    public static Uri insertIntoMediaStore(Context context, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, "");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Audio.AudioColumns.ARTIST, "");
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

        // getContentUriForPath chooses the internal or external audio content URI to match the
        // file's location.
        Uri audioUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        Uri uri = context.getContentResolver().insert(audioUri, values);  // returns the URI

        // A failed insert is only logged, so callers must handle a null return.
        if (uri == null || TextUtils.isEmpty(uri.toString()))
            Log.w(TAG, "Something went wrong while inserting data to content resolver");

        return uri;
    }

    private static Uri insertRecordingIntoMediaStore(Context context) {
        File file = new File(outputPath);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, "");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        // SIZE is read when this runs, so the recorder must have been released before the length
        // reflects the finished file.
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Audio.AudioColumns.ARTIST, "");
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, false);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
        values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

        Uri audioUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        Uri uri = context.getContentResolver().insert(audioUri, values);  // returns the URI

        if (uri == null || TextUtils.isEmpty(uri.toString()))
            Log.w(TAG, "Something went wrong while inserting data to content resolver");

        return uri;
    }

    public static boolean deleteFromMediaStore(Context context, Uri uri) {
        if (uri == null)
            throw new NullPointerException("Uri cannot be null");

        // Returns true when at least one row was deleted; zero deleted rows gives false.
        return context.getContentResolver().delete(uri, null, null) != 0;
    }
}
