/*
 * Downloads the resource at a URL and writes its bytes either to a file path or to an already open
 * file descriptor, chosen by which constructor was used. download() opens the connection and reads
 * through a buffered stream in fixed-size chunks. When a listener is set, it reports a running
 * percentage after each chunk, or -1 when the URL or the I/O fails. The static helpers take the
 * last path segment of a URL as a file name, with or without its extension.
 */
package com.torlevex.lib_modules.http;

import java.io.BufferedInputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class NetHttpUrlDownload {

    /**
     * Size of each read from the buffered stream: 2048 bytes.
     */
    public static final int SIZE_OF_BYTE_BUFFER = 1024 * 2;
    public static final int SIZE_OF_INPUT_STREAM_BUFFER = 8192;

    private String mAbsolutePath;

    private String mUrl;

    private FileDescriptor mFd;

    /**
     * The target is the given descriptor; mAbsolutePath stays null, so download() writes to the
     * descriptor.
     */
    public NetHttpUrlDownload(String url, FileDescriptor fd) {
        mAbsolutePath = null;
        mUrl = null;
        mFd = null;
        mUrl = url;
        mFd = fd;
    }

    /**
     * The target is a path; mFd stays null, and download() checks the path first.
     */
    public NetHttpUrlDownload(String url, String absolutePath) {
        mAbsolutePath = null;
        mUrl = null;
        mFd = null;
        mAbsolutePath = absolutePath;
        mUrl = url;
    }

    public interface IDownloadListener {
        void updateProgress(int paramInt);
    }

    IDownloadListener downloadListener = null;

    public IDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(IDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public int download() {
        try {
            URL url = new URL(this.mUrl);
            int downloadTotalSize = 0;
            URLConnection conn = url.openConnection();
            // Length from the response header; it is the divisor of the progress percentage.
            int fileSize = conn.getContentLength();

            InputStream raw = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(raw, SIZE_OF_INPUT_STREAM_BUFFER);
            FileOutputStream fos = null;

            if (this.mAbsolutePath != null) {
                // strip any query part from the target path
                int idx = this.mAbsolutePath.indexOf("?");
                String filename = this.mAbsolutePath;

                // Example: "/sdcard/a.mp4?v=2" gives idx 13 and the filename "/sdcard/a.mp4".
                if (idx != -1) {
                    filename = this.mAbsolutePath.substring(0, idx);
                }

                fos = new FileOutputStream(filename);
            } else if (mFd != null) {
                fos = new FileOutputStream(mFd);
            }

            byte data[] = new byte[SIZE_OF_BYTE_BUFFER];
            int length = -1;

            while ((length = bis.read(data)) != -1) {
                // The running total is only kept while a listener is set.
                if (this.downloadListener != null) {
                    downloadTotalSize += length;
                    // Integer percentage of bytes read so far: after 1024 of 4096 bytes, 1024 *
                    // 100 / 4096 = 25.
                    this.downloadListener.updateProgress(downloadTotalSize * (100) / fileSize);
                }

                fos.write(data, 0, length);
            }

            fos.flush();
            fos.close();
            bis.close();
            return -1;
        } catch (MalformedURLException mue) {
            // A listener receives -1 as the failure signal, never a percentage.
            if (this.downloadListener != null) {
                this.downloadListener.updateProgress(-1);
            }
            mue.printStackTrace();
        } catch (IOException ioe) {
            if (this.downloadListener != null) {
                this.downloadListener.updateProgress(-1);
            }
            ioe.printStackTrace();
        }

        return -1;
    }

    public static final String getFileName(String url) {
        // Takes everything after the last '/'; with no '/', lastIndexOf gives -1 and the whole
        // string comes back. Example: "a/b/song.mp3" gives "song.mp3".
        return url.substring(url.lastIndexOf('/') + 1, url.length());
    }

    public static final String getFileNameWithoutExtension(String url) {
        String tmpName = getFileName(url);
        // lastIndexOf keeps the earlier dots, so "a.tar.gz" becomes "a.tar"; a name with no dot is
        // returned unchanged.
        int dotIdx = tmpName.lastIndexOf('.');
        if (dotIdx != -1) {
            tmpName = tmpName.substring(0, dotIdx);
        }

        return tmpName;
    }
}
