/*
 * Serves resources, assets, theme, class loader and layout inflater either from the host app or
 * from an external skin package file. create makes the choice: with no skin file or package, or
 * with the host's own package, it reuses the host context's objects. Otherwise it loads the file
 * through a DexClassLoader cached per package and a reflectively built AssetManager, and falls
 * back to the host path on failure. Because the context accessors are overridden, views inflated
 * through this wrapper read from the chosen source. Name lookups go through getIdentifier or
 * through reflection on the R classes under rPackage, and misses become SkinException.
 */
package com.soldabex.safe.sdk.internal;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldabex.safe.theme.exception.SkinException;
import com.soldabex.safe.theme.skin.SkinProxy;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 插件式换肤的主要实现
 */

public final class SkinContextWrapper extends ContextWrapper implements SkinProxy {

    // 资源文件
    private ClassLoader classLoader; // 加载器
    /**
     * Passed as the package to getIdentifier, so names resolve in the host package in the local
     * case and in the skin package otherwise.
     */
    private String packageName; // 皮肤包的包名
    /**
     * Package used to load the "R$styleable" and "R$style" classes by reflection; in the local
     * case it is the one given to ThemeManager.setup, in the skin case it equals the skin package
     * name.
     */
    private String rPackage; // R资源包
    /**
     * Returned by getResources, so every lookup and inflation through this context reads from
     * these resources.
     */
    private Resources resources; // 资源
    private AssetManager assets; // 静态资源
    /**
     * In the skin case this is a new Theme built on the skin resources; in the local case it is
     * the base context's theme.
     */
    private Resources.Theme theme; //主题

    // inflater
    private LayoutInflater inflater; // 解析器

    // 缓存插件
    private static Map<String, ClassLoader> pluginCache = new HashMap<>();

    /**
     * Fields stay null until create fills them; create is the only caller.
     */
    private SkinContextWrapper(Context base) {
        super(base);
    }

    // 生成皮肤体系
    public static SkinProxy create(Context base, String skinFile, String skinPackage) {

        // 创建本类实体
        SkinContextWrapper skin = new SkinContextWrapper(base);

        // 如果没有皮肤订制，那么执行本地加载的逻辑
        if (skinFile == null || skinPackage == null || base.getPackageName().equals(skinPackage)) {
            // In the local path everything comes from the host context. The style named in
            // ThemeManager is applied with force to the theme returned by the base context, and no
            // new Theme is created.
            skin.resources = base.getResources();
            skin.packageName = base.getPackageName();
            skin.assets = base.getAssets();
            skin.classLoader = base.getClassLoader();
            skin.inflater = (LayoutInflater) base.getSystemService(LAYOUT_INFLATER_SERVICE);
            skin.rPackage = ThemeManager.getInstance().rPackage;
            skin.theme = base.getTheme();
            // getResourceId throws SkinException when the host has no style with that name, so
            // create fails instead of returning a wrapper.
            int id = skin.getResourceId(R2.style, ThemeManager.getInstance().styleName);
            skin.theme.applyStyle(id, true);
            return skin;
        }

        try {
            // 加载模块中的资源文件
            File skinDir = base.getDir("dex", Context.MODE_PRIVATE);
            // Loaders are cached by package name alone for the life of the process. A later call
            // with the same package but a different file therefore reuses the first loader.
            skin.classLoader = pluginCache.get(skinPackage);
            if (skin.classLoader == null) {

                //这里的classLoader是你的应用程序的，其中存储了所有被你的应用程序使用的类
                ClassLoader appLoader = base.getClassLoader();

                //初始化DexClassLoader
                skin.classLoader = new DexClassLoader(skinFile , skinDir.getPath(),null, appLoader);

                pluginCache.put(skinPackage, skin.classLoader);
            }

            // AssetManager exposes no public constructor or addAssetPath, so both are reached by
            // reflection to register the skin file as an asset path.
            AssetManager asset = AssetManager.class.newInstance();
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(asset, skinFile);
            skin.assets = asset;
        } catch (Exception e) {
            // Any failure above reruns create with a null file and package. That takes the local
            // path, so a broken skin yields the host's resources instead of an error.
            e.printStackTrace();
            skinFile = null;
            skinPackage = null;
            return create(base, skinFile, skinPackage);
        }

        // Display metrics and configuration come from the host, so density, locale and orientation
        // qualifiers in the skin resolve as they do for the app.
        Resources superRes = base.getResources();

        //初始化Resource
        skin.resources = new Resources(skin.assets, superRes.getDisplayMetrics(), superRes.getConfiguration());
        skin.packageName = skinPackage;
        // For a skin, the R classes are looked up in the skin's own package.
        skin.rPackage = skin.packageName;

        // 为插件寻找LayoutInflater
        LayoutInflater li = (LayoutInflater) base.getSystemService(LAYOUT_INFLATER_SERVICE);
        // Cloning binds the inflater to this wrapper, so inflated views get it as their context
        // and resolve resources from the skin.
        if (li != null) {
            skin.inflater = li.cloneInContext(skin);
        } else {
            skin.inflater = new SkinLayoutInflater(skin);
        }

        // 获取皮肤包的主题，并且设置主题类型，这个东西就是类似application的主题针对于整个app，而这个是主题针对于这个插件皮肤来的
        Resources.Theme pluginTheme = skin.resources.newTheme();
        // The new theme starts as a copy of the host theme's attributes. The configured style from
        // the skin then overrides them because force is true.
        pluginTheme.setTo(base.getTheme());
        int id = skin.getResourceId(R2.style, ThemeManager.getInstance().styleName);
        pluginTheme.applyStyle(id, true);
        skin.theme = pluginTheme;
        return skin;
    }

