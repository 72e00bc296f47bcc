/*
 * Stand-in for the picked-image entity of the library com.kbeanie:multipicker, which no registry
 * here serves: the path of the picked or captured file.
 */
package com.kbeanie.multipicker.api.entity;

public class ChosenImage {
    private final String originalPath;

    public ChosenImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
