// Stand-in for Google's app indexing: an action on a page of the app.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Action {
    private final String description;

    private Action(String description) {
        this.description = description;
    }

    public static Action newAction(String type, String name, Uri webUrl, Uri appUri) {
        return new Action(type + " " + name + " " + webUrl + " " + appUri);
    }

    public String toString() {
        return this.description;
    }
}
