// Stand-in for the image picker's picked-image record (passed between screens as Serializable).
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String name;
    public String path;
    public long size;
    public String mimeType;
    public long addTime;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageItem)) {
            return false;
        }
        ImageItem other = (ImageItem) o;
        return path != null && path.equals(other.path) && addTime == other.addTime;
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
