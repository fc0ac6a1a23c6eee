package com.norbeza.ehelloformembers.feature.sign.container;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.feature.perfectinformation.container.PIContainerActivity;
import com.norbeza.ehelloformembers.feature.sign.forgetpassword.ForgetPasswordFragment;
import com.norbeza.ehelloformembers.feature.sign.login.LoginFragment;
import com.norbeza.ehelloformembers.feature.sign.main.SignMainFragment;
import com.mingyuechunqiu.agile.ui.activity.BaseActivity;
import com.mingyuechunqiu.agile.ui.fragment.BaseFragment;
import com.mingyuechunqiu.agile.util.FragmentUtils;

/**
 * Hosts the sign pages: SignMainFragment (login and register) and ForgetPasswordFragment, and
 * leaves for the main page or the information page when signing in is done.
 */
public class SignActivity extends BaseActivity implements BaseFragment.Callback {

    /**
     * Opens the sign main page; it is also what opens when no extra is given.
     */
    public static final String EXTRA_START_SIGN_MAIN = "BUNDLE_start_sign_main";
    /**
     * True when the caller's page stays open underneath, so leaving only finishes this activity.
     */
    public static final String EXTRA_RETURN_TO_PREVIOUS_PAGE = "BUNDLE_return_to_previous_page";

    /**
     * Private, so the child pages must send these same strings in their onCall bundles.
     */
    private static final String BUNDLE_START_PI_CONTAINER_PAGE = "BUNDLE_start_pi_container_page";
    private static final String BUNDLE_SIGN_TO_MAIN_PAGE = "BUNDLE_sign_to_main_page";
    private static final String BUNDLE_FILL_USERNAME_PASSWORD = "BUNDLE_fill_username_password";

