/*
 * Tests AndroidUtils.isInMemory against ActivityManager's task list, which the test fills by hand
 * through Robolectric's shadow. While one task has the running activity as both base and top, the
 * activity's class name and its package name match, but an unrelated class name does not. Once the
 * activity finishes and the list is emptied, the class name no longer matches.
 */
package com.torlevex.support.library.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilsTest {

    @Test
    public void isInMemoryWhileTheActivityRunsAndNotAfterItFinished() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String name = activity.getComponentName().getClassName();

        // the system's task list while the activity runs (Robolectric keeps no task list of its own)
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = activity.getComponentName();
        task.topActivity = activity.getComponentName();
        shadowOf(am).setTasks(Collections.singletonList(task));
        assertTrue(AndroidUtils.isInMemory(context, name));
        // The package name passing shows that isInMemory accepts a package as well as an activity
        // class name.
        assertTrue(AndroidUtils.isInMemory(context, activity.getPackageName()));
        assertFalse(AndroidUtils.isInMemory(context, "com.torlevex.lullaby.ui.activity.MainActivity"));

        activity.finish();
        // The list is cleared by hand because the check reads only what setTasks supplied.
        shadowOf(am).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
        assertFalse(AndroidUtils.isInMemory(context, name));
    }
}
