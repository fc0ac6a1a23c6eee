package com.norbeza.ehelloformembers.data.bean.netBean;

/**
 * An entry of FindVideoListBean's lists. The app reads none of its fields.
 */
public class FindVideoBean {
}
