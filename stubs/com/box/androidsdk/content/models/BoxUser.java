// Stand-in for the Box Android SDK: the signed-in user and the drive's space.
package com.box.androidsdk.content.models;

public class BoxUser {
    private final String login;
    private final long spaceAmount;
    private final long spaceUsed;

    public BoxUser(String login, long spaceAmount, long spaceUsed) {
        this.login = login;
        this.spaceAmount = spaceAmount;
        this.spaceUsed = spaceUsed;
    }

    public String getLogin() {
        return login;
    }

    public Long getSpaceAmount() {
        return spaceAmount;
    }

    public Long getSpaceUsed() {
        return spaceUsed;
    }
}
