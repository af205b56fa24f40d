/*
 * Intent subclass carrying two extra Java fields, an action string and a target class name, kept
 * apart from Intent's own action and component. Its Parcelable and Serializable putExtra overrides
 * record the class loader of the stored value, in the static ClassLoaderHolder.classLoader and as
 * this intent's extras loader, before delegating to Intent.
 */
package com.soldabex.safe.sdk.internal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Lint's ParcelCreator check is silenced because no CREATOR is declared here.
 */
@SuppressLint({"ParcelCreator"})
public final class ModuleIntent extends Intent {
    public String action;
    public String targetClassName;

    public ModuleIntent() {
    }

    private ModuleIntent(String str) {
        this.action = str;
    }

    private ModuleIntent(String str, Class<?> cls) {
        this.action = str;
        this.targetClassName = cls.getName();
    }

    public ModuleIntent(String str, String str2) {
        this.action = str;
        this.targetClassName = str2;
    }

    private void setTargetClass(Class<?> cls) {
        this.targetClassName = cls.getName();
    }

    private void attachClassLoader(Object obj) {
        // Shared static: the most recent putExtra on any ModuleIntent sets it, and a null value
        // throws NullPointerException here before anything is stored.
        ClassLoaderHolder.classLoader = obj.getClass().getClassLoader();
        setExtrasClassLoader(ClassLoaderHolder.classLoader);
    }

    private void setTargetClassName(String str) {
        this.targetClassName = str;
    }

    public final String getActionValue() {
        return this.action;
    }

    public final void setActionValue(String str) {
        this.action = str;
    }

    public final String getTargetClassName() {
        return this.targetClassName;
    }

    @Override
    public final Intent putExtra(String str, Parcelable parcelable) {
        attachClassLoader(parcelable);
        return super.putExtra(str, parcelable);
    }

    @Override
    public final Intent putExtra(String str, Serializable serializable) {
        attachClassLoader(serializable);
        return super.putExtra(str, serializable);
    }
}
