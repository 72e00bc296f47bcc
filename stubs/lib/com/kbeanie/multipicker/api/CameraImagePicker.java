/*
 * Stand-in for the camera picker of the library com.kbeanie:multipicker, which no registry here
 * serves. Only the members that the app calls: it starts the system camera (request 4222) to write
 * into a file it creates, and hands that file's path to the callback.
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class CameraImagePicker extends ImagePicker {
    private String path;

    public CameraImagePicker(Activity activity) {
        super(activity);
    }

    @Override
    public void pickImage() {
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpeg");
        file.getParentFile().mkdirs();
        path = file.getPath();
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 4222);
    }

    /** The camera has written the photo into the file; data carries nothing that is needed. */
    @Override
    public void submit(Intent data) {
        deliver(path);
    }
}
