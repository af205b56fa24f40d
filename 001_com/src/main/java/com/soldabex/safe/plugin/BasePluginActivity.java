/*
 * Activity base that runs in one of two modes held in pluginMode. In mode 0 (internal), it behaves
 * as a normal DataBindActivity. In any other mode, window, resource, context and content calls are
 * forwarded to proxyActivity, which attachProxy sets. onCreate reads the mode from the saved-state
 * Bundle under extra.from, and lifecycle callbacks reach the superclass only in internal mode.
 * Private helpers fill a missing ModuleIntent action with the plugin package name in external
 * mode, then pass the intent to PluginManager with hostActivity.
 */
package com.soldabex.safe.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.soldabex.safe.base.databind.DataBindActivity;
import com.soldabex.safe.sdk.internal.DataBinder;
import com.soldabex.safe.sdk.internal.Model;
import com.soldabex.safe.sdk.internal.ModuleIntent;
import com.soldabex.safe.sdk.internal.PluginManager;
import com.soldabex.safe.sdk.internal.ServiceContext;
import com.soldabex.safe.sdk.internal.PluginActivityHost;
import com.soldabex.safe.sdk.internal.ThemeManager;
import com.soldabex.safe.sdk.internal.ThemeObserver;

/**
 * 提供插件化的Activity基本行为。
 * 根据模式的不同，转换为代理（ActivityProxy）或自行实现两种Activity逻辑。 其实现对于Activity本身是完全透明的
 * <p>
 * 在运行期，如果当前为内置插件， 行为上等同于{@link android.support.v7.app.AppCompatActivity}. 如果当前为独立插件，行为上等同于代理Activity.
 *
 */
