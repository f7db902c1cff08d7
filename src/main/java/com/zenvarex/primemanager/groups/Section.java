/*
 * Serializable container of titled Groups. It reports how many groups it has, how many files they
 * hold in total, and the first subtitle found among them. Each query treats a null group list like
 * an empty one.
 */
package com.zenvarex.primemanager.groups;

import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public class Section implements Serializable {
    private String title;
    private ArrayList<Group> groups;

    public Section(String title, ArrayList<Group> groups) {
        this.title = title;
        this.groups = groups;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGroups(ArrayList<Group> groups) {
        this.groups = groups;
    }

    public ArrayList<Group> getGroups() {
        return groups;
    }

    public int getGroupCount() {
        return groups == null || groups.isEmpty() ? 0 : groups.size();
    }

    public int getItemCount() {
        int count = 0;
        if (groups == null || groups.isEmpty()) return count;

        // Each group reports its own count, and a group with a null list adds 0. For example,
        // groups holding 2, none and 3 files give 5.
        for (Group group: groups) count += group.getItemCount();

        return count;
    }

    @Nullable
    public String getFirstSubtitle() {
        // Scans the groups in order and returns the first non-null subtitle, or null when no group
        // has one.
        if (groups == null || groups.isEmpty()) return null;

        for (Group item: groups) {
            if (item.getSubtitle() != null) return item.getSubtitle();
        }

        return null;
    }
}
