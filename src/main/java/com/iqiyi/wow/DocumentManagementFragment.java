/*
 * Lets a user browse the app's data directory as a list and copy entries to a folder on external
 * storage. The current location lives in pathStack, and currentPath joins its entries into a path.
 * loadRoot seeds the stack with the data directory, and directory taps push "/name" entries. Back
 * presses and the activity's close callback each pop one entry, and every change is followed by
 * reload, which refills the shared fileList and refreshes the adapter. Long-pressing an entry
 * copies it through copy, recursively for directories.
 */
package com.iqiyi.wow;

import butterknife.ButterKnife;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.Unbinder;

import com.iqiyi.wow.debug.R;
import com.iqiyi.wow.debug.R2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

/**
 * 调试用的文件管理页面：浏览应用数据目录，长按条目可将其复制到外部存储目录。
 */
public class DocumentManagementFragment extends Fragment {

    public static final String TAG = "xa";

    /**
     * 点击时列表记住当前目录，用来编辑路径，根据保存的目录，程序可以自己把路径反向输出，返回上一级时，直接弹栈的是上一个路径。
     * 点击当前目录元素时，把目录名称当作数据压栈
     */
    Stack<String> pathStack = new Stack<>();

    @BindView(R2.id.recycler_view_debug_document_management_fragment)
    RecyclerView recyclerView;
    /**
     * This is the same list object the adapter reads, so clearing and refilling it and then
     * calling notifyDataSetChanged updates the view.
     */
    List<File> fileList = new ArrayList<>();
    /**
     * Created in onCreateView. reload dereferences it, so reload must not run before the view
     * exists.
     */
    DocumentAdapter adapter;
    Unbinder unbinder;

    /**
     * Copies the stack so pathStack is left untouched, then pops the copy and prepends each entry,
     * which yields the entries in bottom-to-top order. For example, ["/root", "/a", "/b"] gives
     * "/b", then "/a/b", then "/root/a/b". An empty stack gives "".
     */
    String currentPath() {
        Stack<String> paStack = new Stack<>();
        paStack.addAll(pathStack);
        StringBuilder stringBuilder = new StringBuilder();
        while (paStack.size() != 0) {
            stringBuilder.insert(0,paStack.pop());
        }
        return stringBuilder.toString();
    }

    /**
     * Picks the largest unit the size reaches and truncates by shifting. 1<<20 is 1048576, so
     * 3500000 gives 3500000>>20 = 3 MB, 1536 gives 1 KB, and 500 gives "500 byte".
     */
    public String formatSize(long size){
        String value;
        if (size >= 1 << 20) {
            value = String.format(Locale.getDefault(), "%d MB",size>>20);
        } else if (size >= 1024L) {
            value = String.format(Locale.getDefault(),"%d KB",size>>10);
        } else {
            value = String.format(Locale.getDefault(),"%d byte",size);
        }
        return value;
    }

