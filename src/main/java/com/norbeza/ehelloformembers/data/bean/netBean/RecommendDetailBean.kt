/*
 * Pairs one video collection and one web collection; either may stay null.
 */
package com.norbeza.ehelloformembers.data.bean.netBean

class RecommendDetailBean{
    var videoCollection:RecommendVideoCollectionBean?=null
    var webCollection:RecommendWebCollectionBean?=null
}
