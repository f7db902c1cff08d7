// Stand-in for the Box Android SDK: a list of items.
package com.box.androidsdk.content.models;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BoxIterator<E> implements Iterable<E> {
    private final List<E> entries;

    public BoxIterator(List<E> entries) {
        this.entries = new ArrayList<>(entries);
    }

    public int size() {
        return entries.size();
    }

    @Override
    public Iterator<E> iterator() {
        return entries.iterator();
    }
}
