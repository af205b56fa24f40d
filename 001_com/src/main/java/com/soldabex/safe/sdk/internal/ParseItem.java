package com.soldabex.safe.sdk.internal;

/**
 * A node of a parsed XML document: an element or a run of text, linked to its parent and its
 * siblings.
 */
public abstract class ParseItem {

    /** the element that holds this node; null for the root or a node not added yet */
    ElementNode parent;

    ParseItem previous;

    ParseItem next;

    /**
     * Told when the node's content changed; the change is passed up to the holding element.
     */
    void update() {
        if (parent != null) {
            parent.update();
        }
    }

    /**
     * The text this node holds, children's text included.
     */
    abstract String getText();
}
