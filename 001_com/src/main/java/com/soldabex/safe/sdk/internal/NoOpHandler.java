/*
 * Parse handler that ignores every event and keeps only the last locator passed to setLocator.
 * getLocator returns null until one is set.
 */
package com.soldabex.safe.sdk.internal;

/**
 * 空实现的解析处理器，只保存定位器
 */

public final class NoOpHandler implements ParseHandler {
    private Locator locator = null;

    @Override
    public Locator getLocator() {
        return locator;
    }

    /**
     * 保存定位器
     * @param locator 当前的定位器
     */
    @Override
    public void setLocator(Locator locator) {
        this.locator = locator;
    }

    @Override
    public void appendText(char[] ch, int start, int length) {}

    @Override
    public void addNode(ElementNode node) {}

    @Override
    public void endNode() {}

    @Override
    public void startDocument() {}

    @Override
    public void endDocument() {}

}
