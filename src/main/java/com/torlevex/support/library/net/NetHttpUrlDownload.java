/*
 * Copies the body fetched from a URL into either a named file or an already open file descriptor,
 * and reports progress as a percentage to an optional listener while bytes arrive. The constructor
 * used fixes the destination. download() then opens the connection, reads through an 8192-byte
 * buffered stream in 2048-byte chunks and writes each chunk out. It returns 1 on success, or -1
 * after sending -1 to the listener. Two static helpers take the last path segment and strip its
 * extension.
 */
package com.torlevex.support.library.net;

import java.io.BufferedInputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class NetHttpUrlDownload {
	public static final int SIZE_OF_BYTE_BUFFER = 2048;
	public static final int SIZE_OF_INPUT_STREAM_BUFFER = 8192;

	private String mAbsolutePath = null;
	private String mUrl = null;
	private FileDescriptor mFd = null;
	IDownloadListener downloadListener=null;

	public NetHttpUrlDownload(String url, FileDescriptor fd) {
		mUrl = url;
		mFd = fd;
	}

	public NetHttpUrlDownload(String url, String absolutePath) {
		mAbsolutePath = absolutePath;
		mUrl = url;
	}

	
	public interface IDownloadListener{
		public void updateProgress(int  percent);
	}
	
	public IDownloadListener getDownloadListener() {
		return downloadListener;
	}

	public void setDownloadListener(IDownloadListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	public int download() {
		try {
			URL url = new URL(mUrl);
			URLConnection urlconnection = url.openConnection();

			//파일 사이즈 구함
			int fileSize=urlconnection.getContentLength();                                            
						
			BufferedInputStream bis = new BufferedInputStream(
					urlconnection.getInputStream(), SIZE_OF_INPUT_STREAM_BUFFER);

			FileOutputStream fos = null;

			if (mAbsolutePath != null) {
				// Everything from the first '?' onward is dropped from the destination, so
				// "/sdcard/a.jpg?v=2" is written to "/sdcard/a.jpg".
				int iPos = mAbsolutePath.indexOf("?");
				String fileName = mAbsolutePath;

				if (iPos != -1) {
					fileName = mAbsolutePath.substring(0, iPos);
				}

				fos = new FileOutputStream(fileName);
			} else if (mFd != null) {
				fos = new FileOutputStream(mFd);
			}

			byte[] buf = new byte[SIZE_OF_BYTE_BUFFER];
			int ch = -1;
			
			int downloadFileSize=0;
			int percent=0;
			
			while ((ch = bis.read(buf)) != -1) {
				if(downloadListener!=null && fileSize > 0){
					downloadFileSize +=ch;
					// Multiplying by 100L keeps the product in long so large files do not overflow
					// int; for example, 1500 of 3000 bytes gives 50.
					percent = (int)((downloadFileSize*100L)/fileSize); 
					downloadListener.updateProgress(percent);
				}
				fos.write(buf, 0, ch);
			}

			fos.flush();
			fos.close();

			bis.close();
		} catch (MalformedURLException e) {
			if(downloadListener!=null){
				downloadListener.updateProgress(-1);
			}
			e.printStackTrace();
			return -1;
		} catch (IOException e) {
			if(downloadListener!=null){
				downloadListener.updateProgress(-1);
			}
			e.printStackTrace();
			return -1;
		}

		return 1;
	}

	/**
	 * NetHttpUrlDownload.getFileName("/dir/test.txt") Returns "test.txt"
	 */
	public static final String getFileName(String str) {
		// When there is no '/', lastIndexOf gives -1, so the start index becomes 0 and the whole
		// string is returned.
		return str.substring(str.lastIndexOf('/') + 1, str.length());
	}

	/**
	 * NetHttpUrlDownload.getFileNameWithoutExtension("test.txt") Returns "test"
	 */
	public static final String getFileNameWithoutExtension(String str) {
		String name = getFileName(str);
		int dot = name.lastIndexOf('.');
		// Only the last dot counts, so "a.tar.gz" gives "a.tar", and a name with no dot is
		// returned unchanged.
		return dot == -1 ? name : name.substring(0, dot);
	}
}
