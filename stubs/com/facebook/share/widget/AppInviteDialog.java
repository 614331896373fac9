// Stand-in for the Facebook SDK app invite dialog (com.facebook.share.widget): show() starts an
// ordinary ACTION_SEND intent with the app link as its text.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {

    /**
     * The stand-in can always show the invite.
     */
    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        final Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, content.getApplinkUrl())
                .putExtra(Intent.EXTRA_STREAM, Uri.parse(content.getPreviewImageUrl()));
        activity.startActivity(intent);
    }
}
