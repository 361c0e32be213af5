// Stand-in for the Facebook SDK (com.facebook.share.model): one photo to share, with its caption.
package com.facebook.share.model;

import android.graphics.Bitmap;

public class SharePhoto {
    private String caption;
    private Bitmap bitmap;
    private boolean userGenerated;

    public String getCaption() {
        return caption;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean getUserGenerated() {
        return userGenerated;
    }

    public static class Builder {
        private final SharePhoto photo = new SharePhoto();

        public Builder setCaption(String caption) {
            photo.caption = caption;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            photo.bitmap = bitmap;
            return this;
        }

        public Builder setUserGenerated(boolean userGenerated) {
            photo.userGenerated = userGenerated;
            return this;
        }

        public SharePhoto build() {
            // Later setters still change this object; Facebook's SDK builds a fresh one.
            return photo;
        }
    }
}
