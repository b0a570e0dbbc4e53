// Stand-in for Firebase Instance ID (Google's push servers are not reached).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