public class BasePluginActivity<T extends Model, D extends DataBinder> extends
    DataBindActivity<T, D> implements PluginActivityHost {
  private static final String TAG = "BasePluginFragmentAct";

  protected ServiceContext pluginInfo;    // 已加载的插件信息
  protected int pluginMode = 0;           // 当前插件的模式（0：内置；1：独立）
  protected PluginManager pluginManager;   // 已关联的插件管理器
  /**
   * Context for PluginManager and the view delegate: this activity in internal mode, the proxy
   * after attachProxy.
   */
  protected FragmentActivity hostActivity;

  /**
   * Target of every forwarded call outside internal mode; attachProxy must run before any of those
   * calls, or they dereference null.
   */
  protected FragmentActivity
      proxyActivity;         // 已关联的代理Activity（为该对象的生命周期作出响应）

  // 主题重置时重新读取应用的主题
  private ThemeObserver themeObserver = new ThemeObserver() {
    @Override public final void onSkinChanged() {
    }

    @Override public final void onReset() {
      BasePluginActivity.this.getBaseContext().getApplicationContext().getTheme();
    }
  };

  @Override protected Class<T> getViewDelegateClass() {
    return null;
  }

  @Override
  public D getDataBinder() {
    return null;
  }

  protected static void initPlugin() {
  }

  protected static void releasePlugin() {
  }

  /**
   * Final, so subclasses cannot change the wiring. The same activity becomes both proxyActivity
   * and hostActivity, and the cast throws ClassCastException unless it is a FragmentActivity.
   */
  @Override public final void attachProxy(Activity proxyActivity, ServiceContext pluginInfo) {
    new StringBuilder("attach: proxyActivity= ").append(proxyActivity);
    this.proxyActivity = (FragmentActivity) proxyActivity;
    hostActivity = (FragmentActivity) proxyActivity;
    this.pluginInfo = pluginInfo;
  }

  public void onCreate(Bundle savedInstanceState) {
    // Without saved state, pluginMode keeps its current value, which is 0 by default.
    if (savedInstanceState != null) {
      // 默认为内置插件
      this.pluginMode = savedInstanceState.getInt("extra.from", 0);
    }

    // Internal mode points proxy and host at this activity and runs the normal superclass
    // creation.
    if (isFromInternal()) {
      proxyActivity = this;
      hostActivity = this;
      super.onCreate(savedInstanceState);
    } else if (mViewDelegate != null) {
      mViewDelegate.setContext(hostActivity);
      mViewDelegate.create(getLayoutInflater());
      setContentView(mViewDelegate.getRootView());
      bindEventListener();
    } else return;

    // pluginManager is needed by the private service and activity helpers, so they depend on
    // onCreate getting this far.
    pluginManager = PluginManager.getInstance(hostActivity);

    ThemeManager.addObserver(themeObserver);
    new StringBuilder("onCreate: from= ").append(isFromInternal() ?
        "PluginConstants.FROM_INTERNAL" :
        "FROM_EXTERNAL");
  }

  public boolean onCreateOptionsMenu(Menu menu) {
    // Outside internal mode, this reports the menu as handled without building the superclass
    // menu.
    if (pluginMode != 0) {
      return true;
    }
    return super.onCreateOptionsMenu(menu);
  }

  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // Outside internal mode, this returns false without calling the superclass;
    // onOptionsItemSelected and onTouchEvent below follow the same rule.
    return isFromInternal() && super.onKeyUp(keyCode, event);
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    return isFromInternal() && super.onOptionsItemSelected(item);
  }

  /**
   * Back presses do nothing outside internal mode; handleBackPressed below differs only by always
   * returning true to its caller.
   */
  public final void onBackPressed() {
    if (isFromInternal()) {
      super.onBackPressed();
    }
  }

  @Override
  public final boolean handleBackPressed() {
    if (isFromInternal()) {
      super.onBackPressed();
    }
    return true;
  }

  public boolean onTouchEvent(MotionEvent event) {
    return isFromInternal() && super.onTouchEvent(event);
  }

  public void onDestroy() {
    // Superclass teardown runs only in internal mode, but the delegate is destroyed and the theme
    // observer removed in both modes.
    if (isFromInternal()) {
      super.onDestroy();
    }
    if (mViewDelegate != null) {
      mViewDelegate.destroy();
    }
    mViewDelegate = null;
    ThemeManager.removeObserver(themeObserver);
  }

  public void onPause() {
    // This and the lifecycle callbacks after it, down to onRestart, reach the superclass only in
    // internal mode and otherwise do nothing.
    if (isFromInternal()) {
      super.onPause();
    }
  }

  public void onResume() {
    if (isFromInternal()) {
      super.onResume();
    }
  }

  public void onStart() {
    if (isFromInternal()) {
      super.onStart();
    }
  }

  public void onStop() {
    if (isFromInternal()) {
      super.onStop();
    }
  }

  public void onNewIntent(Intent intent) {
    if (isFromInternal()) {
      super.onNewIntent(intent);
    }
  }

  public void onRestoreInstanceState(Bundle savedInstanceState) {
    if (isFromInternal()) {
      super.onRestoreInstanceState(savedInstanceState);
    }
  }

  public void onSaveInstanceState(Bundle outState) {
    if (isFromInternal()) {
      super.onSaveInstanceState(outState);
    }
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (isFromInternal()) {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  public void onRestart() {
    if (isFromInternal()) {
      super.onRestart();
    }
  }

  public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
    if (isFromInternal()) {
      super.onWindowAttributesChanged(params);
    }
  }

  public void onWindowFocusChanged(boolean hasFocus) {
    if (isFromInternal()) {
      super.onWindowFocusChanged(hasFocus);
    }
  }

  public View findViewById(int id) {
    // Getters from here on answer from the superclass in internal mode and from proxyActivity
    // otherwise, so views, windows and resources belong to the proxy.
    return isFromInternal() ? super.findViewById(id) : proxyActivity.findViewById(id);
  }

  public MenuInflater getMenuInflater() {
    return isFromInternal() ? super.getMenuInflater() : proxyActivity.getMenuInflater();
  }

  public Intent getIntent() {
    return isFromInternal() ? super.getIntent() : proxyActivity.getIntent();
  }

  public SharedPreferences getSharedPreferences(String name, int mode) {
    return isFromInternal() ?
        super.getSharedPreferences(name, mode) :
        proxyActivity.getSharedPreferences(name, mode);
  }

  public Object getSystemService(String name) {
    return isFromInternal() ?
        super.getSystemService(name) : proxyActivity.getSystemService(name);
  }

  public Window getWindow() {
    return isFromInternal() ? super.getWindow() : proxyActivity.getWindow();
  }

  public WindowManager getWindowManager() {
    return isFromInternal() ? super.getWindowManager() : proxyActivity.getWindowManager();
  }

  public Resources.Theme getTheme() {
    return isFromInternal() ? super.getTheme() : proxyActivity.getTheme();
  }

  public void setTheme(int resid) {
    if (isFromInternal()) {
      super.setTheme(resid);
    } else {
      proxyActivity.setTheme(resid);
    }
  }

  public ClassLoader getClassLoader() {
    return isFromInternal() ? super.getClassLoader() : proxyActivity.getClassLoader();
  }

  public String getPackageName() {
    // Unlike the other getters, the external package name comes from pluginInfo, so attachProxy
    // must have supplied a non-null pluginInfo.
    return isFromInternal() ? super.getPackageName() : pluginInfo.packageName;
  }

  public ApplicationInfo getApplicationInfo() {
    return isFromInternal() ? super.getApplicationInfo() : proxyActivity.getApplicationInfo();
  }

  public void finish() {
    // finish, setContentView and addContentView likewise act on the proxy outside internal mode.
    if (isFromInternal()) {
      super.finish();
    } else {
      proxyActivity.finish();
    }
  }

  public LayoutInflater getLayoutInflater() {
    return isFromInternal() ? super.getLayoutInflater() : proxyActivity.getLayoutInflater();
  }

  public void setContentView(int layoutResID) {
    if (isFromInternal()) {
      super.setContentView(layoutResID);
    } else {
      proxyActivity.setContentView(layoutResID);
    }
  }

  public void setContentView(View view) {
    if (isFromInternal()) {
      super.setContentView(view);
    } else {
      proxyActivity.setContentView(view);
    }
  }

  public void setContentView(View view, ViewGroup.LayoutParams params) {
    if (isFromInternal()) {
      super.setContentView(view, params);
    } else {
      proxyActivity.setContentView(view, params);
    }
  }

  public void addContentView(View view, ViewGroup.LayoutParams params) {
    if (isFromInternal()) {
      super.addContentView(view, params);
    } else {
      proxyActivity.addContentView(view, params);
    }
  }

  public Context getApplicationContext() {
    return isFromInternal() ?
        super.getApplicationContext() :
        proxyActivity.getApplicationContext();
  }

  public FragmentManager getSupportFragmentManager() {
    return isFromInternal() ? super.getSupportFragmentManager() : proxyActivity
      .getSupportFragmentManager();
  }

  public LoaderManager getSupportLoaderManager() {
    return isFromInternal() ? super.getSupportLoaderManager() : proxyActivity
      .getSupportLoaderManager();
  }

  @Override public Resources getResources() {
    return isFromInternal() ? super.getResources() : proxyActivity.getResources();
  }

  public Context getBaseContext() {
    return isFromInternal() ? super.getBaseContext() : proxyActivity.getBaseContext();
  }

  /**
   * Only 0 counts as internal, while isFromExternal needs exactly 1. A mode of 2 would forward
   * calls to the proxy but skip the action fill-in in the helpers below.
   */
  private boolean isFromInternal() {
    return pluginMode == 0;
  }

  private boolean isFromExternal() {
    return pluginMode == 1;
  }

  private int startPluginService(ModuleIntent intent) {
    // The caller's ModuleIntent is changed in place. For example, in external mode an intent with
    // no action gets action set to pluginInfo.packageName; an action already set is kept.
    if (isFromExternal() && intent.action == null) {
      intent.action = pluginInfo.packageName;
    }
    return pluginManager.startPluginService(hostActivity, intent);
  }

  private int stopPluginService(ModuleIntent intent) {
    if (isFromExternal() && intent.action == null) {
      intent.action = pluginInfo.packageName;
    }
    return pluginManager.stopPluginService(hostActivity, intent);
  }

  private int bindPluginService(ModuleIntent intent, ServiceConnection conn, int flags) {
    if (isFromExternal() && intent.action == null) {
      intent.action = pluginInfo.packageName;
    }
    return pluginManager.bindPluginService(hostActivity, intent, conn, flags);
  }

  private int unbindPluginService(ModuleIntent intent, ServiceConnection conn) {
    if (isFromExternal() && intent.action == null) {
      intent.action = pluginInfo.packageName;
    }
    return pluginManager.unbindPluginService(hostActivity, intent, conn);
  }

  private int startPluginActivity(ModuleIntent intent) {
    if (isFromExternal() && intent.action == null) {
      intent.action = pluginInfo.packageName;
    }
    // -1 is the request code for a plain launch; startPluginActivityForResult passes the caller's
    // code instead.
    return pluginManager.launchActivity(hostActivity, intent, -1);
  }

  private int startPluginActivityForResult(ModuleIntent intent, int requestCode) {
    if (isFromExternal() && intent.action == null) {
      intent.action = pluginInfo.packageName;
    }
    return pluginManager.launchActivity(hostActivity, intent, requestCode);
  }
}
