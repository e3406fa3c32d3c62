package com.iqiyi.news.videougc.music;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.iqiyi.downloadgo.DownloadGo;
import com.iqiyi.downloadgo.task.DGoTask;
import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videougc.event.StopMusicEvent;
import com.iqiyi.wow.EventBusHelper;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.iqiyi.libraries.utils.NetworkUtils;
import com.iqiyi.wow.PingbackSender;
import com.iqiyi.wow.ViewClickAspect;

import venus.MusicEntity;

class MusicItemAdapter$1 implements View.OnClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final MusicItemAdapter this$0;
  final int val$position;
  final MusicEntity val$entity;

  static {
    ajc$preClinit();
  }

  MusicItemAdapter$1(MusicItemAdapter adapter, int position, MusicEntity entity) {
    this$0 = adapter;
    val$position = position;
    val$entity = entity;
  }

  /**
   * Built once during static init, so the static part exists before any onClick creates a join
   * point.
   */
  private static void ajc$preClinit() {
    Factory factory = new Factory("MusicItemAdapter.java", MusicItemAdapter$1.class);
    ajc$tjp_0 = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.music.MusicItemAdapter$1", "android.view.View", "v", "",
        "void"), 104);
  }

  /**
   * Tapping an inactive row makes it active and starts its download. Tapping the active row clears
   * it and posts StopMusicEvent.
   */
  static final void onClick_aroundBody0(MusicItemAdapter$1 listener, View v, JoinPoint joinPoint) {
    try {
      MusicItemAdapter adapter = listener.this$0;
      Context context = v.getContext();
      // Without a network only a toast is shown; the active row and downloads stay as they were.
      if (!NetworkUtils.isNetworkAvailable(context)) {
        Toast.makeText(v.getContext(), context.getResources().getText(R.string.vc_error1), Toast.LENGTH_SHORT).show();
      } else {
        if (adapter.activeIndex != listener.val$position) {
          adapter.activeIndex = listener.val$position;
          // The download is keyed on the music URL and saved under the material id.
          DGoTask dGoTask = new DGoTask.Builder()
              .setTaskUrl(listener.val$entity.musicFile)
              .setTaskFileName(listener.val$entity.materialId)
              .setTaskType(1)
              .toBuild();
          DownloadGo.getInstance().startTask(dGoTask);

          PingbackSender.sendClickPingback(adapter.baseFragment != null && adapter.baseFragment.get() != null ? adapter.baseFragment.get().getCe() : "",
              adapter.baseFragment != null && adapter.baseFragment.get() != null ? adapter.baseFragment.get().getActivityRpage() : "", "music", "play_music");
        } else {
          // Cleared here directly; the adapter's StopMusicEvent subscriber clears it again.
          adapter.activeIndex = -1;
          EventBusHelper.post(new StopMusicEvent());
        }
        adapter.notifyDataSetChanged();
      }
    } finally {
      // Kept in finally so afterOnClick runs even when the body throws.
      ViewClickAspect.getInstance().afterOnClick(joinPoint);
    }
  }
  
  @Override
  public void onClick(View view) {
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
    ViewClickAspect viewClickAspect = ViewClickAspect.getInstance();
    Object[] args = {this, view, joinPoint};
    //点击交由切面处理
    viewClickAspect.aroundDebouncedOnClick(new MusicItemAdapter$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
  }
}
