package net.daum.adam.common.report;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import net.daum.adam.common.report.impl.ReportData;
import net.daum.adam.common.report.impl.ReportKey;
import net.daum.adam.common.report.impl.ReportManager;
import net.daum.adam.common.util.Permissions;

/**
 * crash reporter
 */
public final class CrashReporter {
    private boolean started = false;

    /**
     *
     * @return instance of CrashReporter
     */
    public static CrashReporter getInstance() {
        // The double-checked locking relies on the instance field being volatile.
        if( instance == null ) {
            synchronized (CrashReporter.class) {
                if( instance == null ) {
                    instance = new CrashReporter();
                }
            }
        }
        return instance;
    }

    private CrashReporter() {
    }

    /**
     * start crash reporter
     *
     * @param context app context
     * @param serviceName service key name
     * @param config configuration
     */
    public void start(Context context, String serviceName, ReportConfig config) throws IllegalArgumentException {
        // A call after a successful start is ignored. After an early return for a missing
        // permission, started stays false, so a later call tries again.
        if( started ) {
            return;
        }

        if( context == null ) {
            throw new IllegalArgumentException("Application is required");
        }

        if( TextUtils.isEmpty(serviceName) ) {
            throw new IllegalArgumentException("The service name for reporting is required");
        }

        // A missing permission ends the start without an exception; only the debug notice shows
        // it.
        if( !Permissions.requirePermission(context, Manifest.permission.INTERNET) ) {
            return;
        }

        if( !Permissions.requirePermission(context, Manifest.permission.ACCESS_NETWORK_STATE) ) {
            return;
        }

        try {
            ReportManager.getInstance().init(context);
            ReportManager.getInstance().getReportBuilder().setServiceName(serviceName);

            if (config == null) {
                config = new ReportConfig();
            }

            ReportManager.getInstance().start();
            if( config != null && config.isSendStoredReports() )
                ReportManager.getInstance().sendStoredReports();

            // Set only after every step has succeeded. Any throwable in this block is swallowed
            // and leaves the reporter unstarted.
            started = true;
        } catch( Throwable t ) {
        }
    }

    /**
     * return whether CrashReporter.start() has completed
     * @return CrashReporter will start crash reporting
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * sets the debug flag included in crash reports
     *
     * @param enabled enabled if 'true'
     */
    public void setDebugEnabled(boolean enabled) {
        // Calls made before start are dropped, not remembered.
        if( !started ) return;

        ReportManager.getInstance().getReportBuilder().setDebugEnabled(enabled);
    }

    /**
     * set the referer included in crash reports.
     *
     * @param message referer
     */
    public void addMessage(String message) {
        if( !started ) return;

        try {
            // The message is stored as the referer. That is what lets traces with webkit or
            // webview frames be classified as webview errors.
            ReportManager.getInstance().getReportBuilder().setReferer(message);
        } catch( Throwable t ) {
        }
    }

    /**
     * clear exception handler
     */
    public void clearExceptionHandler() {
        if( !started ) return;

        try {
            ReportManager.getInstance().sendReport((ReportData)null);
        } catch( Throwable t ) {
        }
    }

    /**
     * report a specific throwable
     *
     * @param throwable ejected from catch block
     */
    public void reportException(Throwable throwable) {
        reportExceptionWithService(throwable, null);
    }

    /**
     * report a specific throwable with provided service key name
     *
     * @param throwable ejected from catch block
     * @param serviceName service key name provided by service provider
     */
    public void reportExceptionWithService(Throwable throwable, String serviceName) {
        // Does nothing before start or for a null throwable. A null report means the trace named
        // no publisher-package class.
        if( !started ) return;

        if( throwable == null ) return;

        try {
            ReportManager reportManager = ReportManager.getInstance();
            ReportData reportData = reportManager.getReportBuilder().buildReport(throwable);
            if( reportData == null ) return;

            if( !TextUtils.isEmpty(serviceName) ) {
                reportData.put(ReportKey.SERVICE, serviceName);
            }

            // Overrides the key chosen by classification, so caught exceptions are always reported
            // under this custom key.
            reportData.put(ReportKey.KEY, "AND_CUSTOM_CAUGHT_EXCEPTION");

            reportManager.sendReport(reportData);
        } catch( Throwable t ) {
        }
    }

    /**
     * get crash report version
     *
     * @return version name
     */
    public String getVersion() {
        return "1.0.0";
    }

    /**
     * Does nothing.
     */
    public void flush() { }

    // Instance variable
    private static volatile CrashReporter instance;
}
