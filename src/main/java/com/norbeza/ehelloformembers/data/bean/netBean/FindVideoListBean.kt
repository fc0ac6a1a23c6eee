/*
 * Groups a description with two separate nullable lists of FindVideoBean items.
 */
package com.norbeza.ehelloformembers.data.bean.netBean

class FindVideoListBean {
   var description:String?=null
    var full:List<FindVideoBean>?=null
    var simple:List<FindVideoBean>?=null
}
