/*
 * Builds the ReportData map for one crash: an error key, the stack trace, and device, memory,
 * network and host-app details. CrashReporter sets the service name, referer and debug flag
 * through the setters, and buildReport reads them each time it runs, so a value set later only
 * shows up in later reports. buildReport classifies the throwable and returns null when its trace
 * never passes through the library's publisher package. Any failure while gathering details is
 * swallowed, and the report built up to that point is returned.
 */
package net.daum.adam.common.report.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Time;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;

import net.daum.adam.common.report.CrashReporter;
import net.daum.adam.common.util.AppInfo;

/**
 * Build a crash report with additional information
 *
 */
public class ReportBuilder {

    /**
     * Constructor
     */
    public ReportBuilder(Context context, Time appStartTime) {
        super();
        this.context = context;
        this.time = appStartTime;
        this.referer = null;
        this.serviceName = null;
        // Until setDebugEnabled(true) is called, reports carry "no" for the debug flag.
        this.debugFlag = NO_VALUE;
    }

    /**
     * Make a stack trace string from Throwable object
     *
     * @return String of stack trace
     */
    private static String stackTraceOf( final Throwable throwable ) {
        StringWriter writer = new StringWriter();
        PrintWriter stackTraceWriter = new PrintWriter( writer );
        // Prints the throwable and then each cause down the getCause() chain into one buffer, so
        // every trace in the chain ends up in a single string.
        for ( Throwable cause = throwable; cause != null; cause = cause.getCause() ) {
            cause.printStackTrace( stackTraceWriter );
        }

        String stackTrace = writer.toString();
        stackTraceWriter.close();

        return stackTrace;
    }

    /*
     * Getters & Setters ---------------------------------
     */

    public String getServiceName() {
        return this.serviceName;
    }

    public void setServiceName( final String serviceName ) {
        this.serviceName = serviceName;
    }

    public String getReferer() {
        return this.referer;
    }

    public void setReferer( final String referer ) {
        this.referer = referer;
    }

    /**
     * The flag is kept as the strings "yes" and "no" because it is put into the report map as
     * text.
     */
    public void setDebugEnabled( boolean debugEnabled ) {
        if( debugEnabled ) {
            debugFlag = YES_VALUE;
        } else {
            debugFlag = NO_VALUE;
        }
    }

    /**
     * Build a crash report
     *
     * @return crash report map of String[pairs]
     */
    public ReportData buildReport( final Throwable throwable ) {
        ReportData report = new ReportData();

        // Everything below is inside one catch-all, so if a probe throws, the later keys are
        // simply left out and the partial report is still returned.
        try {
            // service name
            report.put(ReportKey.SERVICE, serviceName);

            // 라이브러리 버전 명시
            report.put(ReportKey.MA_REPORT_LIB_VERSION, CrashReporter.getInstance().getVersion());

            // Android
            report.put(ReportKey.MA_PLATFORM, "android");

            // With a null throwable, the report has no error key, stack trace or meminfo and
            // carries only the environment fields.
            if( null != throwable ) {
                String key = classifyError(throwable);
                report.put(ReportKey.KEY, key);

                // Only web view errors get the referer and its host. For example, a referer that
                // is an absolute http URL adds its host name under HOST.
                if( key.equals("AND_JAVA_WEBVIEW_ERROR") ) {
                    report.put(ReportKey.HOST, getRefererHost());
                    report.put(ReportKey.REFERER, referer);
                }

                // adam package 만 crash report 를 보낸다
                String stackTrace = stackTraceOf(throwable);
                // A trace that never mentions the publisher package gives null, and
                // CrashReporter.reportExceptionWithService sends nothing in that case.
                if(stackTrace.indexOf("net.daum.adam.publisher") == -1) {
                    return null;
                }

                report.put(ReportKey.MA_STACK_TRACE, stackTraceOf(throwable));

                // The meminfo dump is attached for every error except OutOfMemoryError.
                if( !(throwable instanceof OutOfMemoryError) ) {
                    report.put(ReportKey.MA_DUMPSYS_MEMINFO, MeminfoDump.read());
                }
            }

            report.put(ReportKey.MA_DEBUG_ENABLED, debugFlag);

            // Library name and version
            report.put(ReportKey.MA_PACKAGE_NAME, "net.daum.adam.publisher");
            // These are fixed values for the library itself. The host app's own package and
            // version go under the ADAM_ keys further down.
            report.put(ReportKey.MA_APP_VERSION_NAME, "2.3.4");

            // format3339(false) writes a full date-time, not a date-only value, for the start time
            // passed to the constructor.
            report.put(ReportKey.MA_USER_APP_START_DATE, time.format3339(false));

            // Device information
            report.put(ReportKey.MA_PHONE_MODEL, android.os.Build.MODEL);
            report.put( ReportKey.MA_BRAND, android.os.Build.BRAND );
            report.put(ReportKey.MA_SDK_VERSION, android.os.Build.VERSION.RELEASE);
            report.put(ReportKey.MA_CPU_ABI, android.os.Build.CPU_ABI);

            // CPU_ABI2 only exists from API level 8, so older devices leave this key out.
            if(android.os.Build.VERSION.SDK_INT >= 8) {
                report.put(ReportKey.MA_CPU_ABI2, android.os.Build.CPU_ABI2);
            }

            report.put(ReportKey.MA_DISPLAY, android.os.Build.DISPLAY);

            // Memory information
            report.put(ReportKey.MA_TOTAL_MEM_SIZE, Long.toString(MemoryInfo.getTotalSize()));
            report.put( ReportKey.MA_AVAILABLE_MEM_SIZE, Long.toString( MemoryInfo.getAvailableSize() ) );

            Time currentTime = new Time();
            currentTime.setToNow();
            report.put(ReportKey.MA_USER_CRASH_DATE, currentTime.format3339(false));

            // Installation ID
            String installationId = InstallationInfo.getId(context);
            report.put(ReportKey.MA_INSTALLATION_ID, installationId);

            // Device features 수집
            String deviceFeatures = DeviceFeatures.collect(context);
            report.put(ReportKey.MA_DEVICE_FEATURES, deviceFeatures);

            // Environment 수집
            String environment = ClassInfo.describe(Environment.class);
            report.put(ReportKey.MA_ENVIRONMENT, environment);

            // 라이브러리를 사용하는 앱 버전
            String appVersion = AppInfo.getAppVersionName(context);
            report.put(ReportKey.ADAM_PACKAGE_NAME, context.getPackageName());
            // getAppVersionName returns "unknown" on failure rather than null, so "not set" only
            // covers a null result.
            report.put(ReportKey.ADAM_APP_VERSION_NAME, ( appVersion == null ) ? "not set" : appVersion);

            // Network 수집
            String networkState = getNetworkState();
            report.put(ReportKey.MA_NETWORK, networkState);

        } catch( Throwable t ) {
        }

        return report;
    }

