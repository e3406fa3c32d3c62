/*
 * RecyclerView adapter for a song list that tracks at most one active row. An online tap on a row
 * makes it active and starts a DownloadGo download of its music file; tapping the active row again
 * clears it and posts StopMusicEvent. findPlayItem stores the downloaded file path on the matching
 * song, and a StopMusicEvent from the bus clears the active row. Each change calls
 * notifyDataSetChanged, so onBindViewHolder reapplies the active state to every row.
 */
package com.iqiyi.news.videougc.music;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.iqiyi.downloadgo.DGOUtils;
import com.iqiyi.downloadgo.DownloadGo;
import com.iqiyi.downloadgo.GoEvent;
import com.iqiyi.downloadgo.task.DGoTask;
import com.iqiyi.libraries.utils.NetworkUtils;
import com.iqiyi.news.videougc.R;
import com.iqiyi.news.videougc.event.StopMusicEvent;
import com.iqiyi.wow.BaseFragment;
import com.iqiyi.wow.EventBusHelper;
import com.iqiyi.wow.PingbackSender;
import com.iqiyi.wow.ViewClickAspect;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import venus.MusicEntity;

public class MusicItemAdapter extends RecyclerView.Adapter<MusicItemView> {

    private List<MusicEntity> mDataset = new ArrayList<>();
    /**
     * Position of the active row, -1 for none; written by ItemClickListener and cleared by
     * onStopMusicEvent.
     */
    int activeIndex = -1;
    private boolean ignoreRankIndex;
    /**
     * Weak so the adapter does not keep the fragment alive; when the fragment is gone the ce and
     * rpage values fall back to empty strings.
     */
    WeakReference<BaseFragment> baseFragment;

    private String block;

    public MusicItemAdapter(BaseFragment baseFragment) {
        if (baseFragment != null) {
            this.baseFragment = new WeakReference<BaseFragment>(baseFragment);
        }
    }

    public void addDataset(List<MusicEntity> dataset) {
        if (dataset == null) {
            return;
        }
        mDataset.addAll(dataset);
        notifyDataSetChanged();
    }

    public void findPlayItem(GoEvent goEvent) {
        for (MusicEntity musicEntity : mDataset) {
            // A song matches when the DGOUtils hash of its music URL equals the event's task id;
            // only the first match is updated, and the list is redrawn even if none matched.
            if (TextUtils.equals(DGOUtils.hashKeyForTaskUrl(musicEntity.musicFile), goEvent.taskId)) {
                musicEntity.musicFilePath = goEvent.filePath;
                break;
            }
        }
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for the active row and 2 for others; onCreateViewHolder inflates the same
        // layout for both.
        return position == activeIndex ? 1 : 2;
    }

    public void ignoreRankIndex(boolean ignoreRankIndex) {
        this.ignoreRankIndex = ignoreRankIndex;
    }

    @Override
    public void onBindViewHolder(@NonNull MusicItemView holder, final int position) {

        final MusicEntity entity = mDataset.get(position);
        holder.onBindData(entity, position, baseFragment != null && baseFragment.get() != null ? baseFragment.get().getCe() : "");
        // A new listener per bind captures this position and entity, so a recycled holder acts on
        // its current row.
        holder.itemView.setOnClickListener(new ItemClickListener(this, position, entity));
        holder.setActiveState(position == activeIndex);
    }

    @NonNull
    @Override
    public MusicItemView onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Block and rank flag are copied into each holder when it is created, so setting them
        // later does not change existing holders.
        View view = inflater.inflate(MusicItemView.LAYOUT_RES, viewGroup, false);
        MusicItemView musicItemView = new MusicItemView(view);
        musicItemView.setBlock(block);
        musicItemView.setIgnoreRankIndex(ignoreRankIndex);
        return musicItemView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopMusicEvent(StopMusicEvent stopMusicEvent) {
        activeIndex = -1;
        notifyDataSetChanged();
    }

    public void removeAllData() {
        mDataset.clear();
        notifyDataSetChanged();
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public void setDataset(List<MusicEntity> dataset) {
        // A null list is ignored and the old data kept; addDataset does the same.
        if (dataset == null) {
            return;
        }
        mDataset.clear();
        mDataset.addAll(dataset);
        notifyDataSetChanged();
    }

    static class ItemClickListener implements View.OnClickListener {
      private static JoinPoint.StaticPart ajc$tjp_0 = null;
      final MusicItemAdapter adapter;
      final int position;
      final MusicEntity entity;

      static {
        ajc$preClinit();
      }

      ItemClickListener(MusicItemAdapter adapter, int position, MusicEntity entity) {
        this.adapter = adapter;
        this.position = position;
        this.entity = entity;
      }

      private static void ajc$preClinit() {
        Factory factory = new Factory("MusicItemAdapter.java", ItemClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick", "com.iqiyi.news.videougc.music.MusicItemAdapter$ItemClickListener", "android.view.View", "v", "",
            "void"), 104);
      }

      static final void onClick_aroundBody0(ItemClickListener listener, View v, JoinPoint joinPoint) {
        try {
          MusicItemAdapter adapter = listener.adapter;
          Context context = v.getContext();
          // Offline taps only show a toast and leave the active row unchanged.
          if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(v.getContext(), context.getResources().getText(R.string.vc_error1), Toast.LENGTH_SHORT).show();
          } else {
            // Example: with no active row (-1), tapping row 3 makes it active and starts its
            // download; tapping row 3 again resets to -1 and posts StopMusicEvent; tapping row 5
            // while 3 is active switches to 5 and starts a new download.
            if (adapter.activeIndex != listener.position) {
              adapter.activeIndex = listener.position;
              DGoTask dGoTask = new DGoTask.Builder()
                  .setTaskUrl(listener.entity.musicFile)
                  .setTaskFileName(listener.entity.materialId)
                  .setTaskType(1)
                  .toBuild();
              DownloadGo.getInstance().startTask(dGoTask);

              // Click pingback for play; ce and rpage become empty strings when the fragment can
              // no longer be reached.
              PingbackSender.sendClickPingback(adapter.baseFragment != null && adapter.baseFragment.get() != null ? adapter.baseFragment.get().getCe() : "",
                  adapter.baseFragment != null && adapter.baseFragment.get() != null ? adapter.baseFragment.get().getActivityRpage() : "", "music", "play_music");
            } else {
              adapter.activeIndex = -1;
              EventBusHelper.post(new StopMusicEvent());
            }
            // Redraws every row, so the old active row loses its state while the new one gains it.
            adapter.notifyDataSetChanged();
          }
        } finally {
          ViewClickAspect.getInstance().afterOnClick(joinPoint);
        }
      }

      @Override
      public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        ViewClickAspect viewClickAspect = ViewClickAspect.getInstance();
        // Order must match the casts in ClickClosure.run; whether and when the body runs is left
        // to aroundDebouncedOnClick.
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
          ItemClickListener.onClick_aroundBody0((ItemClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
          return null;
        }
      }
    }
}
