// Stand-in for the Box Android SDK: the user of this machine, and the space of the drive's disk.
package com.box.androidsdk.content;

import com.box.androidsdk.content.models.BoxSession;
import com.box.androidsdk.content.models.BoxUser;
import com.box.androidsdk.content.requests.BoxRequest;

public class BoxApiUser {
    private final BoxStore store;

    public BoxApiUser(BoxSession session) {
        store = new BoxStore(session);
    }

    public BoxRequest<BoxUser> getCurrentUserInfoRequest() {
        return new BoxRequest<>(new BoxRequest.Action<BoxUser>() {
            @Override
            public BoxUser run(BoxRequest<BoxUser> request) {
                return new BoxUser(System.getProperty("user.name"), store.getRoot().getTotalSpace(),
                        BoxStore.sizeOf(store.getRoot()));
            }
        });
    }
}
