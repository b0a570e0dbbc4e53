// Stand-in for the Daum Ad@m ad SDK class (its crash server is not reached): reports are logged, uncaught ones too.
package net.daum.adam.common.report.impl;

import android.content.Context;
import android.text.format.Time;
import android.util.Log;

/**
 * Keeps one shared instance; init has to run before start, because the handler that start installs
 * builds each crash report from the builder that init creates, then hands the crash on to any
 * handler that was set before.
 */
public class ReportManager {
    private static final ReportManager instance = new ReportManager();
    private ReportBuilder reportBuilder;

    public static ReportManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        Time now = new Time();
        now.setToNow();
        reportBuilder = new ReportBuilder(context.getApplicationContext(), now);
    }

    public ReportBuilder getReportBuilder() {
        return reportBuilder;
    }

    public void start() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                sendReport(reportBuilder.buildReport(e));
                if (previous != null) previous.uncaughtException(thread, e);
            }
        });
    }

    public void sendStoredReports() {
    }

    public void sendReport(ReportData report) {
        if (report != null) Log.i("ReportManager", report.toString());
    }
}
