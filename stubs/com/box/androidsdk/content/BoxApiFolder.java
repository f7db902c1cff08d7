// Stand-in for the Box Android SDK: folder requests on the drive's folder.
package com.box.androidsdk.content;

import com.box.androidsdk.content.models.BoxFolder;
import com.box.androidsdk.content.models.BoxItem;
import com.box.androidsdk.content.models.BoxIteratorItems;
import com.box.androidsdk.content.models.BoxSession;
import com.box.androidsdk.content.requests.BoxRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BoxApiFolder {
    private final BoxStore store;

    public BoxApiFolder(BoxSession session) {
        store = new BoxStore(session);
    }

    public BoxRequest<BoxFolder> getInfoRequest(final String id) {
        return new BoxRequest<>(new BoxRequest.Action<BoxFolder>() {
            @Override
            public BoxFolder run(BoxRequest<BoxFolder> request) throws BoxException {
                return (BoxFolder) store.item(store.fileOf(id));
            }
        });
    }

    public BoxRequest<BoxFolder> getCreateRequest(final String parentId, final String name) {
        return new BoxRequest<>(new BoxRequest.Action<BoxFolder>() {
            @Override
            public BoxFolder run(BoxRequest<BoxFolder> request) throws BoxException {
                File folder = new File(store.fileOf(parentId), name);
                if (!folder.mkdir()) {
                    throw new BoxException("Cannot create " + name);
                }
                return (BoxFolder) store.item(folder);
            }
        });
    }

    /**
     * Box pages folder items by limit and offset; this stub ignores both and returns every child,
     * sorted by path.
     */
    public BoxRequest<BoxIteratorItems> getItemsRequest(final String id) {
        return new BoxRequest<>(new BoxRequest.Action<BoxIteratorItems>() {
            @Override
            public BoxIteratorItems run(BoxRequest<BoxIteratorItems> request) throws BoxException {
                File[] children = store.fileOf(id).listFiles();
                if (children == null) {
                    throw new BoxException("Not a folder: " + id);
                }
                Arrays.sort(children);
                List<BoxItem> items = new ArrayList<>();
                for (File child : children) {
                    items.add(store.item(child));
                }
                return new BoxIteratorItems(items);
            }
        });
    }

    public BoxRequest<BoxFolder> getCopyRequest(final String id, final String destinationId) {
        return new BoxRequest<>(new BoxRequest.Action<BoxFolder>() {
            @Override
            public BoxFolder run(BoxRequest<BoxFolder> request) throws BoxException {
                File source = store.fileOf(id);
                File target = new File(store.fileOf(destinationId), source.getName());
                BoxApiFile.copy(source, target);
                return (BoxFolder) store.item(target);
            }
        });
    }

    public BoxRequest<BoxFolder> getDeleteRequest(final String id) {
        return new BoxRequest<>(new BoxRequest.Action<BoxFolder>() {
            @Override
            public BoxFolder run(BoxRequest<BoxFolder> request) throws BoxException {
                store.delete(store.fileOf(id), request.recursive);
                return null;
            }
        });
    }

    public BoxRequest<BoxFolder> getUpdateRequest(final String id) {
        return new BoxRequest<>(new BoxRequest.Action<BoxFolder>() {
            @Override
            public BoxFolder run(BoxRequest<BoxFolder> request) throws BoxException {
                return (BoxFolder) BoxApiFile.update(store, id, request);
            }
        });
    }
}
