/*
 * Declares the single callback for when the set of chosen lullabies changes.
 */
package com.torlevex.lullaby.adapter;

import com.torlevex.lib_modules.vo.LullabyVo;

import java.util.ArrayList;

public interface LullabyChangeListener {
    void onLullabyChackChange(ArrayList<LullabyVo> lullabyList);
}
