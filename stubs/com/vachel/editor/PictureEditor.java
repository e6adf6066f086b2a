package com.vachel.editor;

/**
 * Stand-in for PictureEditor's settings object, which no registry serves: keeps the editor
 * settings the app gives it (the app opens no editor screen of this library).
 */
public final class PictureEditor {

    private static final PictureEditor INSTANCE = new PictureEditor();

    private float maxScale;
    private float maxStickerScale;
    private String relativeSavePath;
    private int clipRectMarginBottom;
    private int clipRectMarginNormal;

    private PictureEditor() {
    }

    public static PictureEditor getInstance() {
        return INSTANCE;
    }

    public PictureEditor setMaxScale(float maxScale) {
        this.maxScale = maxScale;
        return this;
    }

    public PictureEditor setMaxStickerScale(float maxStickerScale) {
        this.maxStickerScale = maxStickerScale;
        return this;
    }

    public PictureEditor setRelativeSavePath(String relativeSavePath) {
        this.relativeSavePath = relativeSavePath;
        return this;
    }

    public PictureEditor setClipRectMarginBottom(int margin) {
        this.clipRectMarginBottom = margin;
        return this;
    }

    public PictureEditor setClipRectMarginNormal(int margin) {
        this.clipRectMarginNormal = margin;
        return this;
    }
}
