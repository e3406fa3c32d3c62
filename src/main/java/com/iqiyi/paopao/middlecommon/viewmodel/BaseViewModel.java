/*
 * Gives subclasses a ViewModel holding one public MutableLiveData of type T for observers.
 */
package com.iqiyi.paopao.middlecommon.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.MutableLiveData;

public class BaseViewModel<T> extends ViewModel{
     public MutableLiveData<T> liveData = new MutableLiveData<>();
}
