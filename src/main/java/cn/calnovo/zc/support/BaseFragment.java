/*
 * Empty subclass of the platform Fragment that adds no fields or methods.
 */
package cn.calnovo.zc.support;

import android.app.Fragment;

public class BaseFragment extends Fragment{
}
