/*
 * Looks up resource ids at run time by reflection on the nested R classes of the style package. It
 * turns a resource name into its int id or, for styleables, into its int array. Each getter builds
 * the class name from the shared prefix plus a resource type, loads that class, and reads the
 * public static field named by the key. Any failure, such as a missing class, a missing field or a
 * field of the wrong type, prints the stack trace and throws a RuntimeException naming the key.
 */
package com.soldabex.safe.sdk.internal;

public final class ResourceIds {
    /**
     * Trailing "$" addresses nested R classes by reflection, e.g.
     * "com.soldabex.safe.style.R$style".
     */
    private static String RESOURCE_PACKAGE = "com.soldabex.safe.style.R$";

    public static int getStyleId(String key) {
        try {
            // Class.forName runs on every call, and nothing is cached between calls.
            Class<?> styleClass = Class.forName(RESOURCE_PACKAGE + "style");
            // The field is static, so the object passed to getInt is ignored; e.g. key "X" returns
            // the value of R$style.X.
            return styleClass.getField(key).getInt(styleClass);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("can't find key = " + key);
        }
    }

    public static int getStringId(String key) {
        try {
            Class<?> stringClass = Class.forName(RESOURCE_PACKAGE + "string");
            return stringClass.getField(key).getInt(stringClass);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("can't find key = " + key);
        }
    }

    public static int getColorId(String key) {
        try {
            Class<?> colorClass = Class.forName(RESOURCE_PACKAGE + "color");
            return colorClass.getField(key).getInt(colorClass);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("can't find key = " + key);
        }
    }

    public static int getAttrId(String key) {
        try {
            Class<?> attrClass = Class.forName(RESOURCE_PACKAGE + "attr");
            return attrClass.getField(key).getInt(attrClass);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("can't find key = " + key);
        }
    }

    private static int getViewId(String key) {
        try {
            Class<?> viewIdClass = Class.forName(RESOURCE_PACKAGE + "id");
            return viewIdClass.getField(key).getInt(viewIdClass);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("can't find key = " + key);
        }
    }

    private static int getLayoutId(String key) {
        try {
            Class<?> layoutIdClass = Class.forName(RESOURCE_PACKAGE + "layout");
            return layoutIdClass.getField(key).getInt(layoutIdClass);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("can't find key = " + key);
        }
    }

    /**
     * Styleable entries that name an attribute set are int arrays, hence the use of get with a
     * cast instead of getInt.
     */
    private static int[] getStyleableArray(String key) {
        try {
            Class<?> styleableIdClass = Class.forName(RESOURCE_PACKAGE + "styleable");
            return (int[]) styleableIdClass.getField(key).get(styleableIdClass);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("can't find key = " + key);
        }
    }

    /**
     * Handles the plain int index fields of a styleable. Asked for an array field, the int read
     * fails and the call ends in the RuntimeException.
     */
    private static int getStyleableId(String key) {
        try {
            Class<?> styleableIdClass = Class.forName(RESOURCE_PACKAGE + "styleable");
            return styleableIdClass.getField(key).getInt(styleableIdClass);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("can't find key = " + key);
        }
    }

    private static int getDrawableId(String key) {
        try {
            Class<?> drawableIdClass = Class.forName(RESOURCE_PACKAGE + "drawable");
            return drawableIdClass.getField(key).getInt(drawableIdClass);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("can't find key = " + key);
        }
    }

    private static int getDimenId(String key) {
        try {
            Class<?> dimenIdClass = Class.forName(RESOURCE_PACKAGE + "dimen");
            return dimenIdClass.getField(key).getInt(dimenIdClass);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("can't find key = " + key);
        }
    }
}
