package com.dravero.westerncape;

/**
 * Opens the tapped item's server folder or file ("server" extra) in a web view.
 */
public class HostServerWebview extends HostDriveWebview {
    /**
     * This runs before onCreate reads linkExtra, so the "server" link loads.
     */
    public HostServerWebview() {
        linkExtra = "server";
    }
}
