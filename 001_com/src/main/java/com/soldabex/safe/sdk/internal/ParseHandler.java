package com.soldabex.safe.sdk.internal;

/**
 * 解析处理器：XML 解析器在读到文档、元素和文本时回调它
 */
public interface ParseHandler {

    /**
     * 当前的定位器（文件名和行号）
     */
    Locator getLocator();

    void setLocator(Locator locator);

    void startDocument();

    void endDocument();

    /**
     * An element starts; the elements that follow, until its endNode, are inside it.
     */
    void addNode(ElementNode node);

    /**
     * The element last started ends.
     */
    void endNode();

    /**
     * Character data inside the open element; one run of text may come in several calls.
     */
    void appendText(char[] ch, int start, int length);
}
