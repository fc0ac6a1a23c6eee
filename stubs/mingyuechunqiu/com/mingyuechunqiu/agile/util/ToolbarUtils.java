package com.mingyuechunqiu.agile.util;

import android.view.View;

/**
 * Stand-in for the Agile framework's ToolbarUtils (not served here): holds ToolbarBean, the
 * toolbar settings a page returns from setToolbarBean(); the toolbar base pages read them back
 * through the getters.
 */
public class ToolbarUtils {

    public static class ToolbarBean {

        private boolean immerse;//transparent status bar, content drawn below it
        private String title;
        private int navigationIconResId;
        private View.OnClickListener onIconClickListener;//navigation icon clicks
        private boolean clearActivityMenu;//drop the activity's options menu while the page shows
        private int menuResId;

        public boolean isImmerse() {
            return immerse;
        }

        public String getTitle() {
            return title;
        }

        public int getNavigationIconResId() {
            return navigationIconResId;
        }

        public View.OnClickListener getOnIconClickListener() {
            return onIconClickListener;
        }

        public boolean isClearActivityMenu() {
            return clearActivityMenu;
        }

        public int getMenuResId() {
            return menuResId;
        }

        public static class Builder {

            private final ToolbarBean mBean = new ToolbarBean();

            public Builder setImmerse(boolean immerse) {
                mBean.immerse = immerse;
                return this;
            }

            public Builder setTitle(String title) {
                mBean.title = title;
                return this;
            }

            public Builder setNavigationIconResId(int navigationIconResId) {
                mBean.navigationIconResId = navigationIconResId;
                return this;
            }

            public Builder setOnIconClickListener(View.OnClickListener listener) {
                mBean.onIconClickListener = listener;
                return this;
            }

            public Builder setClearActivityMenu(boolean clearActivityMenu) {
                mBean.clearActivityMenu = clearActivityMenu;
                return this;
            }

            public Builder setMenuResId(int menuResId) {
                mBean.menuResId = menuResId;
                return this;
            }

            public ToolbarBean build() {
                return mBean;
            }
        }
    }
}
