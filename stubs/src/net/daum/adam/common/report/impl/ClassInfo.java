// Stand-in for the Daum Ad@m ad SDK class: a class's public static fields as name=value lines.
package net.daum.adam.common.report.impl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ClassInfo {
    public static String describe(Class<?> type) {
        StringBuilder info = new StringBuilder();
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) continue;
            try {
                info.append(field.getName()).append('=').append(field.get(null)).append('\n');
            } catch (IllegalAccessException ignore) {
            }
        }
        return info.toString();
    }
}
