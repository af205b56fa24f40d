/*
 * Builds a DocumentModel tree from parse events. The first added node becomes the root, and each
 * later node is attached under the current node and then becomes current. endNode climbs back to
 * the parent, and text joins the current node. The locator, once set, supplies the file name and
 * line number and names the document's source.
 */
package com.soldabex.safe.sdk.internal;

/**
 * 建造文档
 */
final class DocumentBuilder implements ParseListener, ParseHandler {

    final DocumentModel document;

    private final ErrorReporter logger;

    private Locator locator = null;

    private ElementNode currentNode = null;

    public DocumentBuilder() {
        this(null);
    }

    private DocumentBuilder(ErrorReporter errors) {
        document = new DocumentModel();
        // A null reporter is replaced by Locator.DEFAULT_REPORTER, so logger is never null.
        logger = (errors == null) ? Locator.DEFAULT_REPORTER : errors;
    }

    @Override
    public Locator getLocator() {
        return locator;
    }

    @Override
    public void setLocator(Locator loc) {
        locator = loc;
        // loc must not be null, because its toString becomes the document's source name.
        document.sourceName = locator.toString();
        document.update();
    }

    @Override
    public String getFileName() {
        return (locator != null) ? locator.getFileName() : null;
    }

    @Override
    public int getLineNumber() {
        return (locator != null) ? locator.getLineNumber() : -1;
    }


    @Override
    public void addNode(ElementNode node) {
        if (currentNode == null)
            document.setRoot(node);
        else
            currentNode.addChild((ParseItem) node);
        currentNode = node;
    }

    @Override
    public void appendText(char[] ch, int start, int length) {
        // Adjacent text chunks merge: appending "ab" and then "cd" leaves one TextNode holding
        // "abcd". addNode must have run first, because currentNode is dereferenced here.
        ParseItem lastChild = currentNode.lastChild;
        if (lastChild instanceof TextNode) {
            TextNode textNode = (TextNode) lastChild;
            textNode.text.append(ch, start, length);
            textNode.update();
            return;
        }

        currentNode.addTextNode(new TextNode(new String(ch, start, length)));
    }

    @Override
    public void endNode() {
        currentNode = currentNode.parent;
    }


    @Override
    public void startDocument() {}

    @Override
    public void endDocument() {}

    @Override
    public DocumentModel getDocument() {
        return document;
    }

    @Override
    public String toString() {
        return (locator != null) ? ("BuildDoc: " + locator.toString()) : null;
    }

}
