// Stand-in for the platform's kd.bos.form.watermark.WaterMark: a form's watermark settings (type "1" text, "2" picture, "3"/"4" both; text type "1" text, "2" user name, "3" user name and phone).
package kd.bos.form.watermark;

public class WaterMark {
    private String type;
    private String textType;
    private String text;
    private String picture;
    private String fontSize;
    private String color;
    private int globalAlpha;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTextType() {
        return textType;
    }

    public void setTextType(String textType) {
        this.textType = textType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** Path relative to UrlService.getDomainContextUrl(), e.g. "/wm.png". */
    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    /** e.g. "14px". */
    public String getFontSize() {
        return fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    /** "#RRGGBB". */
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /** Opacity 1..100. */
    public int getGlobalAlpha() {
        return globalAlpha;
    }

    public void setGlobalAlpha(int globalAlpha) {
        this.globalAlpha = globalAlpha;
    }
}
