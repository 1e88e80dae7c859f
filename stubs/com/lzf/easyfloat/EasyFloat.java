// Stand-in for EasyFloat (com.lzf.easyfloat), the floating-window library: a plain record of which
// tagged floats are shown: show(tag) shows, isShow(tag) tells whether it is
// shown, dismiss(tag) closes it. The app hands EasyFloat no view, so none is drawn.
package com.lzf.easyfloat;

import java.util.HashSet;
import java.util.Set;

public class EasyFloat {

    private static final Set<String> SHOWN = new HashSet<>();

    public static void show(String tag) {
        SHOWN.add(tag);
    }

    public static boolean isShow(String tag) {
        return SHOWN.contains(tag);
    }

    public static void dismiss(String tag) {
        SHOWN.remove(tag);
    }
}
