// Stand-in for the Daum Ad@m ad SDK class: one crash report, a value (or null) per key.
package net.daum.adam.common.report.impl;

import java.util.EnumMap;

public class ReportData extends EnumMap<ReportKey, String> {
    public ReportData() {
        super(ReportKey.class);
    }
}
