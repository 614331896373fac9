// Stand-in for the Facebook SDK share dialog (com.facebook.share.widget): show() starts an ordinary
// ACTION_SEND intent for result, with the request code given to registerCallback.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    private final Activity activity;
    private int requestCode;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<?> callback, int requestCode) {
        this.requestCode = requestCode;
    }

    public void show(ShareLinkContent content) {
        final Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, content.getContentTitle())
                .putExtra(Intent.EXTRA_TEXT, content.getContentDescription() + "\n" + content.getContentUrl())
                .putExtra(Intent.EXTRA_STREAM, content.getImageUrl());
        activity.startActivityForResult(intent, requestCode);
    }
}
