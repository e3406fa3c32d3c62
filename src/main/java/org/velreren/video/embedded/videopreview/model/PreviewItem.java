package org.velreren.video.embedded.videopreview.model;

/**
 * One previewable video of a page: the ids read from its block's preview_param, the raw
 * preview_param (a JSON object sent back in preview requests) and the title of its event.
 */
public class PreviewItem {
    public String cardId;
    public String id;
    public String resourceId;
    public String strategy;
    public String previewParam;
    public String title;

    public PreviewItem(String cardId, String id, String resourceId, String strategy, String previewParam, String title) {
        this.cardId = cardId;
        this.id = id;
        this.resourceId = resourceId;
        this.strategy = strategy;
        this.previewParam = previewParam;
        this.title = title;
    }
}
