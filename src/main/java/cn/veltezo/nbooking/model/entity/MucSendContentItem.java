/*
 * Holds the body of one chat message, with fields for each kind: text, image URLs at two sizes
 * with a name and dimensions, and a file attachment's name, type, size and code. One class covers
 * every kind, and nothing here enforces which fields go together.
 */
package cn.veltezo.nbooking.model.entity;

import java.io.Serializable;

/**
 * 聊天消息内容：文字、图片或文件
 */
public class MucSendContentItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * smallUrl and largeUrl are independent, and setting one does not derive the other.
     */
    private String smallUrl;
    private String largeUrl;
    private String imageName;
    /**
     * height and width are primitive ints that read 0 until set; no unit is defined here.
     */
    private int height;
    private int width;
    private String text;
    /**
     * The attachment size is text, not a number, so comparing sizes needs parsing first.
     */
    private String attachSize;
    private String code;
    private String fileName;
    private String fileType;

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public String getLargeUrl() {
        return largeUrl;
    }

    public void setLargeUrl(String largeUrl) {
        this.largeUrl = largeUrl;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAttachSize() {
        return attachSize;
    }

    public void setAttachSize(String attachSize) {
        this.attachSize = attachSize;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
