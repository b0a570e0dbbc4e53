// Stand-in for the Daum Ad@m ad SDK class: passes an orientation change on to the registered ad views.
package net.daum.adam.publisher.impl.mraid;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class OrientationListener {
    private static final OrientationListener instance = new OrientationListener();
    private final List<MraidView> views = new ArrayList<MraidView>();

    public static OrientationListener getInstance(Context context) {
        return instance;
    }

    public void register(MraidView view) {
        if (!views.contains(view)) views.add(view);
    }

    public void unregister(MraidView view) {
        views.remove(view);
    }

    public void onOrientationChanged(int degrees) {
        for (MraidView view : new ArrayList<MraidView>(views)) {
            if (view.getViewController() != null) view.getViewController().updateOrientation(degrees);
        }
    }
}
