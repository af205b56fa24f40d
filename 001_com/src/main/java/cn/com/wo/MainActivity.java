package cn.com.wo;

/**
 * The main screen as the splash and the statistics names know it: the screen itself is
 * cn.com.wo.home.MainActivity.
 */
public class MainActivity extends cn.com.wo.home.MainActivity {
}
