// Stand-in for the Daum Ad@m ad SDK class: the MRAID 2.0 features, by the names MRAID gives them.
package net.daum.adam.publisher.impl.mraid;

public enum MraidFeature {
    SMS("sms"), TEL("tel"), CALENDAR("calendar"), STORE_PICTURE("storePicture"), INLINE_VIDEO("inlineVideo");

    private final String key;

    MraidFeature(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }

    public static MraidFeature fromString(String key) {
        for (MraidFeature feature : values()) {
            if (feature.key.equals(key)) return feature;
        }
        return null;
    }
}
