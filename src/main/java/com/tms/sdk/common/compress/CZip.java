/*
 * Gzip-compresses strings into byte arrays and back, and extracts zip archive files into a
 * directory. The string methods work wholly in memory on ByteArray streams. unzip streams each
 * entry from the archive file to disk, and checks every resolved path with isInsideDir before
 * anything is written for that entry.
 */
package com.tms.sdk.common.compress;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 문자열 zip 관련 클래스
 */
public class CZip {
	/**
	 * zip 스트림을 바이트로 받는다.
	 * 
	 * @param data
	 * @return
	 * @throws IOException
	 */
	public static byte[] zipStringToBytes(String data, String utf) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		GZIPOutputStream gz = new GZIPOutputStream(baos);
		BufferedOutputStream bz = new BufferedOutputStream(gz);

		bz.write(data.getBytes(utf));

		// Closing the buffered stream flushes it and closes the gzip stream, which writes the gzip
		// trailer; reading baos before this point would give incomplete output.
		bz.close();

		baos.close();

		// ByteArrayOutputStream keeps its contents after close, so the finished gzip bytes can
		// still be read here.
		return baos.toByteArray();
	}

	/**
	 * zip 스트림을 바이트로 받는다.
	 * 
	 * @param data
	 * @return
	 * @throws IOException
	 */
	public static byte[] zipStringToBytes(String data) throws IOException {
		// Uses UTF-8 when no charset is given.
		return zipStringToBytes(data, "UTF-8");
	}

	/**
	 * zip 스트림을 문자열로 받는다.
	 * 
	 * @param data
	 * @return
	 * @throws IOException
	 */
	public static String unzipStringFromBytes(byte[] data) throws IOException {

		byte[] tempaBytes = new byte[100];

		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		// The GZIPInputStream constructor reads the gzip header, so input that is not gzip fails
		// here with an IOException.
		GZIPInputStream gi = new GZIPInputStream(bais);

		BufferedInputStream bi = new BufferedInputStream(gi);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		int read = 0;

		// Copies the decompressed bytes in chunks of up to 100 until the stream reports no more.
		while ((read = bi.read(tempaBytes)) > 0) {
			baos.write(tempaBytes, 0, read);
		}

		bi.close();
		gi.close();
		bais.close();
		baos.close();

		// Decodes the collected bytes with the platform default charset.
		return baos.toString();
	}
	
	/**
	 * Zip 압축 해제 
	 * @param srcFilePath
	 * @param descDirPath
	 * @return
	 */
	public static boolean unzip(String srcFilePath, String descDirPath) {
		
		// A null path gives false instead of an exception.
		if (srcFilePath == null || descDirPath == null) {
			return false;
		}

		/**
		 * Directory 있는지 확인
		 */
		File dir = null;
		try {
			dir = new File(descDirPath);

			if (!dir.exists()) {
				dir.mkdirs();
			}

		} catch (Exception e) {
			// A failure to create the directory is only printed; extraction is still attempted.
			e.printStackTrace();
		}

		ZipInputStream zipInputStream = null;
		final int BUFFER = 4096;
		byte buffer[] = new byte[BUFFER];
		try {

			zipInputStream = new ZipInputStream(new FileInputStream(srcFilePath));

			do {
				ZipEntry entry = zipInputStream.getNextEntry();
				if (entry == null) {
					break;
				}
				
				String entryName = entry.getName();

				/**
				 * 파일 압축 해제
				 */
				File outFile = new File(descDirPath + "/" + entryName);
				// Entry names such as ../x resolve outside the target. The IOException is caught
				// below and makes the method return false, and entries already written stay on
				// disk.
				if (!isInsideDir(new File(descDirPath + "/"), outFile)) {
					throw new IOException("Entry is outside of the target dir: " + entryName);
				}
				if (entry.isDirectory()) {
					// Directory entries only create folders and carry no data to copy.
					outFile.mkdirs();
					continue;
				}
				outFile.getParentFile().mkdirs();
				FileOutputStream fileoutputstream = new FileOutputStream(outFile);
				
				int n;
				// read returns -1 at the end of the current entry, not at the end of the archive.
				while ((n = zipInputStream.read(buffer)) != -1) {
					fileoutputstream.write(buffer, 0, n);
					
				}
				fileoutputstream.close();
			}while(true);
			
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any failure while reading or writing makes the whole call return false.
			return false;
		}finally{
			try {
				zipInputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 결과
		 */
		return true;
	}	

	private static boolean isInsideDir(File baseDir, File file) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		// The trailing separator stops a sibling such as /out2/a from matching the base /out by
		// prefix alone.
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}
	
	
}
