/*
 * init reads the download, upload and update addresses from an asset; the methods below fetch,
 * post and download on worker threads. Replies go through the answer methods, which post them to
 * the engine, so callbacks run on the engine's thread rather than on the worker. updateResource
 * runs runUpdate, which compares a remote manifest with local files by MD5 and fetches the files
 * that differ. downloadCallback reports progress from the fileIndex, fileCount and currentFile
 * fields it shares with runUpdate. init must run before the other methods, since it sets engine
 * and record.
 */
package app.update;

import app.addin.ManagedComponent;
import app.download.DownloadListener;
import app.engine.GameEngine;
import app.engine2.ResourceUtil;
import app.net.Downloader;
import app.callback.ProgressSink;
import app.util.Md5;
import app.message.Message2;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Intent;
import android.net.Uri;

public final class PatchDownloader extends ManagedComponent {
    private String downloadUrl;
    private String uploadUrl;
    private String recordVersion;
    private String updateUrl;
    private String uploadKey;
    private String archiveName;
    private String basePath;
    private String archiveId;
    private UpdateRecord record;
    private int fileCount;
    private int fileIndex;
    private String currentFile;
    private DownloadListener listener;
    private StringBuffer logBuffer;
    private GameEngine engine;
    private String playerName = "";
    /**
     * Sinks keyed by address, used by statisticalData when it is called without a sink.
     */
    private HashMap<String, ProgressSink> callbacks = new HashMap<String, ProgressSink>();

    /**
     * Accepts only relative paths that stay inside the base after normalizing. For example,
     * "a/../../b" normalizes to "../b" and is rejected, "a/./b" becomes "a/b" and passes, and
     * "..x/b" passes because startsWith compares whole name elements. Null, empty and unparseable
     * paths give false.
     */
    private static boolean isWithinAppFolder(String relativePath) {
        if (relativePath == null || relativePath.isEmpty()) {
            return false;
        }
        try {
            Path normalized = Paths.get(relativePath).normalize();
            return !normalized.isAbsolute() && !normalized.startsWith("..");
        } catch (InvalidPathException e) {
            return false;
        }
    }

