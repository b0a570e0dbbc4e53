/*
 * Copies the app's user database file from internal data storage to the Download folder on
 * external storage, then opens a chooser to share that copy as an attachment. The copy must finish
 * before the intent is built, because the stream extra points at the copied file. An IOException
 * during the copy is printed and no chooser is shown.
 */
package com.torlevex.support.library.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * 데이터베이스 관련 유틸
 */
public class DBUtils {
    public final static String TAG = AndroidUtil.class.getSimpleName();

    /**
     * 유저 데이터베이스를 외부 저장소의 Download 폴더로 복사하고, 메일로 보낸다.
     * @param context
     */
    public static void exportDB(Context context) {
        final String DATABASE_NAME = "db_user.db"; // 데이터베이스 명칭 (실제와 동일해야 함)
        final String DATA_BASE_PATH = "/data/com.torlevex.momsdiary/databases/"; // 베이스 데이터베이스 경로

        // 파일 풀 경로 생성
        String dbFilePath = Environment.getDataDirectory().getAbsolutePath() + DATA_BASE_PATH + "db_user.db";
        File dbFile = new File(dbFilePath);

        // 파일을 복사할 위치
        File externalDB = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Download/" + DATABASE_NAME);

        try {
            FileChannel src = new FileInputStream(dbFile).getChannel();
            FileChannel dst = new FileOutputStream(externalDB).getChannel();

            // transferFrom copies src.size() bytes into dst starting at position 0. Both channels
            // are closed before the file is offered for sharing.
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // NEW_TASK lets startActivity succeed when the given context is not an Activity.
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "맘스다이어리 유저 디비 export");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "내용");
            // The read grant lets the receiving app open the content Uri.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri externalDBUri = FileProvider.getUriForFile(
                        context, "com.torlevex.babymanager.provider", externalDB);
                sendIntent.putExtra(Intent.EXTRA_STREAM, externalDBUri);
            } else {
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(externalDB));
            }
            context.startActivity(Intent.createChooser(sendIntent, "send email..."));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
