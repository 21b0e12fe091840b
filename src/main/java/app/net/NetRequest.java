package app.net;

/**
 * The name GameEngine uses for Downloader: one class (its UploadCallback is Downloader.UploadCallback).
 */
public final class NetRequest extends Downloader {
}
