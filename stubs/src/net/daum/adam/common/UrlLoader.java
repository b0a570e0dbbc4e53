// Stand-in for the Daum Ad@m ad SDK class: hands the URL to open on to its task.
package net.daum.adam.common;

import net.daum.adam.publisher.impl.mraid.OpenInBrowserTask;

public class UrlLoader {
    private final OpenInBrowserTask task;

    public UrlLoader(OpenInBrowserTask task) {
        this.task = task;
    }

    public void load(String url) {
        task.open(url);
    }
}
