/*
 * Stand-in for the gallery picker of the library com.kbeanie:multipicker, which no registry here
 * serves. Only the members that the app calls: it starts the system's image picker (request 3111)
 * and, given the result, copies the picked image into a file and hands its path to the callback.
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;

public class ImagePicker {
    protected final Activity activity;
    protected ImagePickerCallback callback;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    /** The stand-in makes no thumbnails. */
    public void shouldGenerateThumbnails(boolean generate) {
    }

    /** The stand-in reads no metadata. */
    public void shouldGenerateMetadata(boolean generate) {
    }

    /** The file is handed on as picked: the app scales and encodes it itself. */
    public void setQuality(int quality) {
    }

    /** The file is handed on as picked: the app scales and encodes it itself. */
    public void ensureMaxSize(int width, int height) {
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 3111);
    }

    public void submit(Intent data) {
        File file = new File(activity.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpeg");
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
            Files.copy(in, file.toPath());
            deliver(file.getPath());
        } catch (IOException | RuntimeException e) {
            callback.onError(String.valueOf(e.getMessage()));
        }
    }

    protected void deliver(String path) {
        callback.onImagesChosen(Collections.singletonList(new ChosenImage(path)));
    }
}
