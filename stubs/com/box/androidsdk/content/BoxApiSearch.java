// Stand-in for the Box Android SDK: search by name below the given folders.
package com.box.androidsdk.content;

import com.box.androidsdk.content.models.BoxItem;
import com.box.androidsdk.content.models.BoxIteratorItems;
import com.box.androidsdk.content.models.BoxSession;
import com.box.androidsdk.content.requests.BoxRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BoxApiSearch {
    private final BoxStore store;

    public BoxApiSearch(BoxSession session) {
        store = new BoxStore(session);
    }

    private void collect(File folder, String query, List<BoxItem> found) throws BoxException {
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.getName().toLowerCase(Locale.ROOT).contains(query)) {
                    found.add(store.item(child));
                }
                collect(child, query, found);
            }
        }
    }

    /**
     * Box searches names, descriptions and file contents on its servers; this stub matches only a
     * case-insensitive substring of names, at any depth below the given folders.
     */
    public BoxRequest<BoxIteratorItems> getSearchRequest(final String query) {
        return new BoxRequest<>(new BoxRequest.Action<BoxIteratorItems>() {
            @Override
            public BoxIteratorItems run(BoxRequest<BoxIteratorItems> request) throws BoxException {
                List<BoxItem> found = new ArrayList<>();
                String[] folders = request.ancestorFolderIds != null ? request.ancestorFolderIds
                        : new String[]{BoxStore.ROOT_ID};
                for (String id : folders) {
                    collect(store.fileOf(id), query.toLowerCase(Locale.ROOT), found);
                }
                int from = Math.min(request.offset, found.size());
                int to = (int) Math.min((long) from + request.limit, found.size());
                return new BoxIteratorItems(found.subList(from, to));
            }
        });
    }
}
