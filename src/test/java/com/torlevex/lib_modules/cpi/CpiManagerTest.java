/*
 * Exercises CPIManager's handling of a fetched campaign list against the real cpi.db through the
 * one process-wide DBThread. Requests are queued on DBThread and their results come back on the
 * main looper, so the helpers sleep and idle a fixed number of rounds instead of waiting on a
 * callback. Three campaigns cover three outcomes: one installed inside its window, one stored row
 * that gets a new end date, and one whose end has already passed. The rows made here are deleted
 * at the end because the database outlives the test.
 */
package com.torlevex.lib_modules.cpi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.torlevex.lib_modules.cpi.db.DBThread;
import com.torlevex.lib_modules.cpi.db.DataRequest;
import com.torlevex.lib_modules.cpi.db.data.DataList_app;
import com.torlevex.lib_modules.cpi.db.data.DataList_appTemp;
import com.torlevex.lib_modules.cpi.db.data.Data_app;
import com.torlevex.lib_modules.cpi.db.delete.Delete_cpi_DataRequest;
import com.torlevex.lib_modules.cpi.db.insert.Insert_cpi_DataRequest;
import com.torlevex.lib_modules.cpi.db.select.Select_cpi_DataRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CPIManager's walk over a fetched campaign list, through DBThread and the cpi.db requests (insert, select, update, delete). */
@RunWith(RobolectricTestRunner.class)
public class CpiManagerTest {
    /**
     * One time base for every window, so all start and end offsets are compared against the same
     * instant.
     */
    private final long now = System.currentTimeMillis();

    /**
     * Each round sleeps 10 ms for the DB thread and then runs the pending main-looper tasks; 20
     * rounds give one request about 200 ms.
     */
    private void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void insert(String packageId, long start, long end) throws InterruptedException {
        Insert_cpi_DataRequest insert = new Insert_cpi_DataRequest(new Data_app(packageId, start, end));
        // The insert's result is not checked here; the listener does nothing.
        insert.setProcessListener(new DataRequest.DataProcessListener() {
            public void OnDataProcess(int processcode, DataRequest request) {
            }
        });
        DBThread.getInstance().enqueue(insert);
        idle(20);
    }

    /** The stored row of the package, or null. */
    private Data_app row(String packageId) throws InterruptedException {
        Select_cpi_DataRequest select = new Select_cpi_DataRequest();
        select.setSearch("package_id", packageId);
        DBThread.getInstance().enqueue(select);
        idle(20);
        // The select fills the shared DataList_app singleton, so this reads the first row that the
        // last select left there; an empty list means the package has no row.
        return DataList_app.getInstance().size() == 0 ? null : DataList_app.getInstance().get(0);
    }

    @Test
    public void fetchedCampaignsAreInsertedUpdatedAndDeleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Started before any enqueue so the inserts below have a thread to run on; results are
        // posted through this main-looper handler.
        DBThread.getInstance().startThread(context, new Handler(Looper.getMainLooper()));
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Installed 1000 ms before now, which lies inside the fetched window from now−10000 to
        // now+100000.
        installed.firstInstallTime = now - 1000;
        shadowOf(context.getPackageManager()).installPackage(installed);
        // Both rows start with an end of now+5000; the fetched list then moves changed's end to
        // now+200000 and ended's to now−1000.
        insert("com.example.changed", now - 5000, now + 5000);
        insert("com.example.ended", now - 5000, now + 5000);

        // the list as Lib_http_json_api_get_cpiList leaves it
        DataList_appTemp.getInstance().clear();
        DataList_appTemp.getInstance().add(new Data_app("com.example.installed", now - 10000, now + 100000));
        DataList_appTemp.getInstance().add(new Data_app("com.example.changed", now - 5000, now + 200000));
        // This end lies 1000 ms in the past, so the stored row for this package is expected to be
        // deleted.
        DataList_appTemp.getInstance().add(new Data_app("com.example.ended", now - 5000, now - 1000));
        CPIManager.getInstance(context).responeData();
        // 200 rounds, about 2 s, give the chain of DB requests that CPIManager queues time to
        // finish.
        idle(200);

        Data_app installedRow = row("com.example.installed");
        assertTrue("installed in its window: state 1, or 2 once reported", installedRow.getState() == 1 || installedRow.getState() == 2);
        assertEquals(now + 100000, (long) installedRow.getEndDate());
        // The stored end now+5000 was replaced by the fetched now+200000.
        assertEquals(now + 200000, (long) row("com.example.changed").getEndDate());
        assertEquals(null, row("com.example.ended"));

        // cpi.db outlives the test (DBThread is one per process): leave no campaign for other tests to report
        Delete_cpi_DataRequest cleanup = new Delete_cpi_DataRequest();
        // Only these two are deleted, since the ended campaign's row is already gone.
        cleanup.deleteMultiDBToID(new String[]{"com.example.installed", "com.example.changed"});
        DBThread.getInstance().enqueue(cleanup);
        idle(20);
    }
}
