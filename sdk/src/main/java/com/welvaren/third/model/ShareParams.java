/*
 * A plain mutable holder; every field is null until the caller sets it.
 */
package com.welvaren.third.model;

/**
 * What a share posts: title, text, link and image (a picture file on the device).
 */
public class ShareParams {
    public String title;
    public String text;
    public String link;
    public String image;
}
