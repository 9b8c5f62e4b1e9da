/*
 * Holds the result of one upload: the file address, the thumbnail address, the attachment name,
 * and the image height and width.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 上传文件的结果
 */
public class UploadFileItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;
    private String thumbnail;
    private String attachName;
    /**
     * height and width are int, so a result without them reads 0 by 0; divide by either, as for an
     * aspect ratio, only after checking that it is not zero.
     */
    private int height;
    private int width;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getAttachName() {
        return attachName;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
