/*
 * Runs a home screen with five tabs (home, flow, content, recommend, mine) whose fragments share
 * one container, plus a search box with a hot-word hint. onCreate finds the views, picks the start
 * tab from an optional "id" extra, and starts an asynchronous hot-word fetch that fills the search
 * box. Each tab switch calls setIconBackGround and then setTabSelecton with the same index; the
 * second hides every fragment created so far and adds or shows the chosen one in a single
 * transaction. setTabSelecton also keeps homeTabShown current, and onKeyDown reads it together
 * with keyBackClickCount to decide whether back returns to the home tab or starts the two-press
 * exit. The flow and mine tabs open only for a logged-in user with a stored number.
 */
package cn.com.wo.home;

import cn.com.wo.config.AppConfig;
import cn.com.wo.R;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.wo.commend.CommendFragment;
import cn.com.wo.constants.Constants;
import cn.com.wo.content.ContentFragment;
import cn.com.wo.data.DataPreferences;
import cn.com.wo.flow.FlowFragment;
import cn.com.wo.http.domain.SerchHot;
import cn.com.wo.http.net.ConnectManager;
import cn.com.wo.http.net.IConnectResultListener;
import cn.com.wo.fragment.MineFragment;
import cn.com.wo.activity.UserLoginActivity;
import cn.com.wo.util.AppUtil;
import cn.com.wo.util.LogUtil;

