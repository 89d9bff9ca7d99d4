package com.draverex.statussaver.fragment;

import com.draverex.statussaver.model.StatusItem;

import java.io.File;
import java.util.Comparator;

/**
 * Sorts newest first by comparing lastModified as digit strings, so "999" is placed before "1000".
 */
public final class NewestFirstComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        
        StatusItem statusItem1 = (StatusItem)a;
        StatusItem statusItem2 = (StatusItem)b;
        String s1 = String.valueOf(new File(statusItem2.path).lastModified());
        String s2 = String.valueOf(new File(statusItem1.path).lastModified());
        return s1.compareTo(s2);
    }
}
