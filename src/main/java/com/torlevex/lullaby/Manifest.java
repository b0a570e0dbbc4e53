package com.torlevex.lullaby;

/**
 * Holds the custom permission string in code so it can be referenced without typing the literal.
 */
public final class Manifest {
    /**
     * Lower-case nested class name follows the Android Manifest.permission convention.
     */
    public static final class permission {
        /**
         * Permission to receive push notify
         * 푸시 메세지 수신을 위한 퍼미션을 지정
         */
        public static final String C2D_MESSAGE = "com.torlevex.lullaby.permission.C2D_MESSAGE";
    }
}
