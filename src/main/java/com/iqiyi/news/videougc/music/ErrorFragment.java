/*
 * Error page fragment: tapping its container closes the page by popping the back stack, but only
 * when the network is up and an interaction listener has been set. The click is not handled
 * directly. RetryClickListener packs itself, the view and a join point into a closure and hands it
 * to ViewClickAspect.aroundDebouncedOnClick, which decides whether the body runs.
 */
package com.iqiyi.news.videougc.music;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.libraries.utils.NetworkUtils;
import com.iqiyi.news.videougc.R;
import com.iqiyi.wow.BaseFragment;
import com.iqiyi.wow.BeautyResultListener;
import com.iqiyi.wow.ViewClickAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class ErrorFragment extends BaseFragment {

    /**
     * Set through setInteractionListener; here it is only checked for null, as a condition for
     * leaving the page.
     */
    BeautyResultListener interactionListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vc_error_page_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.vc_error_container).setOnClickListener(new RetryClickListener(this));
    }


    public void setInteractionListener(BeautyResultListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    static class RetryClickListener implements View.OnClickListener {
      /**
       * Describes the onClick method; built once in the static initializer and reused for every
       * join point.
       */
      private static JoinPoint.StaticPart ajc$tjp_0 = null;
      final ErrorFragment fragment;

      static {
        ajc$preClinit();
      }

      RetryClickListener(ErrorFragment fragment) {
        this.fragment = fragment;
      }

      private static void ajc$preClinit() {
        Factory factory = new Factory("ErrorFragment.java", RetryClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.music.ErrorFragment$RetryClickListener", "android.view.View", "v", "",
            "void"), 38);
      }

      static final void onClick_aroundBody0(RetryClickListener listener, View v, JoinPoint joinPoint) {
        try {
          //有网络时关闭错误页
          if (NetworkUtils.isNetworkAvailable(listener.fragment.getContext()) && listener.fragment.interactionListener != null) {
            try {
              // getFragmentManager can be null once the fragment is detached; that
              // NullPointerException, like any popBackStack failure, is printed and swallowed.
              listener.fragment.getFragmentManager().popBackStack();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        } finally {
          // In finally so the aspect is told the click ended even when the body throws.
          ViewClickAspect.getInstance().afterOnClick(joinPoint);
        }
      }

      @Override
      public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        ViewClickAspect viewClickAspect = ViewClickAspect.getInstance();
        // Order must match the casts in ClickClosure.run: listener, view, join point.
        Object[] args = {this, view, joinPoint};
        //点击交由切面处理
        viewClickAspect.aroundDebouncedOnClick(new ClickClosure(args).linkClosureAndJoinPoint(69648));
      }

      public static class ClickClosure extends AroundClosure {
        public ClickClosure(Object[] args) {
          super(args);
        }

        @Override
        public Object run(Object[] args) {
          Object[] state = this.state;
          // Ignores the args parameter and uses the state captured at construction.
          RetryClickListener.onClick_aroundBody0((RetryClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
          return null;
        }
      }
    }
}
