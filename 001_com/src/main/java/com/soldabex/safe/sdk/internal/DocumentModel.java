package com.soldabex.safe.sdk.internal;

/**
 * 解析出的文档：来源名和根元素
 */
final class DocumentModel {

    /** where the document was read from, as the locator names it */
    String sourceName;

    ElementNode root;

    /** counts the changes made to the document (source or root) */
    int version;

    void setRoot(ElementNode root) {
        this.root = root;
        update();
    }

    ElementNode getRoot() {
        return root;
    }

    void update() {
        version++;
    }

    @Override
    public String toString() {
        return sourceName;
    }
}
