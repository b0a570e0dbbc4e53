package com.torlevex.support.library.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 파일 관련 유틸
 */
public class FileUtil {

    // 폴더(하위 폴더 포함)에서 이름이 같은 파일을 찾아 반환한다. 없으면 null 을 반환한다.
    public static File findFile(File dir, final String fileName){
        // listFiles() returns null for a non-directory or on I/O error, so this case returns null.
        // Note that the listing is read twice.
        if (dir.listFiles() != null) {
            for (File file : dir.listFiles()){
                // The search is depth-first in listing order, and the first match wins, whether it
                // is a file or a directory.
                if (file.getName().equals(fileName)) { // 찾고자 하는 파일을 찾음
                    return file;
                }
                if (file.isDirectory()) {
                    File findFile = findFile(file, fileName);
                    if(findFile != null) {
                        return findFile;
                    }
                }
            }
        }
        return null;
    }

    /**
     * File 파일을 String으로 변환한다.
     * @param file
     * @return
     */
    public static String convert(File file) {
        StringBuilder text = new StringBuilder();

        try {
            // 파일 문자열 reading
            FileReader fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String line;

            // readLine strips line terminators, so the lines are joined without newlines.
            while ((line = bufferedReader.readLine()) != null) {
                text.append(line);
            }
            // The reader is not closed if reading throws. In that case the partial text read so
            // far is returned.
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Returns "" for an empty or unreadable file.
        return text.toString();
    }

    /**
     * File에서 Uri로
     * @param authorities 권한 문자열
     * @param file
     * @return
     */
    public static Uri fromFile(Context context, String authorities, File file) {
        // FileProvider is needed from API 24, and authorities must match the manifest provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, authorities, file);
        } else {
            return Uri.fromFile(file);
        }
    }

}
