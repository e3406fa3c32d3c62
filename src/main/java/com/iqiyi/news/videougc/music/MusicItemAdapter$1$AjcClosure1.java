package com.iqiyi.news.videougc.music;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MusicItemAdapter$1$AjcClosure1 extends AroundClosure {
  public MusicItemAdapter$1$AjcClosure1(Object[] args) {
    super(args);
  }
  
  @Override
  public Object run(Object[] args) {
    // The args parameter is ignored. state holds the listener, view and join point, in the order
    // onClick builds them.
    Object[] state = this.state;
    MusicItemAdapter$1.onClick_aroundBody0((MusicItemAdapter$1)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
