/*
 * Holds four LiveData values for a trial-lesson advertisement: the loaded TrialLessonBean plus
 * three Boolean flags that observers of this ViewModel can post to and watch.
 */
package com.norbeza.ehelloformembers.feature.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.norbeza.ehelloformembers.data.bean.netBean.TrialLessonBean

class MainViewModel : ViewModel() {
    var advertisement: MutableLiveData<TrialLessonBean> = MutableLiveData()
    var clickAdvertisement: MutableLiveData<Boolean> = MutableLiveData()
    var requestAdvertisement: MutableLiveData<Boolean> = MutableLiveData()
    var hasPurchasedAdvertisement: MutableLiveData<Boolean> = MutableLiveData()
}
