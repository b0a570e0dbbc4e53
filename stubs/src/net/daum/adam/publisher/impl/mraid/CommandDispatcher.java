// Stand-in for the Daum Ad@m ad SDK class: runs an mraid://command?k=v call of the page on the controller, then tells the page it is done.
package net.daum.adam.publisher.impl.mraid;

import org.json.JSONObject;

/**
 * Maps a command name to a single controller call; an unknown name or any exception becomes
 * notifyError, and notifyNativeCallComplete follows both a success and a caught failure.
 */
public class CommandDispatcher {
    public static void dispatch(String command, JSONObject params, MraidControllerImpl controller) {
        try {
            if ("close".equals(command)) controller.close();
            else if ("expand".equals(command)) controller.expand();
            else if ("resize".equals(command)) controller.resize();
            else if ("open".equals(command)) controller.open(params.optString("url"));
            else if ("playVideo".equals(command)) controller.playVideo(params.optString("url"));
            else if ("createCalendarEvent".equals(command)) controller.createCalendarEvent(params);
            else if ("setExpandProperties".equals(command)) controller.setExpandProperties(params);
            else if ("setResizeProperties".equals(command)) controller.setResizeProperties(params);
            else if ("setOrientationProperties".equals(command)) controller.setOrientationProperties(params);
            else if ("useCustomClose".equals(command)) controller.setUseCustomClose(params.optBoolean("useCustomClose"));
            else controller.notifyError("Command is not supported", command);
        } catch (Exception e) {
            controller.notifyError(String.valueOf(e.getMessage()), command);
        }
        controller.notifyNativeCallComplete(command);
    }
}