    // 获取styleable中的整型值
    @Override
    public int getStyleId(String name) {
        try {
            // Reads a static int constant of R$styleable through this wrapper's loader, which is
            // the skin loader in the skin case. Any failure becomes a SkinException naming
            // styleable and the field.
            Class<?> ret = getClassLoader().loadClass(rPackage + ".R$styleable");
            Field field = ret.getField(name);
            return field.getInt(ret);
        } catch (Exception e) {
            e.printStackTrace();
            throw newSkinException(R2.styleable.toString(), name);
        }
    }

    // 获取整型数组
    @Override
    public int[] getIntArray2(String name) {
        try {
            int id = getResourceId(R2.array, name);
            return getResources().getIntArray(id);
        } catch (Exception e) {
            e.printStackTrace();
            throw newSkinException(R2.array.toString(), name);
        }
    }

    // 获取属性
    @Override
    public TypedArray obtainAttributes2(AttributeSet set, String name) {

        try {
            Class<?> ret = getClassLoader().loadClass(rPackage + ".R$styleable");
            Field field = ret.getField(name);
            // The styleable field holds the int[] of attribute ids. obtainAttributes resolves them
            // from the set against the resources only, with no theme or default style.
            int[] value = (int[]) field.get(ret);
            return getResources().obtainAttributes(set, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the try block throws, because success returns inside it.
        throw newSkinException(R2.styleable.toString(), name);
    }

    // 获取typed
    @Override
    public TypedArray obtainTypedArray(int id, String name) {

        try {
            Class<?> ret = getClassLoader().loadClass(rPackage + ".R$styleable");
            Field field = ret.getField(name);
            int[] value = (int[]) field.get(ret);
            // id names a style resource, whose values for the styleable's attributes are read
            // through the current theme. The returned TypedArray is the caller's to recycle.
            return getTheme().obtainStyledAttributes(id, value);

        } catch (Exception e) {
            e.printStackTrace();
        }

        throw newSkinException(R2.styleable.toString(), name);
    }

    // 获取自定义属性
    @Override
    public TypedArray obtainStyledAttributes2(AttributeSet set, String name, int defStyleAttr, int defStyleRes) {

        try {
            Class<?> ret = getClassLoader().loadClass(rPackage + ".R$styleable");
            Field field = ret.getField(name);
            int[] value = (int[]) field.get(ret);
            // Uses standard resolution order: values in the set win, then the style named by
            // defStyleAttr in the theme, then defStyleRes, then the theme itself.
            return getTheme().obtainStyledAttributes(set, value, defStyleAttr, defStyleRes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        throw newSkinException(R2.styleable.toString(), name);
    }

    @Override
    public View findView(String name) {
        try {
            int id = getResourceId(R2.layout, name);
            // Inflated with no parent, so the layout root's own layout params are not applied and
            // the view is returned detached.
            return getLayoutInflater().inflate(id, null, false);
        } catch (Exception e) {
            e.printStackTrace();
            throw newSkinException(R2.layout.toString(), name);
        }
    }

    // 填充view
    @Override
    public View inflateView(int id, ViewGroup root) {
        try {
            // root only supplies layout params; attachToRoot false keeps the returned view
            // unattached.
            return getLayoutInflater().inflate(id, root, false);
        } catch (Exception e) {
            e.printStackTrace();
            throw newSkinException(R2.layout.toString() + " id", String.valueOf(id));
        }
    }

    @Override
    public int getLayoutId(String name) {
        // 获取layout资源
        try {
            Class<?> ret;
            // First tries the R$layout class by reflection; on any failure it falls back to a name
            // lookup via getIdentifier.
            ret = getClassLoader().loadClass(getRPackage() + ".R$layout");
            Field field = ret.getField(name);
            return field.getInt(ret);
        } catch (Exception ignored) {
            try {
                // The fallback uses getIdentifier on packageName, which in the local case can
                // differ from the rPackage used above.
                return getResourceId(R2.layout, name);
            } catch (Exception ex) {
                ex.printStackTrace();
                throw newSkinException(R2.layout.toString(), name);
            }
        }
    }

    /**
     * Every failure report carries rPackage together with the resource kind and the name that was
     * asked for.
     */
    private RuntimeException newSkinException(String attrName, String name) {
        return new SkinException(getRPackage(), attrName, name);
    }

    private String getRPackage() {
        return rPackage;
    }

    @Override
    public int getResourceId(R2 type, String name) {
        try {
            // 获取ID
            int id = getResources().getIdentifier(name, type.toString(), packageName);
            if (id != 0) {
                return id;
            }
        } catch (Exception ex) {
            // 查找失败时统一抛出下面的皮肤异常
        }

        throw newSkinException(type.toString(), name);
    }

    @Override
    public int getResId(String name) {
        try {
            return getResourceId(R2.id, name);
        } catch (Exception e) {
            throw newSkinException(R2.id.toString(), name);
        }
    }


    @Override
    public LayoutInflater getLayoutInflater() {
        return inflater;
    }

    @Override
    public View inflateView(int id) {
        try {
            // Delegates with a null root, so the view comes back without layout params from a
            // parent.
            return inflateView(id, null);
        } catch (Exception e) {
            e.printStackTrace();
            throw newSkinException(R2.layout.toString() + " id", String.valueOf(id));
        }
    }

    @Override
    public String formatString(String name, Object... args) {
        try {
            int id = getResourceId(R2.string, name);
            return getResources().getString(id, args);
        } catch (Exception e) {
            e.printStackTrace();
            throw newSkinException(R2.string.toString(), name);
        }
    }

    @Override
    public String[] getStringArray2(String name) {
        try {
            int id = getResourceId(R2.array, name);
            return getResources().getStringArray(id);
        } catch (Exception e) {
            e.printStackTrace();
            throw newSkinException(R2.array.toString(), name);
        }
    }

    @Override
    public CharSequence[] getTextArray2(String name) {
        try {
            int id = getResourceId(R2.array, name);
            return getResources().getTextArray(id);
        } catch (Exception e) {
            e.printStackTrace();
            throw newSkinException(R2.array.toString(), name);
        }
    }


    @Override
    public int getLayoutResId(String name) {
        try {
            return getResourceId(R2.layout, name);
        } catch (Exception e) {
            e.printStackTrace();
            throw newSkinException(R2.layout.toString(), name);
        }
    }

    @Override
    public int getColorValue(String name) {
        try {
            // Passing the theme lets theme-dependent colors resolve on API levels that support it.
            return ResourcesCompat.getColor(getResources(), getResourceId(R2.color, name), getTheme());
        } catch (Exception e) {
            e.printStackTrace();
            throw newSkinException(R2.color.toString(), name);
        }
    }

    /**
     * These overrides return the objects chosen in create. Anything that reads resources, assets,
     * package name or theme through this context therefore sees that source.
     */
    @Override
    public AssetManager getAssets() {
        return assets;
    }

    @Override
    public ClassLoader getClassLoader() {
        // Falls back to the base context's loader while classLoader is unset, so the reflective
        // lookups always have a loader.
        return classLoader != null ? classLoader : getBaseContext().getClassLoader();
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public Resources getResources() {
        return resources;
    }

    @Override
    public Resources.Theme getTheme() {
        return theme;
    }

    @Override
    public String getStringByName(String name) {
        try {
            int resId = getResourceId(SkinProxy.R2.string, name);
            return getResources().getString(resId);
        } catch (Exception e) {
            e.printStackTrace();
            throw newSkinException(R2.string.toString(), name);
        }
    }

    @Override
    public Drawable getDrawable(String name) {
        try {
            // Drawables also resolve through the theme, so theme attribute references inside them
            // take the current theme's values.
            return ResourcesCompat.getDrawable(getResources(), getResourceId(R2.drawable, name), getTheme());
        } catch (Exception e) {
            e.printStackTrace();
            throw newSkinException(R2.drawable.toString(), name);
        }
    }

    @Override
    public Drawable getMipmap(String name) {
        try {
            return ResourcesCompat.getDrawable(getResources(), getResourceId(R2.mipmap, name), getTheme());
        } catch (Exception e) {
            e.printStackTrace();
            throw newSkinException(R2.mipmap.toString(), name);
        }
    }


    // 获取尺寸
    @Override
    public float getDimension2(String name) {
        try {
            int id = getResourceId(R2.dimen, name);
            return getResources().getDimension(id);
        } catch (Exception e) {
            e.printStackTrace();
            throw newSkinException(R2.dimen.toString(), name);
        }
    }

    // 获取颜色值
    @Override
    public int getColor(String name) {
        try {
            int id = getResourceId(R2.color, name);
            return ResourcesCompat.getColor(getResources(), id, getTheme());
        } catch (Exception e) {
            e.printStackTrace();
            throw newSkinException(R2.color.toString(), name);
        }
    }

    @Override
    public int getAnimId(String name) {
        try {
            return getResourceId(R2.anim, name);
        } catch (Exception e) {
            e.printStackTrace();
            throw newSkinException(R2.anim.toString(), name);
        }
    }
}
