/*
 * Finds and installs per-character media packages under the app's files directory in
 * assets/<characterId>/. The getters build fixed file names in that folder and return a File only
 * when it exists. unzip and unzipCharacterResourceAsyncTask each download a zip from a URL into
 * the cache directory and extract its entries into assets/. They report progress on a 0 to 10000
 * scale, with the download filling the first half and extraction the second, and they delete that
 * character's folder on failure. unzipAll chains one unzipCharacterResourceAsyncTask per alarm so
 * packages install one after another, averages their progress, and deletes every listed
 * character's folder if any step fails.
 */
package me.landarex.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import bolts.Task;
import bolts.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import me.landarex.common.api.ApiManager;
import me.landarex.common.api.model.AlarmModel;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ResourceManager {

    /**
     * A null result means the package is not installed or lacks this file; callers must handle it.
     */
    public static File getCharacterPNG(Context context, String characterId) {
        String filename = getDownloadedPath(context, characterId) + "/character.png";
        File file = new File(filename);
        return file.exists() ? file : null;
    }

    public static File getCharacterBGM(Context context, String characterId) {
        String filename = getDownloadedPath(context, characterId) + "/bgm.mp3";
        File file = new File(filename);
        return file.exists() ? file : null;
    }

    public static File getCharacterVideoMP4(Context context, String characterId) {
        String filename = getDownloadedPath(context, characterId) + "/video.mp4";
        File file = new File(filename);
        return file.exists() ? file : null;
    }

    public static File getCharacterVoicePNG(Context context, String characterId) {
        String filename = getDownloadedPath(context, characterId) + "/bg.png";
        File file = new File(filename);
        return file.exists() ? file : null;
    }

    /**
     * The path ends with a slash, and the getters add another before the file name; File collapses
     * the double separator. Without a context or a files directory no path is built.
     */
    public static String getDownloadedPath(Context context, String characterId) {
        String downloadedPath = "";

        if(context != null && context.getFilesDir() != null) {
            downloadedPath = context.getFilesDir().getAbsolutePath() + "/assets/" + characterId;

            if(!TextUtils.isEmpty(downloadedPath)) {
                downloadedPath += "/";
            }
        }

        return downloadedPath;
    }


    /**
     * Progress runs from 0 to 10000, and isFinished is true only at exactly 10000. In unzip,
     * onFailure is called from the worker thread, not the main thread.
     */
    public interface OnUnzipListener {
        void onProgress(int progress, boolean isFinished, boolean isCanceled);
        void onFailure();
    }


    /**
     * Runs on the default AsyncTask executor. Progress reaches the listener on the main thread
     * through onProgressUpdate, while failure is reported from doInBackground.
     */
    public static void unzip(final Context context, final String characterId, final String fromPath, final OnUnzipListener unzipListener) {

        final String toPath = context.getFilesDir().getAbsolutePath() + "/assets/";

        AsyncTask<Void, Integer, Void> asyncTask = new AsyncTask<Void, Integer, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                if(unzipListener != null) {
                    unzipListener.onProgress(0, false, isCancelled());
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {

                if(unzipListener != null) {
                    // Only 10000 marks the work finished. Extraction is capped at 9999, so
                    // completion is signalled only after every entry has been written.
                    unzipListener.onProgress(values[0], (values[0] == 10000), isCancelled());
                }
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {

                    // The leading slash is kept: a URL ending in /pkg.zip gives "/pkg.zip". The
                    // cache path then has a double slash, which File collapses.
                    final String filename = fromPath.substring(fromPath.lastIndexOf("/"));

                    File file = new File(context.getCacheDir() + "/" + filename);

                    if(file.exists()) {
                        file.delete();
                    }

                    Request requestDownload = new Request.Builder()
                            .get()
                            .url(fromPath)
                            .build();

                    OkHttpClient okClient = ApiManager.getOkHttpClient();

                    Response responseDownload = okClient.newCall(requestDownload).execute();
                    // An error answer (such as not found) is no package and ends in the failure
                    // path below.
                    if (!responseDownload.isSuccessful()) {
                        responseDownload.close();
                        throw new IOException("HTTP " + responseDownload.code() + " for " + fromPath);
                    }

                    InputStream input = responseDownload.body().byteStream();
                    OutputStream output = new FileOutputStream(file);

                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;

                    long responseSize = responseDownload.body().contentLength();

                    while ((count = input.read(data)) > 0) {
                        output.write(data, 0, count);
                        total += count;

                        // A length of -1 (not sent) gives no download progress.
                        if (responseSize > 0) {
                            // The download fills 0 to 5000. Example: after 1000 of 4000 bytes,
                            // 0.25 × 5000 = 1250.
                            publishProgress((int) ((total / (float) responseSize) * 5000));
                        }
                    }

                    // The output is closed before the file is read back as a zip, so every
                    // downloaded byte is on disk first.
                    output.close();
                    input.close();

                    ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(file));

                    long unzippedSize = 0;
                    // Extraction progress compares uncompressed bytes with the compressed file
                    // size, so the ratio can pass 1. Example: 6000 bytes out of a 4000-byte zip
                    // gives 5000 + 1.5 × 5000 = 12500, which the cap below holds at 9999.
                    long zipFileSize = file.length();
                    ZipEntry zipEntry = null;

                    File saveToDirectory = new File(toPath);
                    if(!saveToDirectory.exists()) {
                        saveToDirectory.mkdirs();
                    }

                    byte[] fileBytes = new byte[4096];
                    int fileTempByteCount = 0;

                    while((zipEntry = zipInputStream.getNextEntry()) != null) {

                        // Cancellation is checked only between entries; an entry already being
                        // written is finished first.
                        if(this.isCancelled()) {
                            break;
                        }

                        final String zipEntryName = zipEntry.getName();

                        // skip entries that would end up outside the target directory
                        if(!new File(toPath + zipEntryName).getCanonicalPath()
                                .startsWith(saveToDirectory.getCanonicalPath() + File.separator)) {
                            continue;
                        }

                        // Parent folders come from the entry name. A name with no slash, or with
                        // its only slash at index 0, creates none.
                        if(zipEntry.getName().lastIndexOf('/') > 0) {
                            String createDirectoryName = zipEntryName.substring(0, zipEntryName.lastIndexOf('/'));
                            new File(toPath + createDirectoryName).mkdirs();
                        }

                        // Directory entries and empty files have size 0 and are not written. A
                        // size of -1, meaning unknown in the local header, still gets extracted.
                        if(zipEntry.getSize() == 0) {
                            continue;
                        }

                        // Any entry whose name contains this text is left out.
                        if(zipEntry.getName().contains(".DS_Store")) {
                            continue;
                        }

                        // Entries are written into assets/ under their own names, so the package's
                        // top folder decides where files land. A failure removes only
                        // assets/<characterId>.
                        FileOutputStream fileOutputStream = new FileOutputStream(toPath + zipEntry.getName());

                        while((fileTempByteCount = zipInputStream.read(fileBytes)) != -1) {
                            unzippedSize += fileTempByteCount;
                            fileOutputStream.write(fileBytes, 0, fileTempByteCount);

                            int progress = (int) (5000 + ((unzippedSize / (float) zipFileSize) * 5000));

                            if(progress > 9999) {
                                progress = 9999;
                            }

                            publishProgress(progress);
                        }

                        fileOutputStream.close();
                    }

                    zipInputStream.close();

                    // After cancellation the partial package is deleted and failure reported;
                    // 10000 is never published.
                    if(isCancelled()) {
                        if(unzipListener != null) {
                            unzipListener.onFailure();
                        }

                        deleteRecursive(new File(getDownloadedPath(context, characterId)));

                        return null;
                    }

                    // Publishing 10000 makes onProgressUpdate report the package as finished.
                    publishProgress(10000);

                } catch (Exception e) {

                    // Any error, including an unsuccessful HTTP answer, reports failure and
                    // removes this character's folder.
                    if(unzipListener != null) {
                        unzipListener.onFailure();
                    }

                    deleteRecursive(new File(getDownloadedPath(context, characterId)));
                }

                return null;
            }
        };

        asyncTask.execute(null, null, null);
    }

    /**
     * Children are removed first because File.delete cannot remove a non-empty directory. The
     * isDirectory check keeps listFiles from being called on a plain file.
     */
    private static void deleteRecursive(File fileOrDirectory) {

        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }

        fileOrDirectory.delete();
    }


    /**
     * Receives a package's index in unzipAll's list together with its progress on the 0 to 10000
     * scale.
     */
    private interface ProgressListener {
        void onProgress(int idx, int progress);
    }

    /**
     * Uses the same download and extract steps as unzip, but reports the outcome through a bolts
     * Task: success resolves it, while failure or cancellation sets an error. It is queued on
     * SERIAL_EXECUTOR, which runs the AsyncTasks given to it one at a time.
     */
    private static Task<Void> unzipCharacterResourceAsyncTask(final Context context, final int idx, final String characterId, final String fromPath, final ProgressListener progressListener) {

        final TaskCompletionSource<Void> tcs = new TaskCompletionSource<>();
        final String toPath = context.getFilesDir().getAbsolutePath() + "/assets/";

        AsyncTask<Void, Integer, Void> asyncTask = new AsyncTask<Void, Integer, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                progressListener.onProgress(idx, values[0]);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // A package that failed is not counted as complete.
                if (!tcs.getTask().isFaulted()) {
                    progressListener.onProgress(idx, 10000);
                }

                // setResult throws if doInBackground already stored an error; the catch lets that
                // error stand as the task's outcome.
                try {
                    tcs.setResult(null);
                } catch (Exception ignored) {

                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {

                    final String filename = fromPath.substring(fromPath.lastIndexOf("/"));

                    File file = new File(context.getCacheDir() + "/" + filename);

                    if (file.exists()) {
                        file.delete();
                    }

                    Request requestDownload = new Request.Builder()
                            .get()
                            .url(fromPath)
                            .build();

                    OkHttpClient okClient = ApiManager.getOkHttpClient();

                    Response responseDownload = okClient.newCall(requestDownload).execute();
                    // An error answer (such as not found) is no package and ends in the failure
                    // path below.
                    if (!responseDownload.isSuccessful()) {
                        responseDownload.close();
                        throw new IOException("HTTP " + responseDownload.code() + " for " + fromPath);
                    }

                    InputStream input = responseDownload.body().byteStream();
                    OutputStream output = new FileOutputStream(file);

                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;

                    long responseSize = responseDownload.body().contentLength();

                    while ((count = input.read(data)) > 0) {
                        output.write(data, 0, count);
                        total += count;

                        // A length of -1 (not sent) gives no download progress.
                        if (responseSize > 0) {
                            publishProgress((int) ((total / (float) responseSize) * 5000));
                        }
                    }

                    output.close();
                    input.close();

                    ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(file));

                    long unzippedSize = 0;
                    long zipFileSize = file.length();
                    ZipEntry zipEntry = null;

                    File saveToDirectory = new File(toPath);
                    if (!saveToDirectory.exists()) {
                        saveToDirectory.mkdirs();
                    }

                    byte[] fileBytes = new byte[4096];
                    int fileTempByteCount = 0;

                    while ((zipEntry = zipInputStream.getNextEntry()) != null) {

                        if (this.isCancelled()) {
                            break;
                        }

                        final String zipEntryName = zipEntry.getName();

                        // skip entries that would end up outside the target directory
                        if (!new File(toPath + zipEntryName).getCanonicalPath()
                                .startsWith(saveToDirectory.getCanonicalPath() + File.separator)) {
                            continue;
                        }

                        if (zipEntry.getName().lastIndexOf('/') > 0) {
                            String createDirectoryName = zipEntryName.substring(0, zipEntryName.lastIndexOf('/'));
                            new File(toPath + createDirectoryName).mkdirs();
                        }

                        if (zipEntry.getSize() == 0) {
                            continue;
                        }

                        if (zipEntry.getName().contains(".DS_Store")) {
                            continue;
                        }

                        FileOutputStream fileOutputStream = new FileOutputStream(toPath + zipEntry.getName());

                        while ((fileTempByteCount = zipInputStream.read(fileBytes)) != -1) {
                            unzippedSize += fileTempByteCount;
                            fileOutputStream.write(fileBytes, 0, fileTempByteCount);

                            int progress = (int) (5000 + ((unzippedSize / (float) zipFileSize) * 5000));

                            if (progress > 9999) {
                                progress = 9999;
                            }

                            publishProgress(progress);
                        }

                        fileOutputStream.close();
                    }

                    zipInputStream.close();

                    if (isCancelled()) {
                        deleteRecursive(new File(getDownloadedPath(context, characterId)));
                        // An empty exception marks cancellation as a fault, so the chain in
                        // unzipAll treats it as a failed step.
                        tcs.setError(new Exception());
                        return null;
                    }

                    publishProgress(10000);

                } catch (Exception e) {
                    deleteRecursive(new File(getDownloadedPath(context, characterId)));
                    tcs.setError(e);
                }

                return null;
            }
        };

        asyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, null, null, null);

        // The returned task completes either when doInBackground sets an error or when
        // onPostExecute sets the result on the main thread.
        return tcs.getTask();
    }

    /**
     * With an empty list, total is 0 and the loop adds nothing. The progress listener never runs,
     * so nothing divides by zero, and the final step reports finished at 10000.
     */
    public static void unzipAll(final Context context, final List<AlarmModel> alarmModels, final OnUnzipListener unzipListener) {

        // A one-element array holds the growing chain behind a final reference; another records
        // whether any step failed, as the chain's last task tells only of the last step.
        final Task<Void>[] task = new Task[]{Task.forResult(null)};
        final boolean[] failed = {false};

        final int total = alarmModels.size();
        // One slot per package, each holding that package's latest value from 0 to 10000.
        final int[] progresses = new int[total];

        final ProgressListener progressListener = (idx, progress) -> {
            progresses[idx] = progress;

            int all = 0;

            for(final int p : progresses) all+=p;

            // Averages over all packages. Example: three packages at 10000, 5000 and 0 give 15000
            // / 3 = 5000. isFinished stays false here; only the final step sends true.
            unzipListener.onProgress(all / total, false, false);
        };

        for (int i = 0 ; i < total ; i++) {
            final AlarmModel alarmModel = alarmModels.get(i);
            final int idx = i;
            // continueWithTask runs even after a failed step, so later packages are still
            // downloaded; the failure is only recorded.
            task[0] = task[0].continueWithTask(previous -> {
                // previous is the prior package's task; for the first package it is the
                // already-completed seed task.
                failed[0] |= previous.isFaulted() || previous.isCancelled();
                return unzipCharacterResourceAsyncTask(context, idx, alarmModel.getId(), alarmModel.getAlarmFile(), progressListener);
            });
        }

        // Both the recorded flag and the last task are checked, because the flag covers only the
        // steps before the last one.
        task[0].continueWith(t -> {

            if(!failed[0] && !t.isFaulted() && !t.isCancelled()) {
                unzipListener.onProgress( 10000, true, false);
            } else {
                // On any failure every listed character's folder is removed, including packages
                // that installed without error.
                for(final AlarmModel alarmModel : alarmModels) {
                    deleteRecursive(new File(getDownloadedPath(context, alarmModel.getId())));
                }

                unzipListener.onFailure();
            }

            return null;
        });
    }



}
