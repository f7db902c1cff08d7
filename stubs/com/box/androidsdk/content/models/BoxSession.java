// Stand-in for the Box Android SDK: a session signs in at once, as the user of this machine.
package com.box.androidsdk.content.models;

import android.content.Context;

import com.box.androidsdk.content.BoxFutureTask;
import com.box.androidsdk.content.requests.BoxResponse;

import java.util.concurrent.Callable;

public class BoxSession {
    private final Context context;

    public BoxSession(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return context;
    }

    public BoxFutureTask<BoxSession> authenticate(Context context) {
        return new BoxFutureTask<>(new Callable<BoxResponse<BoxSession>>() {
            @Override
            public BoxResponse<BoxSession> call() {
                // The task succeeds at once with this session, with no sign-in screen or token,
                // unlike the Box SDK, which runs its login flow for a user who is not signed in.
                return new BoxResponse<>(BoxSession.this, true);
            }
        });
    }

    public BoxFutureTask<BoxSession> logout() {
        return new BoxFutureTask<>(new Callable<BoxResponse<BoxSession>>() {
            @Override
            public BoxResponse<BoxSession> call() {
                return new BoxResponse<>(BoxSession.this, true);
            }
        });
    }
}
