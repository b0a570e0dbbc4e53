package com.torlevex.support.library.util;

/**
 * 맘스유니크 아이디를 생성하기 위한 인터페이스
 */
public interface OnMomsUniqueIdListener {
    /**
     * Called with the created ID.
     */
    void onUniqueIdCreatingCompleted(String momsID);
}
