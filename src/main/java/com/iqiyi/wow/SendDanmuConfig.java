package com.iqiyi.wow;

/**
 * A bullet comment that the viewer sends: its text, colour (as "rrggbb"), font size and content
 * type, as the danmaku manager shows it and the publisher posts it.
 */
public class SendDanmuConfig {
    String content;
    String color;
    int font;
    int contentType;

    public SendDanmuConfig(String content, String color, int font, int contentType) {
        this.content = content;
        this.color = color;
        this.font = font;
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public String getColor() {
        return color;
    }

    public int getFont() {
        return font;
    }

    public int getContentType() {
        return contentType;
    }
}
