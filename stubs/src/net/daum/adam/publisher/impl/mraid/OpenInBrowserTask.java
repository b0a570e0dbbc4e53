// Stand-in for the Daum Ad@m ad SDK class: opens the URL that UrlLoader hands on through the ad's view.
package net.daum.adam.publisher.impl.mraid;

import android.os.Bundle;

public class OpenInBrowserTask {
    private final MraidControllerImpl controller;

    OpenInBrowserTask(MraidControllerImpl controller, Bundle postData) {
        this.controller = controller;
    }

    public void open(String url) {
        controller.getMraidView().openUrl(url);
    }
}
