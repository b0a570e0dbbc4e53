/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.torlevex.lib_modules.utils;

public class MomsKakaoLink {
}
