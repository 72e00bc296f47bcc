/*
 * Stand-in for the library com.github.dhaval2404:imagepicker, which no registry here serves. Only
 * the members that the app calls: start() opens the system gallery with request 2404, and the
 * picked image's Uri comes back to the activity's onActivityResult as the result's data.
 */
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class ImagePicker {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;

        Builder(Activity activity) {
            this.activity = activity;
        }

        /** The stand-in only offers the gallery. */
        public Builder galleryOnly() {
            return this;
        }

        /** The image is handed on as picked: the app scales and encodes it itself. */
        public Builder maxResultSize(int width, int height) {
            return this;
        }

        public void start() {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2404);
        }
    }
}