    /**
     * Returns a readable text in every case instead of throwing: a note when the context, the
     * manager or an active connection is missing, "mobile" for the MOBILE type name, and "wifi"
     * for any other connected type.
     */
    private String getNetworkState() {
        if( context == null )
            return "Context was not given";

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if( connectivityManager == null )
            return "Couldn't get the connection manager";

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if( networkInfo == null || !networkInfo.isConnected() )
            return "No network activated";

        String networkType = networkInfo.getTypeName();
        if (networkType.equals("MOBILE")) {
            return "mobile";
        } else {
            return "wifi";
        }
    }

    /**
     * Returns "" when no referer is set and null when the referer is not a valid URL, since the
     * host is left unset after MalformedURLException.
     */
    private String getRefererHost() {
        if( referer == null ) return "";

        String host = null;
        try {
            URL url = new URL( referer );
            host = url.getHost();
        } catch( MalformedURLException ignore ) {}

        return host;
    }

    /**
     * Classify error
     *
     * @return error key name
     */
    private String classifyError(final Throwable throwable) {

        // The web view check only runs when a referer is set. It matches any stack frame whose
        // class name contains "webkit" or "webview", ignoring case. Otherwise the key follows the
        // throwable's type, and instanceof also catches subclasses.
        String key = null;

        if( null != referer ) {
            for( StackTraceElement element : throwable.getStackTrace() ) {
                if( element.getClassName().toLowerCase().contains("webkit") || element.getClassName().toLowerCase().contains("webview") ) {
                    key = "AND_JAVA_WEBVIEW_ERROR";
                    break;
                }
            }
        }

        if( null == key ) {
            if( throwable instanceof NullPointerException ) {
                key = "AND_JAVA_NULL_POINTER_ACCESS";

            } else if( throwable instanceof OutOfMemoryError ) {
                key = "AND_JAVA_OUT_OF_MEMORY";

            } else {
                key = "AND_JAVA_GENERAL_ERROR";
            }
        }
        return key;
    }

    /**
     * Join non-empty lines, each followed by a newline
     */
    public String joinLines(String[] lines) {
        // Null and empty entries are skipped, so {"a", "", "b"} gives "a\nb\n".
        StringWriter writer = new StringWriter();
        for( String line : lines ) {
            if( !TextUtils.isEmpty( line ) ) {
                writer.write( line );
                writer.append( '\n' );
            }
        }

        return writer.toString();
    }

    // Attribute variables
    private final Context context;
    /**
     * Time at which the app started, given by the constructor; it fills MA_USER_APP_START_DATE.
     */
    private final Time time;
    private String serviceName;
    private String debugFlag;
    /**
     * Set through addMessage. It drives both the web view classification and the REFERER/HOST
     * fields.
     */
    private String referer;

    // Default value
    private static final String YES_VALUE = "yes";
    private static final String NO_VALUE = "no";

}