    /**
     * 文件复制操作
     *
     * @param source 来源
     * @param dst    目的地
     * @throws IOException
     */
    void copy(File source, File dst) throws IOException {
        // Files are streamed in 1024-byte chunks, and FileOutputStream replaces any existing
        // content at dst. Directories are recreated under dst, and each child is copied
        // recursively under the same name.
        if (!source.isDirectory()) {
            InputStream in = new FileInputStream(source);
            try {
                OutputStream out = new FileOutputStream(dst);
                try {
                    byte[] buf = new byte[1024];
                    int len;
                    // read returns -1 at end of stream, which ends the loop.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    // The nested finally blocks close the output before the input, and the input
                    // is still closed if opening the output throws.
                    out.close();
                }
            } finally {
                in.close();
            }
        } else {
            if (!dst.exists()) {
                // mkdir creates only one level. In recursive calls the parent was already made by
                // the enclosing call.
                dst.mkdir();
            }
            String[] files = source.list();
            for (String next : files) {
                File sourceFile = new File(source, next);
                final File targetFile = new File(dst, next);
                copy(sourceFile, targetFile);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be a DebugPluginActivity, or this cast throws.
        final DebugPluginActivity activity = (DebugPluginActivity) getActivity();
        activity.setCloseListener(new DebugPluginActivity.OnCloseListener() {
            @Override
            public void onClose() {
                // Close steps up one level. Once the data-directory entry itself is popped the
                // stack is empty and the activity finishes.
                pathStack.pop();
                if (pathStack.empty()) {
                    activity.finish();
                }else{
                    reload();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.p_debug_debug_document_management_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Must run before the adapter is built so the first list already holds the root entries.
        loadRoot();
        // The adapter keeps this same fileList instance rather than a copy.
        adapter = new DocumentAdapter(fileList, getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListDividerDecoration(getContext(), DividerItemDecoration.VERTICAL));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != unbinder) {
            // Releases the view bindings made in onCreateView.
            unbinder.unbind();
        }
    }

    /**
     * 第一次启动时，从应用数据目录进入
     */
    public void loadRoot() {
        String dataDir = getContext().getApplicationInfo().dataDir;
        File manifestRoot = new File(dataDir);
        File[] roots = manifestRoot.listFiles();
        // The root entry is the full data-directory path, unlike the "/name" entries pushed by
        // directory taps, so every currentPath result starts from it.
        pathStack.add(dataDir);
        fileList.addAll(Arrays.asList(roots));

        // 数据复制的目标位置
        File targetPath = new File("/storage/emulated/0/iqiyiNews");

        if (!targetPath.exists()) {
            // Creates the destination folder used by the long-press copy. mkdir makes only the
            // last path level.
            targetPath.mkdir();
        }
    }

    void loadFiles(final String path) {
        File root = new File(path);
        File[] files = root.listFiles();
        // Appends without clearing, so callers must clear fileList first as reload does.
        Collections.addAll(fileList, files);
    }

    void reload() {
        // Cleared first because loadFiles only appends.
        fileList.clear();
        loadFiles(currentPath());
        adapter.notifyDataSetChanged();
    }


    public class DocumentAdapter extends RecyclerView.Adapter {

        // 外层Fragment，供点击监听访问
        final DocumentManagementFragment fragment = DocumentManagementFragment.this;

        List<File> items = new ArrayList<>();
        Context context;

        DocumentAdapter(List<File> items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public ItemViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.p_debug_debug_document_management_fragment_item, parent, false);
            return new ItemViewHolder(view);
        }


        /**
         * Styles the row by kind. Files show their size, a black name, a hidden arrow and a
         * FileClickListener. Directories show a blank size, a blue name, a visible arrow and a
         * DirectoryClickListener that opens them. Listeners are reset on every bind because
         * holders are reused for other positions.
         */
        public void bindItem(ItemViewHolder holder, int position) {
            final File file = items.get(position);
            holder.nameView.setText(items.get(position).getName());
            if (file.isFile()) {
                holder.sizeView.setText(formatSize(file.length()));
                holder.nameView.setTextColor(Color.BLACK);
                holder.arrowView.setVisibility(View.INVISIBLE);
                holder.container.setOnClickListener(new FileClickListener(this));
            } else {
                holder.sizeView.setText("");
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.nameView.setTextColor(Color.BLUE);
                holder.container.setOnClickListener(new DirectoryClickListener(this,file));
            }
            // Copies the entry to a same-named entry in the external folder. Returning false on
            // failure leaves the long press unconsumed, and returning true on success consumes it.
            holder.container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // 复制到外部存储目录
                    File dst = new File("/storage/emulated/0/iqiyiNews", file.getName());
                    try {
                        copy(file, dst);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "拷贝失败", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    Toast.makeText(getContext(), "拷贝此项内容成功", Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because inflateViewHolder creates only ItemViewHolder instances.
            bindItem((ItemViewHolder) holder, position);
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {

            @BindView(R2.id.item_container)
            ViewGroup container;

            @BindView(R2.id.textView_name)
            TextView nameView;

            @BindView(R2.id.textView_size)
            TextView sizeView;

            @BindView(R2.id.imageView_right_arrow)
            ImageView arrowView;

            ItemViewHolder(View itemView) {
                super(itemView);
                // Fills the four annotated fields from the inflated row layout.
                ButterKnife.bind(this,itemView);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events through its
        // OnKeyListener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key-up of Back acts, so one press pops one level rather than two.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ){
                    pathStack.pop();
                    if (pathStack.empty()) {
                       // Popping the root entry leaves the stack empty, and returning false lets
                       // the host handle Back itself.
                       return false;
                    }else{
                        reload();
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
