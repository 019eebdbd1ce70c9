package org.xwalk.core;

/** Stand-in for Crosswalk's resource client. */
public class XWalkResourceClient {

    public XWalkResourceClient(XWalkView view) {
    }

    /**
     * The XWalkView stub never calls this, unlike Crosswalk, which reports each load start.
     */
    public void onLoadStarted(XWalkView view, String url) {
    }

    public void onLoadFinished(XWalkView view, String url) {
    }
}
