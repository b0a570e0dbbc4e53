/*
 * Runs NetHttpTask jobs, chosen by integer ids, against the StubServer started before each test.
 * Each run executes a task, turns the Robolectric main looper until the AsyncTask finishes, and
 * then inspects the Messages the task handed to the INetPost callback. Some tests also check the
 * preferences, cached JSON files and downloaded files the job wrote. The shared results and errors
 * lists are cleared at the start of every run, so result() and error() only see the latest run.
 * login() sends the form for job 2048, after which MomsUserData holds the token that the later
 * jobs in the same test use.
 */
package com.torlevex.lib_modules.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.torlevex.lib_modules.cpi.db.DBThread;
import com.torlevex.lib_modules.cpi.db.DataRequest;
import com.torlevex.lib_modules.vo.MainLeftBottomBannerData;
import com.torlevex.lib_modules.vo.MainLeftTopBannerData;
import com.torlevex.lib_modules.vo.MomsUserData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.StubServer;

/** NetHttpTask jobs as the app runs them, against the replacement server (stubs/src/stubserver) and its data. */
@RunWith(RobolectricTestRunner.class)
public class NetHttpTaskServerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds onPostResult payloads in arrival order. One job can post several of them: job 1024
     * posts the top banner Message first and the bottom banner Message second.
     */
    private final List<Object> results = new ArrayList<>();
    private final List<Message> errors = new ArrayList<>();
    private final INetPost post = new INetPost() {
        // handlers reuse their Message: keep copies
        public void onPostResult(Object o) {
            // Payloads that are not Messages, such as the bare Integer from the CPI job, are
            // stored as they are.
            results.add(o instanceof Message ? Message.obtain((Message) o) : o);
        }

        public void onPostError(Object o) {
            // The cast assumes every error payload is a Message; any other type would throw
            // ClassCastException inside the callback.
            errors.add(Message.obtain((Message) o));
        }
    };

    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    /** Runs the task as the app does, with the main looper turning, until it has finished. */
    private void run(NetHttpTask task, Integer... ids) throws InterruptedException {
        results.clear();
        errors.clear();
        // All ids go to one task, which offlineDefaults relies on to run three jobs together.
        task.execute(ids);
        // Up to 3000 rounds of a 10 ms sleep give the background work about 30 seconds. Each round
        // also idles the paused main looper, so onPostExecute and the callbacks posted to that
        // looper can run.
        for (int i = 0; i < 3000 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the limit runs out first, the test fails here rather than reading lists that are
        // still empty.
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
    }

    private void run(Integer... ids) throws InterruptedException {
        run(new NetHttpTask(context, post, NetHttpTask.PROGRESS_TYPE_NONE), ids);
    }

    /** The one result of the last run. */
    private Message result() {
        // Requiring the other list to be empty makes a run that produced both a result and an
        // error fail, instead of passing on the first entry.
        assertTrue("errors: " + errors, errors.isEmpty());
        return (Message) results.get(0);
    }

    /** The one error of the last run. */
    private Message error() {
        assertTrue("results: " + results, results.isEmpty());
        return errors.get(0);
    }

    private void login(String id, String password) throws InterruptedException {
        HashMap<String, String> form = new HashMap<>();
        form.put("id", id);
        form.put("password", password);
        form.put("pro_name", "babysound");
        form.put("pro_ver", "1.0");
        form.put("device_id", "device-1");
        NetHttpTask task = new NetHttpTask(context, post, NetHttpTask.PROGRESS_TYPE_NONE);
        task.setParam(form);
        run(task, 2048);
    }

    @Test
    public void loginTokenLoginMemberInfoAndLogout() throws Exception {
        login("sleepymom", "lullaby2026");
        // The token is read right after login so it can later be compared with the one that job
        // 2050 stores.
        String token = new MomsUserData(context).getPrefToken();
        assertEquals(21, result().what);
        // The result obj is a query string built from the member id and the stored token, for
        // example mem_id=sleepymom&token=<token>.
        assertEquals("mem_id=sleepymom&token=" + token, result().obj);

        // Job 2050 must answer with arg1 100 and leave a different token in MomsUserData than the
        // one from login.
        run(2050);
        assertEquals(57348, result().what);
        assertEquals(100, result().arg1);
        assertNotEquals(token, new MomsUserData(context).getPrefToken());

        run(2049);
        // Job 2049 puts the member into the Message data as a Parcelable and saves the profile
        // picture under the external member_info directory. The saved picture's bytes must equal
        // the server's data file.
        MomsUserData member = result().getData().getParcelable("member_info");
        assertEquals(22, result().what);
        assertEquals("잠꾸러기맘", member.getNickname());
        assertEquals("2", member.getCoupons().getCnt());
        File picture = new File(context.getExternalFilesDir("member_info"), "profile.png");
        assertArrayEquals(Files.readAllBytes(new File(StubServer.dataDir(), "img/profile.png").toPath()), Files.readAllBytes(picture.toPath()));

        // After job 2304, a new 2049 request gets the error obj "302".
        run(2304);
        assertEquals(35, result().what);
        run(2049);
        assertEquals("the session is closed", "302", error().obj);
    }

    @Test
    public void wrongPasswordAndExpiredTokenAreErrors() throws Exception {
        // A wrong password produces an error carrying the same what value as a successful login,
        // and leaves MomsUserData logged out.
        login("sleepymom", "lullaby");
        assertEquals(21, error().what);
        assertTrue(error().obj.toString().contains("비밀번호"));
        assertTrue(!new MomsUserData(context).isLogin());

        // With stubserver.tokenTtl at "0", the token issued at this login has already lapsed, so
        // job 2050 then fails with arg1 301. Clearing the property in finally keeps the normal
        // lifetime for the other tests.
        System.setProperty("stubserver.tokenTtl", "0");
        try {
            login("babydad", "starlight7");
        } finally {
            System.clearProperty("stubserver.tokenTtl");
        }
        run(2050);
        assertEquals(57348, error().what);
        assertEquals(301, error().arg1);
    }

    @Test
    public void leftDrawerBannersWithTheirImages() throws Exception {
        run(1024);
        MainLeftTopBannerData top = ((Message) results.get(0)).getData().getParcelable("left_top_banner");
        MainLeftBottomBannerData bottom = ((Message) results.get(1)).getData().getParcelable("left_bottom_banner");
        assertEquals(2, top.getItems().size());
        // After the job, item images are local file paths, and a non-empty file shows the image
        // was downloaded.
        assertTrue(new File(top.getItems().get(0).getImg()).length() > 0);
        assertTrue(top.getItems().get(0).getHits().endsWith("/api/ad/hit?bnr=left-top-bnr-0"));
        assertEquals("the ended banner is left out", 2, bottom.getItems().size());
        // The raw bottom banner response is also written as a file under the external json
        // directory.
        assertTrue(new File(context.getExternalFilesDir("json"), "RES_URL_MENU_LEFT_BOTTOM_BANNER.json").isFile());
    }

    @Test
    public void musicDownloadWritesTheFileWithProgressTo100() throws Exception {
        NetHttpTask task = new NetHttpTask(context, post, NetHttpTask.PROGRESS_TYPE_NONE);
        // The progress bar is set straight on the task's field so the download can report into it;
        // it must read 100 when the file is complete.
        task.mNumberProgressBar = new NumberProgressBar(context);
        // The parameter is the file name; the file is written to the app's private files, which
        // getFileStreamPath resolves.
        task.setParam("re_lullaby02.ogg");
        run(task, 3073);
        assertEquals(32, result().what);
        assertEquals(100, task.mNumberProgressBar.getProgress());
        assertArrayEquals(Files.readAllBytes(new File(StubServer.dataDir(), "media/re_lullaby02.ogg").toPath()),
                Files.readAllBytes(context.getFileStreamPath("re_lullaby02.ogg").toPath()));
    }

    @Test
    public void exitBannerIsPostedAndCached() throws Exception {
        run(2560);
        Message exit = result();
        // The exit job's obj is an Object[]; entries 3 and 8 are checked against the server data.
        Object[] banner = (Object[]) exit.obj;
        assertEquals(24, exit.what);
        assertEquals("1", banner[3]);
        assertEquals("502", ((JSONArray) banner[8]).getJSONObject(0).getString("evt_no"));
        // The full exit response is also cached as JSON under the external json directory.
        File cache = new File(context.getExternalFilesDir("json"), "TASK_HTTP_API_EXIT.json");
        JSONObject cached = new JSONObject(new String(Files.readAllBytes(cache.toPath()), "UTF-8"));
        assertEquals("502", cached.getJSONObject("info").getJSONArray("banner_list").getJSONObject(0).getString("evt_no"));
    }

    @Test
    public void cpiReportsAnInstalledCampaignApp() throws Exception {
        // The CPI job writes through DBThread, so its thread has to be started with a main-looper
        // handler before the job runs.
        DBThread.getInstance().startThread(context, new Handler(Looper.getMainLooper()));
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.torlevex.momsdiary";
        // A first install one minute in the past makes the shadow package manager report the
        // campaign app as installed.
        installed.firstInstallTime = System.currentTimeMillis() - 60000;
        shadowOf(context.getPackageManager()).installPackage(installed);

        run(512);
        // The CPI job posts its own job id as a bare Integer, not a Message.
        assertEquals(512, results.get(0));
        // read on the DB thread, leaving the list that CPIManager's own selects fill alone
        final int[] state = {-1};
        // Polls up to 400 times with a 50 ms sleep, about 20 seconds, until the row's state is 2.
        // Each poll enqueues a fresh read-only DataRequest on the DB thread.
        for (int i = 0; i < 400 && state[0] != 2; i++) {
            DataRequest read = new DataRequest() {
                public boolean isWriteAble() {
                    return false;
                }

                public void excuteSQL(SQLiteDatabase db) {
                    Cursor row = db.rawQuery("SELECT state FROM cpi_table WHERE package_id = ?", new String[]{"com.torlevex.momsdiary"});
                    // A missing row reads as -1, which keeps the loop going.
                    state[0] = row.moveToFirst() ? row.getInt(0) : -1;
                    row.close();
                }
            };
            DBThread.getInstance().enqueue(read);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("reported without a member id", 2, state[0]);
    }

    @Test
    public void storeVersionFromThePlayPage() throws Exception {
        // Job 3858 posts what 100 with the version string from the page; job 2816 posts what 25.
        run(3858);
        assertEquals(100, result().what);
        assertEquals("1.0.2", result().obj);
        // NewVersionCheck reads the same page through HttpsURLConnection
        run(2816);
        assertEquals(25, result().what);
    }

    @Test
    public void offlineDefaults() throws Exception {
        // Both WIFI and MOBILE are reported disconnected, so the jobs take their offline paths.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        // Run together offline, these jobs give two errors in id order, with the login and exit
        // what values, and a single result with what 8 that carries a left_banner bundle.
        run(2048, 1024, 2560);
        assertEquals(2, errors.size());
        assertEquals(21, errors.get(0).what);
        assertEquals(24, errors.get(1).what);
        assertEquals(8, ((Message) results.get(0)).what);
        assertTrue(((Message) results.get(0)).getData().containsKey("left_banner"));
    }
}