    private FragmentManager mFgManager;
    private SignMainFragment mSignMainFg;
    private ForgetPasswordFragment mForgetPasswordFg;
    private Fragment mSelectedFg;
    /**
     * Read once from the launching intent; decides whether leaving starts MainActivity or only
     * finishes this activity.
     */
    private boolean needReturnToPreviousPage;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.agile_layout_frame);
        mFgManager = getSupportFragmentManager();
        Intent intent = getIntent();
        needReturnToPreviousPage = intent != null && intent.getBooleanExtra(EXTRA_RETURN_TO_PREVIOUS_PAGE, false);
        if (savedInstanceState != null) {
            // The fragment manager restored the pages itself; only the references are found again.
            mSignMainFg = (SignMainFragment) mFgManager.findFragmentByTag(SignMainFragment.class.getSimpleName());
            mForgetPasswordFg = (ForgetPasswordFragment) mFgManager.findFragmentByTag(ForgetPasswordFragment.class.getSimpleName());
            // The forget password page counts as selected only while visible; otherwise the main
            // page does, which is null if it was not restored.
            mSelectedFg = mForgetPasswordFg != null && !mForgetPasswordFg.isHidden() ? mForgetPasswordFg : mSignMainFg;
        } else {
            // First start: there is no page to hide, and the main page slides in from the right.
            showSignMainFg(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A fragment that takes the back key keeps it; only otherwise does this activity route
            // it.
            if (dispatchOnKeyDownListener(keyCode, event)) {
                return true;
            }
            // Back on the forget password page returns to the sign main page.
            if (mSelectedFg != null && mSelectedFg == mForgetPasswordFg) {
                showSignMainFg(true);
            } else {
                returnToPreviousPage();
            }
            // Back is always consumed here, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCall(Fragment fragment, Bundle bundle) {
        if (fragment == null) {
            return;
        }
        if (bundle == null) {
            // Without data: the login page asks for the forget password page, the forget
            // password page for going back, and the sign main page for leaving.
            if (fragment instanceof LoginFragment) {
                showForgetPasswordFg();
            } else if (fragment instanceof ForgetPasswordFragment) {
                showSignMainFg(true);
            } else {
                returnToPreviousPage();
            }
            return;
        }
        // Checked in this order, so a bundle with several flags acts on the first only, and one
        // with none does nothing.
        if (bundle.getBoolean(BUNDLE_START_PI_CONTAINER_PAGE)) {
            startPIContainerPage();
        } else if (bundle.getBoolean(BUNDLE_SIGN_TO_MAIN_PAGE)) {
            startMainPage();
        } else if (bundle.getBoolean(EXTRA_RETURN_TO_PREVIOUS_PAGE)) {
            // The password was reset: the sign main page fills the account in when it shows again.
            if (mSignMainFg != null && mSignMainFg.getArguments() != null) {
                // Only a main page that already exists gets the flag; if none exists yet, the new
                // page gets just the intent extras.
                mSignMainFg.getArguments().putBoolean(BUNDLE_FILL_USERNAME_PASSWORD,
                        bundle.getBoolean(BUNDLE_FILL_USERNAME_PASSWORD));
            }
            showSignMainFg(true);
        }
    }

    @Override
    protected void release() {
        // Removes both pages before the references are cleared.
        FragmentUtils.removeFragments(mFgManager, true, mSignMainFg, mForgetPasswordFg);
        mFgManager = null;
        mSignMainFg = null;
        mForgetPasswordFg = null;
        mSelectedFg = null;
    }

    /**
     * The sign main page gets this activity's extras as its arguments, so it knows whether the
     * information page should follow a login.
     */
    private void showSignMainFg(boolean isSlideToLeft) {
        // Built once; later calls only show it again, keeping its state and arguments.
        if (mSignMainFg == null) {
            mSignMainFg = new SignMainFragment();
            Bundle args = new Bundle();
            if (getIntent() != null && getIntent().getExtras() != null) {
                args.putAll(getIntent().getExtras());
            }
            mSignMainFg.setArguments(args);
        }
        // Going back to the main page slides left; the first show slides in from the right.
        if (isSlideToLeft) {
            FragmentUtils.showAndHideFragment(mFgManager, R.id.fl_agile_frame_container,
                    mSelectedFg, mSignMainFg, R.anim.agile_slide_in_left, R.anim.agile_slide_out_right);
        } else {
            FragmentUtils.showAndHideFragment(mFgManager, R.id.fl_agile_frame_container,
                    mSelectedFg, mSignMainFg, R.anim.agile_slide_in_right, R.anim.agile_slide_out_left);
        }
        // Every switch must update mSelectedFg, since back handling reads it.
        mSelectedFg = mSignMainFg;
    }

    private void showForgetPasswordFg() {
        if (mForgetPasswordFg == null) {
            mForgetPasswordFg = new ForgetPasswordFragment();
        }
        FragmentUtils.showAndHideFragment(mFgManager, R.id.fl_agile_frame_container,
                mSelectedFg, mForgetPasswordFg, R.anim.agile_slide_in_right, R.anim.agile_slide_out_left);
        mSelectedFg = mForgetPasswordFg;
    }

    private void startMainPage() {
        // When a caller's page waits underneath, finishing alone returns to it; otherwise
        // MainActivity is started first.
        if (!needReturnToPreviousPage) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
        // Must follow finish or startActivity straight away to replace the default transition.
        overridePendingTransition(R.anim.agile_slide_in_right, R.anim.agile_slide_out_left);
    }

    /**
     * The information page takes over the return flag, so it goes back or on to the main page
     * just as this activity would have.
     */
    private void startPIContainerPage() {
        Intent intent = new Intent(this, PIContainerActivity.class);
        // Passes false when no return flag was given, so the information page then goes on to the
        // main page.
        intent.putExtra(EXTRA_RETURN_TO_PREVIOUS_PAGE, needReturnToPreviousPage);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.agile_slide_in_right, R.anim.agile_slide_out_left);
    }

    private void returnToPreviousPage() {
        finish();
        overridePendingTransition(R.anim.agile_slide_in_left, R.anim.agile_slide_out_right);
    }
}
