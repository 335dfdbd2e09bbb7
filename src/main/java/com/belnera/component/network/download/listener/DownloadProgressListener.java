/*
 * Receives read and count values plus a done flag during a download.
 */
package com.belnera.component.network.download.listener;

public interface DownloadProgressListener {
    void update(long read, long count, boolean done);
}
