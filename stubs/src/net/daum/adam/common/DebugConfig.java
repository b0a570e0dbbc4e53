// Stand-in for the Daum Ad@m ad SDK class (SDK-wide debug flag; the SDK is not rebuilt): debugging is off.
package net.daum.adam.common;

public class DebugConfig {
    private static final DebugConfig instance = new DebugConfig();

    public static DebugConfig getInstance() {
        return instance;
    }

    public boolean isDebugEnabled() {
        return false;
    }
}
