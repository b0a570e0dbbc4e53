package com.torlevex.lib_modules.cpi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.torlevex.lib_modules.cpi.db.DBSchema;
import com.torlevex.lib_modules.cpi.db.DBThread;
import com.torlevex.lib_modules.cpi.db.DataRequest;
import com.torlevex.lib_modules.cpi.db.data.DataList_app;
import com.torlevex.lib_modules.cpi.db.data.Data_app;
import com.torlevex.lib_modules.cpi.db.delete.Delete_cpi_DataRequest;
import com.torlevex.lib_modules.cpi.db.insert.Insert_cpi_DataRequest;
import com.torlevex.lib_modules.cpi.db.select.Select_cpi_DataRequest;
import com.torlevex.lib_modules.cpi.db.update.Update_cpi_DataRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A campaign row through DBThread and the four cpi.db requests, as CPIManager and BaseActivity queue them. */
@RunWith(RobolectricTestRunner.class)
public class CpiDbTest {

    private int run(DataRequest request) throws InterruptedException {
        final int[] code = {-1};
        request.setProcessListener(new DataRequest.DataProcessListener() {
            public void OnDataProcess(int processcode, DataRequest r) {
                code[0] = processcode;
            }
        });
        DBThread.getInstance().enqueue(request);
        for (int i = 0; i < 500 && code[0] == -1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return code[0];
    }

    private int selectCount(String packageId) throws InterruptedException {
        Select_cpi_DataRequest select = new Select_cpi_DataRequest();
        select.setSearch("package_id", packageId);
        assertEquals(DBSchema.VALUE.SUCCESS, run(select));
        return DataList_app.getInstance().size();
    }

    @Test
    public void campaignRowIsInsertedSelectedUpdatedAndDeleted() throws Exception {
        DBThread.getInstance().startThread(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        long now = System.currentTimeMillis();

        assertEquals(DBSchema.VALUE.SUCCESS, run(new Insert_cpi_DataRequest(new Data_app("com.example.o'app", now - 1000, now + 100000))));
        assertEquals(1, selectCount("com.example.o'app"));
        Data_app row = DataList_app.getInstance().get(0);
        assertEquals(now + 100000, (long) row.getEndDate());
        assertEquals(0, row.getState());

        Update_cpi_DataRequest update = new Update_cpi_DataRequest(new String[]{"com.example.o'app"}, 2);
        assertEquals(DBSchema.VALUE.SUCCESS, run(update));
        assertEquals(1, update.getResult());
        Select_cpi_DataRequest byState = new Select_cpi_DataRequest();
        byState.setSearchState(2);
        run(byState);
        assertEquals("com.example.o'app", DataList_app.getInstance().get(0).getPackageId());

        Delete_cpi_DataRequest delete = new Delete_cpi_DataRequest();
        delete.deleteDBToID("com.example.o'app");
        assertEquals(DBSchema.VALUE.SUCCESS, run(delete));
        assertEquals(1, delete.getResult());
        assertEquals(0, selectCount("com.example.o'app"));
    }
}
