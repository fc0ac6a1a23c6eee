package com.mingyuechunqiu.agile.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Stand-in for the Agile framework's FragmentUtils (not served here): fragment transactions for
 * replacing, adding, showing, hiding and removing fragments. The boolean after the back stack
 * name means "commit allowing state loss". Added fragments are tagged with their simple class
 * name, which the app finds them by after recreation.
 */
public class FragmentUtils {

    /**
     * updateFragment type that adds the fragment on top; any other type replaces the container.
     */
    private static final int UPDATE_TYPE_ADD = 1;

    public static void replaceFragment(FragmentManager fm, int containerId, Fragment fragment) {
        replaceFragment(fm, containerId, fragment, false, null, false, 0, 0, 0, 0);
    }

    public static void replaceFragment(FragmentManager fm, int containerId, Fragment fragment,
                                       boolean addToBackStack, String backStackName, boolean allowStateLoss,
                                       int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        updateFragment(fm, containerId, fragment, addToBackStack, backStackName, allowStateLoss, 0,
                enterAnim, exitAnim, popEnterAnim, popExitAnim);
    }

    public static void updateFragment(FragmentManager fm, int containerId, Fragment fragment,
                                      boolean addToBackStack, String backStackName, boolean allowStateLoss,
                                      int updateType, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        if (fm == null || fragment == null) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        if (updateType == UPDATE_TYPE_ADD) {
            transaction.add(containerId, fragment, fragment.getClass().getSimpleName());
        } else {
            transaction.replace(containerId, fragment, fragment.getClass().getSimpleName());
        }
        if (addToBackStack) {
            transaction.addToBackStack(backStackName);
        }
        commit(transaction, allowStateLoss);
    }

    public static void showAndHideFragment(FragmentManager fm, int containerId, Fragment hideFragment,
                                           Fragment showFragment) {
        showAndHideFragment(fm, containerId, hideFragment, showFragment, 0, 0);
    }

    /**
     * Hides hideFragment (when given) and shows showFragment, adding it to the container first
     * if it is not added yet.
     */
    public static void showAndHideFragment(FragmentManager fm, int containerId, Fragment hideFragment,
                                           Fragment showFragment, int enterAnim, int exitAnim) {
        if (fm == null) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction().setCustomAnimations(enterAnim, exitAnim);
        if (hideFragment != null && hideFragment != showFragment) {
            transaction.hide(hideFragment);
        }
        if (showFragment != null) {
            if (showFragment.isAdded()) {
                transaction.show(showFragment);
            } else {
                transaction.add(containerId, showFragment, showFragment.getClass().getSimpleName());
            }
        }
        commit(transaction, false);
    }

    public static void showFragment(FragmentManager fm, int containerId, Fragment fragment,
                                    int enterAnim, int exitAnim) {
        showAndHideFragment(fm, containerId, null, fragment, enterAnim, exitAnim);
    }

    public static void removeFragments(FragmentManager fm, Fragment... fragments) {
        removeFragments(fm, false, fragments);
    }

    /**
     * Removes the given fragments; null entries are skipped.
     */
    public static void removeFragments(FragmentManager fm, boolean allowStateLoss, Fragment... fragments) {
        if (fm == null || fragments == null) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        commit(transaction, allowStateLoss);
    }

    public static void removeFragments(FragmentManager fm, boolean allowStateLoss, List<Fragment> fragments) {
        if (fragments == null) {
            return;
        }
        removeFragments(fm, allowStateLoss, fragments.toArray(new Fragment[0]));
    }

    private static void commit(FragmentTransaction transaction, boolean allowStateLoss) {
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }
}
