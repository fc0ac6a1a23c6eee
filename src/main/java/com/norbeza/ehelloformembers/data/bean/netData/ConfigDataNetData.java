package com.norbeza.ehelloformembers.data.bean.netData;

import com.norbeza.ehelloformembers.data.bean.netBean.AppConfigBean;
import com.norbeza.ehelloformembers.data.bean.netBean.VersionBean;

/**
 * App config and latest version; either may be null when the server omits it.
 */
public class ConfigDataNetData {

    private AppConfigBean appConfig;
    private VersionBean version;

    /**
     * Either getter may return null, so check each one before reading or storing it.
     */
    public AppConfigBean getAppConfig() {
        return appConfig;
    }

    public VersionBean getVersion() {
        return version;
    }
}
