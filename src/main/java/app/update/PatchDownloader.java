package app.update;

import app.addin.ManagedComponent;
import app.download.DownloadListener;
import app.engine.GameEngine;
import app.engine2.ResourceUtil;
import app.net.Downloader;
import app.progress.ProgressSink;
import app.util.Md5;
import app.message.Message2;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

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
            String rawResponse = Downloader.fetch(this.updateUrl).toString();
            String response = Downloader.fetch(rawResponse).toString();
            String[] parts = response.split("#");
            String baseUrl = parts[0];
            JSONObject payload = new JSONObject(parts[1]);
            JSONArray entries = (JSONArray)payload.get("Array");
            ArrayList pending = new ArrayList();

            for(int i = 0; i < entries.length(); ++i) {
                JSONObject entry = (JSONObject)entries.get(i);
                String expectedHash = (String)entry.get("md5");
                String relativePath = entry.getString("file");
                if (!isWithinAppFolder(relativePath)) {
                    continue;
                }
                byte[] contentBytes = ResourceUtil.readAssetBytes(relativePath);
                if (contentBytes == null || !Md5.hash(contentBytes).equals(expectedHash)) {
                    pending.add(relativePath);
                }
            }

            this.fileCount = pending.size();

            for(int i = 0; i < this.fileCount; ++i) {
                this.fileIndex = i;
                this.currentFile = (String)pending.get(i);
                File targetFile = ResourceUtil.resolveAppFile(this.currentFile);
                String fileUrl = baseUrl + this.currentFile;
                Downloader.download(fileUrl, targetFile, this.downloadListener);
            }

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
        this.logBuffer = new StringBuffer();

        try {
            this.record = new UpdateRecord();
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

    public void setCallback(String key, ProgressSink sink) {
    }

    @Override
    public void onMessage(Message2 message, Object data) {
    }

    public void download(String url, String path, Downloader.UploadCallback callback) {
    }

    public void setListener(DownloadListener listener) {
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

    public void uploadFiles(HashMap<String, String> params, Downloader.UploadCallback callback, boolean enabled) {
    }

    @Override
    public void dispose() {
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
        StringBuffer buffer = this.logBuffer;
        buffer.delete(0, this.logBuffer.length());
        this.logBuffer = null;
    }

    public void setUpdateURL(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void upload(String url, String path, Downloader.UploadCallback callback) {
    }

    public void uploadFile(String path) {
    }

    public void setUploadDownloadURL(String downloadUrl, String uploadUrl) {
        this.downloadUrl = downloadUrl;
        this.uploadUrl = uploadUrl;
    }

    private Downloader.DownloadCallback downloadListener = new Downloader.DownloadCallback() {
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
    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            PatchDownloader.this.runUpdate();
        }
    };
}
