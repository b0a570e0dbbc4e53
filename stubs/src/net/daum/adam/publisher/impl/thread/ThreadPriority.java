// Stand-in for the Daum Ad@m ad SDK class: the priority of the SDK's background threads.
package net.daum.adam.publisher.impl.thread;

public class ThreadPriority {
    public static int get() {
        return Thread.NORM_PRIORITY;
    }
}
