/*
 * Reads, appends to and lists files under the fixed "/sdcard/" root, and holds two private helpers
 * that report on the active network of a ConnectivityManager. Writes always append, and a file is
 * restarted empty before appending once it has reached about ten megabytes.
 */
package com.tms.sdk.common.util;

import android.annotation.SuppressLint;
import android.net.ConnectivityManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

	@SuppressLint("SdCardPath")
	private static final String SD_CARD_ROOT = "/sdcard/";

	/*
	 * SDCard 에 파일 write
	 */
	public void writeToSdCard (String fileDir, String fileName, String a_write) throws Exception {
		// The directory, with any missing parent directories, is made under the fixed "/sdcard/"
		// root, where the file below is opened.
		new File(SD_CARD_ROOT + fileDir).mkdirs();
		File file = new File(SD_CARD_ROOT + fileDir, fileName);
		FileWriter fr;

		// A missing file is created; an existing one of 10,000,000 bytes or more is deleted and
		// recreated empty before the append below.
		if(!file.exists()){
			file.createNewFile();
		}else{
			long data = file.length();
			if(data >= 10000000){				//10메가
				file.delete();
				file.createNewFile();
			}
		}

		// Passing true opens the writer in append mode, so each call adds a_write after any
		// earlier text.
		fr = new FileWriter(file, true);
	    BufferedWriter bw = new BufferedWriter(fr);

	    String b_write = new String(a_write.getBytes("UTF-8"), "UTF-8");

	    bw.write(b_write);
	    bw.close();
	}

	/*
	 * SDCard 에 있는 파일 읽음
	 */
	public String readFromSdCard (String fileDir, String fileName) throws Exception {
		StringBuilder inputString = new StringBuilder();

		// Here fileDir and fileName are joined with no separator, so fileDir must end with "/" for
		// the file to be read from inside that directory.
		BufferedReader in = new BufferedReader(new FileReader(SD_CARD_ROOT + fileDir + fileName));

		String line;
		while( (line = in.readLine()) != null ) {
			// readLine drops line endings, so each line gets "\n" back; the result ends with "\n"
			// whenever the file has any line.
			inputString.append( line ).append("\n");
		}
		in.close();

		return inputString.toString();
	}

	/*
	 * SDCard 에 있는 파일명 리스트로 보기
	 */
	public List<String> getFileNameListFromSdCard(String fileDir, String extention) {
		List<String> fileList = new ArrayList<String>();
		File dir = new File(SD_CARD_ROOT + fileDir);

		if(dir.exists()) {
			File[] files = dir.listFiles();
			for(File file : files) {
				if(extention != null && !"".equals(extention)) {
					// indexOf matches anywhere in the name, so ".txt" also accepts "a.txt.bak"; a
					// null or empty extention lists every entry.
					if(file.getName().indexOf(extention) > -1) {
						fileList.add(file.getName());
					}
				} else {
					fileList.add(file.getName());
				}
			}
		}

		return fileList;
	}

	private Boolean getNetworkType(ConnectivityManager manager){

		try {

			// getActiveNetworkInfo returns null when no network is active; the resulting
			// NullPointerException is caught and false is returned.
			return manager.getActiveNetworkInfo().isAvailable();

		} catch(NullPointerException e) {

		}

        return false;
    }

    private Boolean getNetworkIsConnected(ConnectivityManager manager) {

    	try {

			return manager.getActiveNetworkInfo().isConnected();

    	} catch(NullPointerException e) {


    	}

    	return false;
    }


}
