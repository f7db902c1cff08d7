// Stand-in for the Box Android SDK: one request class for every call; the setters are the
// options BoxProvider sets, and send() does the work on the drive's folder.
package com.box.androidsdk.content.requests;

import com.box.androidsdk.content.BoxException;
import com.box.androidsdk.content.listeners.ProgressListener;

public class BoxRequest<T> {

    public interface Action<T> {
        T run(BoxRequest<T> request) throws BoxException;
    }

    private final Action<T> action;
    public String name;
    public String parentId;
    public boolean recursive;
    public int offset;
    public int limit = Integer.MAX_VALUE;
    public String[] ancestorFolderIds;
    public ProgressListener progressListener;

    public BoxRequest(Action<T> action) {
        this.action = action;
    }

    public BoxRequest<T> setFields(String... fields) {
        // The fields are ignored here, whereas the Box SDK asks the server for just these fields;
        // the result does not depend on them.
        return this;
    }

    public BoxRequest<T> setName(String name) {
        this.name = name;
        return this;
    }

    public BoxRequest<T> setParentId(String parentId) {
        this.parentId = parentId;
        return this;
    }

    public BoxRequest<T> setRecursive(boolean recursive) {
        this.recursive = recursive;
        return this;
    }

    public BoxRequest<T> setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public BoxRequest<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public BoxRequest<T> limitAncestorFolderIds(String[] ids) {
        this.ancestorFolderIds = ids;
        return this;
    }

    public BoxRequest<T> setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    public T send() throws BoxException {
        return action.run(this);
    }
}
