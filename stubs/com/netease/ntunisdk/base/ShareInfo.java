package com.netease.ntunisdk.base;

/**
 * Stand-in for the host SDK framework's share request: only its share channel.
 */
public class ShareInfo {

    private int shareChannel;

    public int getShareChannel() {
        return shareChannel;
    }

    public void setShareChannel(int shareChannel) {
        this.shareChannel = shareChannel;
    }
}
