package app.download;

/**
 * Hears a resource update: each file as it starts, the bytes of the current file (file index of file
 * count) and the end of the whole update.
 */
public interface DownloadListener {
	void onFileStart(String fileName);

	void onDownloadProgress(int current, int total, int fileIndex, int fileCount, String fileName);

	void onComplete();
}
