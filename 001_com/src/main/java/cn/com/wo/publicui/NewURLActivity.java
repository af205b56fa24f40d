package cn.com.wo.publicui;

/**
 * Shows the page of a push message: the address arrives in the "url" extra and the message type
 * in "newType"; the page itself is shown as URLActivity shows it.
 */
public class NewURLActivity extends URLActivity {
}