    // Downloads every file from the manifest whose local copy is missing or has a different MD5.
    private void runUpdate() {
        try {
            // The update address answers with the manifest's address, which is then fetched. Its
            // answer is the base URL, a "#", then JSON whose "Array" holds entries with "md5" and
            // "file"; split drops any text after a second "#".
            String manifestUrl = Downloader.fetch(this.updateUrl);
            String response = Downloader.fetch(manifestUrl);
            String[] parts = response.split("#");
            String baseUrl = parts[0];
            JSONObject payload = new JSONObject(parts[1]);
            JSONArray entries = (JSONArray)payload.get("Array");
            ArrayList<String> pending = new ArrayList<String>();

            for(int i = 0; i < entries.length(); ++i) {
                JSONObject entry = (JSONObject)entries.get(i);
                String expectedHash = (String)entry.get("md5");
                String relativePath = entry.getString("file");
                // Paths that leave the app folder are skipped without notice.
                if (!isWithinAppFolder(relativePath)) {
                    continue;
                }
                byte[] contentBytes = ResourceUtil.readAssetBytes(relativePath);
                // A missing local file, or any difference in the hashes compared as exact strings,
                // queues the path for download.
                if (contentBytes == null || !Md5.hash(contentBytes).equals(expectedHash)) {
                    pending.add(relativePath);
                }
            }

            this.fileCount = pending.size();

            // Downloads run one after another on this thread, and fileIndex and currentFile are
            // set first so progress events name the file in flight. Example: 3 entries with one
            // match give fileCount 2 and indices 0 and 1.
            for(int i = 0; i < this.fileCount; ++i) {
                this.fileIndex = i;
                this.currentFile = pending.get(i);
                File targetFile = ResourceUtil.resolveAppFile(this.currentFile);
                String fileUrl = baseUrl + this.currentFile;
                Downloader.download(fileUrl, targetFile, this.downloadCallback);
            }

            // This is reached only when every download returned. An exception anywhere jumps to
            // the catch, leaving later files undone and the listener without onComplete.
            if (this.listener != null) {
                this.listener.onComplete();
            }

            pending.clear();
            this.currentFile = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void init(GameEngine engine) {
        this.engine = engine;
        this.logBuffer = new StringBuffer();

        try {
            this.record = new UpdateRecord();
            // Three UTF strings are read in this order: download, upload, update address. On
            // failure the exception is printed and the addresses stay null, but record has already
            // been created.
            InputStream stream = ResourceUtil.openAssetStream(ResourceUtil.tagSuffixes[1]);
            DataInputStream dataStream = new DataInputStream(stream);
            this.downloadUrl = dataStream.readUTF();
            this.uploadUrl = dataStream.readUTF();
            this.updateUrl = dataStream.readUTF();
            dataStream.close();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // The sink hears the answers of statisticalData calls to the address key that give no sink of their own.
    public void setCallback(String key, ProgressSink sink) {
        this.callbacks.put(key, sink);
    }

    // Runs the manifest update (updateTask) on its own thread; the callback hears its files and progress.
    public void updateResource(DownloadListener callback) {
        setListener(callback);
        // Each call starts a new thread, and overlapping runs share fileIndex, fileCount,
        // currentFile and listener.
        new Thread(this.updateTask).start();
    }

    public void uploadData(HashMap<String, String> params, Downloader.UploadCallback callback, boolean canSkip) {
        uploadFiles(params, callback, canSkip);
    }

    public void uploadRankingData(String score, String extra, Downloader.UploadCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // canSkip is false, so ranking data is posted without first checking the network.
        params.put("uuid", getPlayerUUID());
        params.put("name", this.playerName);
        params.put("score", score);
        params.put("extra", extra);
        uploadFiles(params, callback, false);
    }

    // Opens the ranking page of the download address.
    public void viewRankingData(String rankingId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.downloadUrl + rankingId));
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity. The id is appended to the address with no separator.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.engine.getApplication().startActivity(intent);
    }

    public void statisticalData(final String url, final String paramsJson, ProgressSink sink) {
        // A passed sink wins over one registered by setCallback for this url. Any failure,
        // including a null paramsJson, is caught, and the sink then hears null.
        final ProgressSink target = sink != null ? sink : this.callbacks.get(url);
        new Thread(new Runnable() {
            public void run() {
                String answer = null;
                try {
                    answer = Downloader.post(url, paramsJson.getBytes("UTF-8"), "application/json");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                answer(target, answer);
            }
        }).start();
    }

    // The sink hears the JSON array at url, or null when it cannot be had.
    public void getJSONArray(final String url, final ProgressSink sink) {
        new Thread(new Runnable() {
            public void run() {
                JSONArray array = null;
                try {
                    array = new JSONArray(Downloader.fetch(url));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                answer(sink, array);
            }
        }).start();
    }

    public String getPlayerName() {
        return this.playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerUUID() {
        return this.record.getRecordId();
    }

    /**
     * Both answer overloads skip a null receiver and otherwise post the call to the engine, so
     * sinks and callbacks run there and not on the worker thread.
     */
    private void answer(final ProgressSink sink, final Object value) {
        if (sink != null) {
            this.engine.postRunnable(new Runnable() {
                public void run() {
                    sink.invoke(value);
                }
            });
        }
    }

    private void answer(final Downloader.UploadCallback callback, final int code, final String response) {
        if (callback != null) {
            this.engine.postRunnable(new Runnable() {
                public void run() {
                    callback.onResult(code, response);
                }
            });
        }
    }

    // Sends on its own thread; the callback hears 0 and the answer, or 1 and the error.
    private void send(final String url, final byte[] body, final String type, final Downloader.UploadCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    answer(callback, 0, Downloader.post(url, body, type));
                } catch (Exception e) {
                    e.printStackTrace();
                    // String.valueOf turns a null message into the text "null", so the callback
                    // always gets a non-null string.
                    answer(callback, 1, String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }

    @Override
    public void onMessage(Message2 message, Object data) {
    }

    // Downloads url into the game folder's path on its own thread; the callback hears 0 and the path, or 1.
    public void download(final String url, final String path, final Downloader.UploadCallback callback) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (!isWithinAppFolder(path)) {
                        // A path outside the app folder becomes an error, reported as code 1 with
                        // the path as the message.
                        throw new IllegalArgumentException(path);
                    }
                    // No download callback is passed, so no progress is reported.
                    Downloader.download(url, ResourceUtil.resolveAppFile(path), null);
                    answer(callback, 0, path);
                } catch (Exception e) {
                    e.printStackTrace();
                    answer(callback, 1, String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public String getRecordVersion() {
        return this.record.getVersion();
    }

    public String getRecordId() {
        return this.record.getRecordId();
    }

    public void setRecordVersion(String version) {
        this.record.setVersion(version);
    }

    // Posts the params, form-encoded, to the upload address. With canSkip and no network,
    // nothing is sent and the callback hears 0.
    public void uploadFiles(HashMap<String, String> params, Downloader.UploadCallback callback, boolean canSkip) {
        if (canSkip && !this.engine.isNetworkAvailable()) {
            answer(callback, 0, "");
            return;
        }
        StringBuilder body = new StringBuilder();
        try {
            // Pairs are joined with "&" in HashMap order, which is unspecified. Keys and values
            // are URL-encoded as UTF-8, and null values become "null". Example: score "10 pts"
            // becomes score=10+pts.
            for (java.util.Map.Entry<String, String> e : params.entrySet()) {
                body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (Exception e) {
            // If encoding fails, the partial body is still sent.
            e.printStackTrace();
        }
        send(this.uploadUrl, body.toString().getBytes(), "application/x-www-form-urlencoded", callback);
    }

    @Override
    public void dispose() {
        // Afterwards record is null, so getPlayerUUID, getRecordId and the version methods throw
        // until init runs again.
        this.record.dispose();
        this.record = null;
        this.basePath = null;
        this.archiveId = null;
        this.recordVersion = null;
        this.archiveName = null;
        this.uploadKey = null;
        this.downloadUrl = null;
        this.uploadUrl = null;
        this.updateUrl = null;
        this.logBuffer.delete(0, this.logBuffer.length());
        this.logBuffer = null;
    }

    public void setUpdateURL(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    // Posts the game folder's file at path to url; the callback hears the answer.
    public void upload(String url, String path, Downloader.UploadCallback callback) {
        // A path outside the app folder, or one whose read gives null, skips sending and reports
        // code 1 with the path.
        byte[] bytes = isWithinAppFolder(path) ? ResourceUtil.readAssetBytes(path) : null;
        if (bytes == null) {
            answer(callback, 1, path);
            return;
        }
        send(url, bytes, "application/octet-stream", callback);
    }

    public void uploadFile(String path) {
        // The callback is null, so the result is not reported.
        upload(this.uploadUrl, path, null);
    }

    public void setUploadDownloadURL(String downloadUrl, String uploadUrl) {
        this.downloadUrl = downloadUrl;
        this.uploadUrl = uploadUrl;
    }

    /**
     * Forwards download events to the listener, adding fileIndex, fileCount and currentFile as set
     * by runUpdate; finished files need no action.
     */
    private Downloader.DownloadCallback downloadCallback = new Downloader.DownloadCallback() {
        @Override
        public void onProgress(int current, int total) {
            if (PatchDownloader.this.listener != null) {
                PatchDownloader.this.listener.onDownloadProgress(current, total, PatchDownloader.this.fileIndex, PatchDownloader.this.fileCount, PatchDownloader.this.currentFile);
            }

        }

        @Override
        public void onFileStart(String fileName) {
            if (PatchDownloader.this.listener != null) {
                PatchDownloader.this.listener.onFileStart(fileName);
            }

        }

        @Override
        public void onFileDone(File file) {
        }
    };
    /**
     * The task run on updateResource's thread.
     */
    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            PatchDownloader.this.runUpdate();
        }
    };
}
