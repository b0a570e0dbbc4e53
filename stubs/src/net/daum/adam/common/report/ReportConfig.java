// Stand-in for the Daum Ad@m ad SDK class (crash reporter settings): no stored reports are sent.
package net.daum.adam.common.report;

public class ReportConfig {
    public boolean isSendStoredReports() {
        return false;
    }
}
