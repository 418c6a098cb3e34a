package com.alvenor.voicesoflol.model;

/**
 * Represents the state of a download operation
 */
public final class DownloadState {

    /**
     * Size of the content to download in bytes
     */
    private int totalSize;

    /**
     * Downloaded size in bytes
     */
    private int downloadedBytes;

    /**
     * The current number of retries
     */
    private int retryCount;

    /**
     * Local path of the download
     */
    private String localPath;

    /**
     * Remote URL of the download
     */
    private String url;

    /**
     * Whether the download failed
     */
    private boolean failed;

    /**
     * Whether the download is complete
     */
    private boolean complete;

    /**
     * Creates a new download state for a content of the given size
     *
     * @param totalSize The size of the download content
     */
    public DownloadState(int totalSize) {
        // Sizes are ints, so content above 2147483647 bytes cannot be represented.
        this.totalSize = totalSize;
        this.downloadedBytes = 0;
        this.retryCount = 0;
    }

    // Getters and Setters
    public int getTotalSize() {
        return totalSize;
    }

    public void setDownloadedBytes(int downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public void setLocalPath(String localPath){
        this.localPath = localPath;
    }

    public int getDownloadedBytes() {
        return downloadedBytes;
    }

    public void addDownloadedBytes(int downloadedBytes) {
        // There is no bounds check, so the count can exceed totalSize.
        this.downloadedBytes += downloadedBytes;
    }

    public void setUrl(String url){
        this.url = url;
    }

    public void setFailed(boolean failed){
        this.failed = failed;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void removeDownloadedBytes(int bytes) {
        // Nothing stops the downloaded count from going below zero here.
        this.downloadedBytes -= bytes;
    }

    public void incrementRetryCount() {
        this.retryCount++;
    }

    public boolean canRetry(){
        // canRetry turns false after the third incrementRetryCount call.
        return retryCount < 3;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setComplete(boolean complete){
        // failed and complete are independent flags, and nothing keeps both from being true.
        this.complete = complete;
    }

    public String getLocalPath(){
        return localPath;
    }

    public String getUrl() {
        return url;
    }

}
