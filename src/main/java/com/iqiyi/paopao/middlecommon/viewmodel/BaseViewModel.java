package com.iqiyi.paopao.middlecommon.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.lpt2;

/**
 * T is the value type of liveData; each view model instance owns its own holder.
 */
public class BaseViewModel<T> extends ViewModel{
     public lpt2<T> liveData = new lpt2<>();
}
