// Stand-in for the Daum Ad@m ad SDK class: which MRAID features this device can serve (no picture storing).
package net.daum.adam.publisher.impl.mraid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import net.daum.adam.common.util.IntentChecker;

/**
 * SMS, TEL and CALENDAR count only when some activity takes a matching intent; INLINE_VIDEO always
 * counts, and every other feature, null included, never does.
 */
public class FeatureSupport {
    private final Context context;

    public FeatureSupport(Context context) {
        this.context = context;
    }

    public boolean isSupported(MraidFeature feature) {
        if (feature == MraidFeature.SMS) return can(new Intent(Intent.ACTION_VIEW, Uri.parse("sms:")));
        if (feature == MraidFeature.TEL) return can(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:")));
        if (feature == MraidFeature.CALENDAR) return can(new Intent(Intent.ACTION_EDIT).setType("vnd.android.cursor.item/event"));
        return feature == MraidFeature.INLINE_VIDEO;
    }

    private boolean can(Intent intent) {
        return IntentChecker.isIntentAvailable(context, intent);
    }
}
