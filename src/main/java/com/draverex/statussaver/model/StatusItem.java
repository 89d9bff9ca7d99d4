/*
 * Serializable wrapper around one path string, held in a public mutable field.
 */
package com.draverex.statussaver.model;

import java.io.Serializable;

public final class StatusItem implements Serializable {
    public String path;

    public StatusItem(String path) {
        this.path = path;
    }
}
