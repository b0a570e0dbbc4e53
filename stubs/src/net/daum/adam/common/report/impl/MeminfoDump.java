// Stand-in for the Daum Ad@m ad SDK class: the process's heap figures in place of a dumpsys meminfo.
package net.daum.adam.common.report.impl;

public class MeminfoDump {
    public static String read() {
        Runtime runtime = Runtime.getRuntime();
        return "heap total " + runtime.totalMemory() + ", free " + runtime.freeMemory() + ", max " + runtime.maxMemory();
    }
}