import com.baidu.location.LocationClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity
  implements View.OnClickListener
{
  private static final String TAG = "wyfgogogo";
  private LinearLayout ll_tuijian;
  private LinearLayout ll_wode;
  private ImageButton tuijian;
  private ImageButton wode;
  private ImageButton wo;
  private ImageButton liuliang;
  private ImageButton neirong;
  private TextView liuliangTextView;
  private TextView neirongTextView;
  private TextView tuijianTextView;
  private TextView wodeTextView;
  private FragmentManager fragmentManager;
  private HomeFragment homeFragment;
  private ContentFragment contentFragment;
  private MineFragment userMainPager;
  private FlowFragment flowFragment;
  private LinearLayout ll_neirong;
  private LinearLayout ll_liuliang;
  private CommendFragment commendFragment;
  private ImageButton search;
  EditText ser_et;
  /**
   * Back-press state: 0 means no pending press, 1 means one press on the home tab within the last
   * 3000 ms, and 2 means the second press has already sent the user to the launcher.
   */
  int keyBackClickCount = 0;
  /**
   * True only while the home tab is the selected one. setTabSelecton keeps it current and
   * onKeyDown reads it.
   */
  private boolean homeTabShown = false;
  /**
   * Holds the hot word last picked by getSerchHot. Its word is copied into hot and into the search
   * box.
   */
  SerchHot searchHot;
  String hot;
  public LocationClient locationClient = null;

  /**
   * Sends the hot-word request through ConnectManager and handles the reply in the listener. Only
   * resCode "1" changes anything; any other code leaves the search box as it was.
   */
  private void getSerchHot() {
    ConnectManager.getInstance().getSearchHot(new IConnectResultListener()
    {
      public void onResultData(HashMap<String, Object> resultMap) {
        String resCode = (String)resultMap.get("resCode");
        Log.i("wyfgogogo", "SearchHot==" + (String)resultMap.get("resStr"));
        Log.i("wyfgogogo", "resCode==" + resCode);
        if ("1".equals(resCode)) {
          // Show one randomly picked hot word as the search hint text
          ArrayList hotList = (ArrayList)resultMap.get("items_l");
          Random random = new Random();
          // The index is uniform over 0 to size-1, so with 5 hot words nextInt returns 0 to 4. The
          // list needs at least one item, because nextInt rejects a bound of 0.
          int nextInt = random.nextInt(hotList.size());
          MainActivity.this.searchHot = ((SerchHot)hotList.get(nextInt));
          MainActivity.this.hot = MainActivity.this.searchHot.word;
          MainActivity.this.ser_et.setText(MainActivity.this.hot);
          Log.i("wyfgogogo", "hotList==" + MainActivity.this.hot);
          Log.i("wyfgogogo", "hotList.size()==" + hotList.size());
          Log.i("wyfgogogo", "nextInt==" + nextInt);
        }
      } } );
  }

  /**
   * Order matters here: init must find the views before setIconBackGround touches them, and
   * fragmentManager must be assigned before setTabSelecton begins a transaction with it.
   */
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // FEATURE_NO_TITLE must be requested before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.layout_main);

    init();
    this.fragmentManager = getSupportFragmentManager();

    Intent intent = getIntent();
    // The start tab defaults to 0, the home tab, when the intent has no "id" extra. For example,
    // id 2 highlights the content icon and shows ContentFragment. A value outside 0 to 4 matches
    // no case in either switch, so no icon changes and no fragment is added.
    int id = 0;
    Bundle extras = intent.getExtras();

    if ((extras != null) && 
      (extras.containsKey("id"))) {
      id = extras.getInt("id");
    }

    setIconBackGround(id);
    setTabSelecton(id);

    // The fetch starts after the first tab is set up. Its reply later overwrites whatever text the
    // search box holds.
    getSerchHot();
    Log.i("text", "onCreate");
  }

  /**
   * The three find steps must run before initListener, which attaches listeners to the fields they
   * fill.
   */
  private void init()
  {
    initIcon();
    initTextView();
    initLayout();

    initListener();

    // Clearing focus at start, together with the listener below, keeps the cursor hidden until the
    // user focuses the search box.
    this.ser_et.clearFocus();

    this.ser_et.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      public void onFocusChange(View v, boolean hasFocus)
      {
        if (hasFocus)
        {
          MainActivity.this.ser_et.setCursorVisible(true);
        }
        else
        {
          MainActivity.this.ser_et.setCursorVisible(false);
        }
      }
    });
  }

  /**
   * Every view registered here sends its click to onClick, which tells them apart by view id.
   */
  private void initListener() {
    this.ll_liuliang.setOnClickListener(this);
    this.ll_neirong.setOnClickListener(this);
    this.ll_tuijian.setOnClickListener(this);
    this.ll_wode.setOnClickListener(this);
    this.wo.setOnClickListener(this);
    this.search.setOnClickListener(this);
  }

  private void initLayout() {
    this.ll_liuliang = ((LinearLayout)findViewById(R.id.ll_liuliang));
    this.ll_neirong = ((LinearLayout)findViewById(R.id.ll_neirong));
    this.ll_tuijian = ((LinearLayout)findViewById(R.id.ll_tuijian));
    this.ll_wode = ((LinearLayout)findViewById(R.id.ll_wode));
  }

  private void initTextView() {
    this.liuliangTextView = ((TextView)findViewById(R.id.tv_liuliangicon));
    this.neirongTextView = ((TextView)findViewById(R.id.tv_neirongicon));
    this.tuijianTextView = ((TextView)findViewById(R.id.tv_tjicon));
    this.wodeTextView = ((TextView)findViewById(R.id.tv_wodeicon));
    this.ser_et = ((EditText)findViewById(R.id.ser_et));
  }

  private void initIcon() {
    this.wo = ((ImageButton)findViewById(R.id.ib_wo));
    this.liuliang = ((ImageButton)findViewById(R.id.ib_liuliang));
    this.neirong = ((ImageButton)findViewById(R.id.ib_neirong));
    this.tuijian = ((ImageButton)findViewById(R.id.ib_tuijian));
    this.wode = ((ImageButton)findViewById(R.id.ib_wode));
    this.search = ((ImageButton)findViewById(R.id.ib_search));
  }

  /**
   * Sends each tab click to setIconBackGround and setTabSelecton with one index: 0 home, 1 flow, 2
   * content, 3 recommend, 4 mine. The search button opens the query in a browser page instead.
   */
  public void onClick(View v) {
    // The stored user number is read on every click. An empty string counts as not logged in, even
    // when AppConfig.isLoggedIn is true.
    String cacheNumber = DataPreferences.getInstance(getApplicationContext()).getUSER_NUMBER();
    switch (v.getId()) {
    case R.id.ll_liuliang:
      LogUtil.DZYJTTQH("流量");
      // The flow tab opens only when AppConfig.isLoggedIn is set and a cached number exists. Otherwise the
      // login screen starts and the current tab stays.
      if (AppConfig.isLoggedIn)
      {
        if (cacheNumber.length() == 0)
        {
          Intent intent = new Intent(getApplicationContext(), UserLoginActivity.class);
          startActivity(intent);
          break;
        }

        setIconBackGround(1);
        setTabSelecton(1);
      }
      else
      {
        Intent intent = new Intent(getApplicationContext(), UserLoginActivity.class);
        startActivity(intent);
      }

      break;
    // The content and recommend tabs open with no login check.
    case R.id.ll_neirong:
      LogUtil.DZYJTTQH("内容");
      setIconBackGround(2);
      setTabSelecton(2);
      break;
    case R.id.ll_tuijian:
      LogUtil.DZYJTTQH("推荐");
      setIconBackGround(3);
      setTabSelecton(3);
      break;
    // The mine tab uses the same two-step login check as the flow tab.
    case R.id.ll_wode:
      Log.i("gaiside", "main276" + AppConfig.isLoggedIn);

      if (AppConfig.isLoggedIn)
      {
        if (cacheNumber.length() == 0)
        {
          Intent intent = new Intent(getApplicationContext(), UserLoginActivity.class);
          startActivity(intent);
          break;
        }
        setIconBackGround(4);
        setTabSelecton(4);
      }
      else
      {
        Intent intent = new Intent(getApplicationContext(), UserLoginActivity.class);
        startActivity(intent);
      }

      break;
    // The home button switches to tab 0 with no login check.
    case R.id.ib_wo:
      LogUtil.DZYJTTQH("首页");
      setIconBackGround(0);
      setTabSelecton(0);
      break;
    case R.id.ib_search:
      // A non-blank query is encoded with Uri.encode and appended as the word parameter of a fixed
      // search address, so "a b" is sent as "a%20b".
      String input = this.ser_et.getText().toString().trim();

      Log.i("wyfgogogo", "edittext content is :" + input);
      // trim() never returns null. The length check rejects input that is empty or only
      // whitespace.
      if ((input == null) || (input.length() <= 0))
      {
        Toast.makeText(getApplicationContext(), "搜索内容不能为空", Toast.LENGTH_SHORT).show();
      }
      else AppUtil.openByUrl(this, "http://m.baidu.com/s?from=1006629b&word=" + Uri.encode(input));

      // Runs after either branch, so blank input is logged as a search as well.
      LogUtil.DZYJTTQH("搜索");
    }
  }

  /**
   * Builds one transaction per call: it hides every existing fragment, then creates the chosen one
   * on first use or shows the kept instance, and commits. Kept instances keep their state across
   * tab switches, except the recommend fragment.
   */
  private void setTabSelecton(int index)
  {
    LogUtil.DZYJTTQH("setTabSelecton：：" + index);
    FragmentTransaction transaction = this.fragmentManager.beginTransaction();

    // Hiding everything first leaves exactly one fragment visible after the commit for any index
    // from 0 to 4.
    hideFragments(transaction);

    LogUtil.DZYJTTQH("isFirst BB：：" + this.homeTabShown);
    switch (index) {
    case 0:
      if (this.homeFragment == null) {
        this.homeFragment = new HomeFragment();
        transaction.add(R.id.fl_framelayout, this.homeFragment);
        // homeTabShown becomes true on both paths for the home tab, while every other index sets
        // it to false.
        this.homeTabShown = true;
        Log.i("text", "homeFragment add");
      } else {
        this.homeTabShown = true;
        transaction.show(this.homeFragment);
        Log.i("text", "homeFragment show");
      }
      break;
    case 1:
      if (this.flowFragment == null) {
        this.flowFragment = new FlowFragment();
        transaction.add(R.id.fl_framelayout, this.flowFragment);
        Log.i("text", "flowFragment add");
      } else {
        transaction.show(this.flowFragment);
        Log.i("text", "flowFragment show");
      }
      this.homeTabShown = false;
      break;
    case 2:
      if (this.contentFragment == null) {
        this.homeTabShown = false;
        this.contentFragment = new ContentFragment();
        transaction.add(R.id.fl_framelayout, this.contentFragment);
        Log.i("text", "contentFragment add");
      } else {
        this.homeTabShown = false;
        transaction.show(this.contentFragment);
        Log.i("text", "contentFragment show");
      }
      break;
    case 3:
      if (this.commendFragment == null) {
        Log.i("gaiside", "main173" + AppConfig.isLoggedIn);

        // Both branches of this check do the same thing, so the first selection of this tab always
        // creates the fragment.
        if (AppConfig.isLoggedIn) {
          this.homeTabShown = false;
          this.commendFragment = new CommendFragment();
          transaction.add(R.id.fl_framelayout, this.commendFragment);
          Log.i("text", "commendFragment add");
        }
        else
        {
          this.homeTabShown = false;
          this.commendFragment = new CommendFragment();
          transaction.add(R.id.fl_framelayout, this.commendFragment);
          Log.i("text", "commendFragment add");
        }

      }
      else
      {
        Log.i("wyfgogogo", "isLogin:" + AppConfig.isLoggedIn);

        // While logged in, a new CommendFragment is added every time this tab is picked, even when
        // one already exists. The earlier instance is removed from the container. Only when
        // logged out is the existing one shown again.
        if (AppConfig.isLoggedIn) {
          this.homeTabShown = false;
          transaction.remove(this.commendFragment);
          this.commendFragment = new CommendFragment();
          transaction.add(R.id.fl_framelayout, this.commendFragment);
          Log.i("text", "commendFragment add");
        }
        else
        {
          this.homeTabShown = false;
          transaction.show(this.commendFragment);
          Log.i("text", "commendFragment show");
        }
      }
      break;
    case 4:
      if (this.userMainPager == null) {
        this.homeTabShown = false;
        this.userMainPager = new MineFragment();
        transaction.add(R.id.fl_framelayout, this.userMainPager);
        Log.i("text", "userMainPager add");
      } else {
        this.homeTabShown = false;
        transaction.show(this.userMainPager);
        Log.i("text", "userMainPager show");
      }
    }

    LogUtil.DZYJTTQH("isFirst AA：：" + this.homeTabShown);
    // commit only schedules the transaction, so the added or shown fragment appears once the main
    // thread runs it and not during this call.
    transaction.commit();
  }

  // Intentionally saves no state
  protected void onSaveInstanceState(Bundle outState)
  {
  }

  /**
   * Each case sets all five icons. The chosen tab gets its highlighted drawable and a white label,
   * the other tabs get their iv_ drawable and the qianlan label color, and the home button has no
   * label and switches between shouyei and shouye.
   */
  private void setIconBackGround(int index) {
    LogUtil.DZYJTTQH("setIconBackGround：：" + index);
    switch (index) {
    case 0:
      this.liuliang.setBackgroundResource(R.drawable.iv_liuliang);
      this.liuliangTextView.setTextColor(getResources().getColor(R.color.qianlan));

      this.neirong.setBackgroundResource(R.drawable.iv_neirong);
      this.neirongTextView.setTextColor(getResources().getColor(R.color.qianlan));
      this.tuijian.setBackgroundResource(R.drawable.iv_tuijian);
      this.tuijianTextView.setTextColor(getResources().getColor(R.color.qianlan));
      this.wode.setBackgroundResource(R.drawable.iv_wode);
      this.wodeTextView.setTextColor(getResources().getColor(R.color.qianlan));
      this.wo.setBackgroundResource(R.drawable.shouyei);
      break;
    case 1:
      this.liuliang.setBackgroundResource(R.drawable.liuliang);
      this.liuliangTextView.setTextColor(getResources().getColor(R.color.white));
      this.neirong.setBackgroundResource(R.drawable.iv_neirong);
      this.neirongTextView.setTextColor(getResources().getColor(R.color.qianlan));
      this.tuijian.setBackgroundResource(R.drawable.iv_tuijian);
      this.tuijianTextView.setTextColor(getResources().getColor(R.color.qianlan));
      this.wode.setBackgroundResource(R.drawable.iv_wode);
      this.wodeTextView.setTextColor(getResources().getColor(R.color.qianlan));
      this.wo.setBackgroundResource(R.drawable.shouye);
      break;
    case 2:
      this.liuliang.setBackgroundResource(R.drawable.iv_liuliang);
      this.liuliangTextView.setTextColor(getResources().getColor(R.color.qianlan));
      this.neirong.setBackgroundResource(R.drawable.neirong);
      this.neirongTextView.setTextColor(getResources().getColor(R.color.white));
      this.tuijian.setBackgroundResource(R.drawable.iv_tuijian);
      this.tuijianTextView.setTextColor(getResources().getColor(R.color.qianlan));
      this.wode.setBackgroundResource(R.drawable.iv_wode);
      this.wodeTextView.setTextColor(getResources().getColor(R.color.qianlan));
      this.wo.setBackgroundResource(R.drawable.shouye);
      break;
    case 3:
      this.liuliang.setBackgroundResource(R.drawable.iv_liuliang);
      this.liuliangTextView.setTextColor(getResources().getColor(R.color.qianlan));
      this.neirong.setBackgroundResource(R.drawable.iv_neirong);
      this.neirongTextView.setTextColor(getResources().getColor(R.color.qianlan));
      this.tuijian.setBackgroundResource(R.drawable.tuijian);
      this.tuijianTextView.setTextColor(getResources().getColor(R.color.white));
      this.wode.setBackgroundResource(R.drawable.iv_wode);
      this.wodeTextView.setTextColor(getResources().getColor(R.color.qianlan));
      this.wo.setBackgroundResource(R.drawable.shouye);
      break;
    case 4:
      this.liuliang.setBackgroundResource(R.drawable.iv_liuliang);
      this.liuliangTextView.setTextColor(getResources().getColor(R.color.qianlan));
      this.neirong.setBackgroundResource(R.drawable.iv_neirong);
      this.neirongTextView.setTextColor(getResources().getColor(R.color.qianlan));
      this.tuijian.setBackgroundResource(R.drawable.iv_tuijian);
      this.tuijianTextView.setTextColor(getResources().getColor(R.color.qianlan));
      this.wode.setBackgroundResource(R.drawable.woder);
      this.wodeTextView.setTextColor(getResources().getColor(R.color.white));
      this.wo.setBackgroundResource(R.drawable.shouye);
    }
  }

  /**
   * Only fragments that were already created are hidden. A tab that was never opened has a null
   * field and is skipped.
   */
  private void hideFragments(FragmentTransaction transaction)
  {
    if (this.homeFragment != null) {
      transaction.hide(this.homeFragment);
      Log.i("text", "homeFragment!= null");
    }
    if (this.contentFragment != null) {
      transaction.hide(this.contentFragment);
      Log.i("text", "contentFragment != null");
    }
    if (this.commendFragment != null) {
      transaction.hide(this.commendFragment);
      Log.i("text", "commendFragment != null");
    }
    if (this.flowFragment != null) {
      transaction.hide(this.flowFragment);
      Log.i("text", "flowFragment != null");
    }
    if (this.userMainPager != null) {
      transaction.hide(this.userMainPager);
      Log.i("text", "userMainPager != null");
    }
  }

  // Back key: from another tab return to the home tab; on the home tab a first
  // press arms the exit timer and a second press sends the app to the launcher
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled = false;
    Log.i("wyfgogogo", "is first" + this.homeTabShown);
    Log.i("wyfgogogo", "keyBackClickCount" + this.keyBackClickCount);
    // Every key but back goes to the framework. Back is always consumed here, so the activity is
    // never finished through the default back handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // With the count at 2, no case matches. The press is still consumed and does nothing until
      // the timer resets the count.
      switch (this.keyBackClickCount) {
      case 0:
        // homeTabShown is true only while the home tab (index 0) is the one shown, because
        // setTabSelecton sets it for index 0 and clears it for every other index.
        if (this.homeTabShown)
        {
          this.keyBackClickCount += 1;
          Toast.makeText(this, "再按一下退出", Toast.LENGTH_SHORT).show();
          // The timer fires 3000 ms after the first press. It ends the whole process only if a
          // second press within that window left through gotohome; otherwise it resets the count.
          // The TimerTask runs on the Timer's own thread, not the UI thread.
          new Timer().schedule(new TimerTask()
          {
            public void run()
            {
              if (MainActivity.this.keyBackClickCount > 1) {
                System.exit(0);
              }
              MainActivity.this.keyBackClickCount = 0;
            }
          }
          , 3000L);
        }
        else
        {
          // The icon steps below set the same drawables and colors as setIconBackGround(0).
          // Resetting the count means the next back press on the home tab starts the exit sequence
          // afresh.
          setTabSelecton(0);

          this.liuliang.setBackgroundResource(R.drawable.iv_liuliang);
          this.liuliangTextView.setTextColor(getResources().getColor(R.color.qianlan));

          this.neirong.setBackgroundResource(R.drawable.iv_neirong);
          this.neirongTextView.setTextColor(getResources().getColor(R.color.qianlan));
          this.tuijian.setBackgroundResource(R.drawable.iv_tuijian);
          this.tuijianTextView.setTextColor(getResources().getColor(R.color.qianlan));
          this.wode.setBackgroundResource(R.drawable.iv_wode);
          this.wodeTextView.setTextColor(getResources().getColor(R.color.qianlan));
          this.wo.setBackgroundResource(R.drawable.shouyei);

          this.keyBackClickCount = 0;
        }
        break;
      case 1:
        // A second press while the count is 1 sends the user to the launcher. The count becomes 2
        // until the timer fires.
        gotohome();
        this.keyBackClickCount = 2;
      }handled = true;
    }
    else
    {
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }

  /**
   * A MAIN intent with the HOME category brings up the launcher. The activity is not finished; the
   * task only moves to the background until the timer ends the process.
   */
  private void gotohome(){
    Intent intent = new Intent("android.intent.action.MAIN");
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addCategory("android.intent.category.HOME");
    startActivity(intent);
  }
  /**
   * This and the other lifecycle overrides only call the superclass and log the event.
   */
  protected void onStart()
  {
    super.onStart();
    Log.i("text", "onStart");
  }

  protected void onResume() {
    super.onResume();
    Log.i("text", "onResume");
  }

  protected void onStop() {
    super.onStop();
    Log.i("text", "onStop");
  }

  protected void onDestroy() {
    super.onDestroy();
    Log.i("text", "onDestroy");
  }
}
