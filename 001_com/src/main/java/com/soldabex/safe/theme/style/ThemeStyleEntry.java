/*
 * Lists the selectable themes, each holding three resource names: style, display name and colour.
 * A name is resolved to an id through ResourceIds only when its getter is called, so every lookup
 * happens by string name at call time.
 */
package com.soldabex.safe.theme.style;

import com.soldabex.safe.sdk.internal.ResourceIds;
import com.soldabex.safe.sdk.internal.ThemeStyle;

/**
 * <p>{@link ThemeStyleEntry} 皮肤集合</p>
 *
 */
public enum ThemeStyleEntry implements ThemeStyle {


    /**
     * Constructor arguments are the style, string and colour resource names, in that order. Each
     * getter resolves its name with the matching ResourceIds kind.
     */
    DEFAULT("theme_1", "theme1_name", "theme1_color"),
    RED("theme_2", "theme2_name", "theme2_color"),
    BLUE("theme_3", "theme3_name", "theme3_color");

    private String styleName;
    private String nameDef;
    private String colorDef;

    ThemeStyleEntry(String style, String name, String color) {
        this.styleName = style;
        this.nameDef = name;
        this.colorDef = color;
    }

    @Override
    public final int getColorResId() {
        return ResourceIds.getColorId(colorDef);
    }

    @Override
    public final int getNameResId() {
        return ResourceIds.getStringId(nameDef);
    }

    @Override
    public final int getStyle() {
        return ResourceIds.getStyleId(styleName);
    }
}
