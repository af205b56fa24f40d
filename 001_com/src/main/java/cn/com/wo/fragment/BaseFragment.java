/*
 * Abstract, empty subclass of the support-library Fragment that adds no members.
 */
package cn.com.wo.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment
{	

}
