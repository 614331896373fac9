// Stand-in for Twitter's tweet composer (com.twitter.sdk.android.tweetcomposer): the builder makes an
// ordinary ACTION_SEND intent with the tweet text and link, plus the image when one is given.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

public class TweetComposer {

    public static class Builder {
        private String text = "";
        private URL url;
        private Uri imageUri;

        public Builder(Context context) {
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Builder image(Uri imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Intent createIntent() {
            final Intent intent = new Intent(Intent.ACTION_SEND)
                    .putExtra(Intent.EXTRA_TEXT, url == null ? text : text + " " + url);
            if (imageUri != null) {
                intent.setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, imageUri);
            } else {
                intent.setType("text/plain");
            }
            return intent;
        }
    }
}
