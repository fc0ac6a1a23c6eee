package com.norbeza.ehelloformembers.data.bean.netBean;

/**
 * Paging info of a list response (total, page, limit). The app reads none of its fields.
 */
public class PagesBean {
}
