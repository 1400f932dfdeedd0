package com.dravero.westerncape;

/**
 * Home tab of the server source: the Western Cape papers, with the server screens behind its tabs
 * and its taps.
 */
public class HostServer extends HostDrive {
    /**
     * These run before onCreate, so HostDrive reads the server classes.
     */
    public HostServer() {
        papersScreen = NationalHost.class;
        guidesScreen = StudyGuidesHost.class;
        webview = HostServerWebview.class;
    }
}
