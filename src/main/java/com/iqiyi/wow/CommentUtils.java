package com.iqiyi.wow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.arch.lifecycle.LifecycleOwner;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.iqiyi.imagepicker.imagepicker.bean.ImageSelectEntity;
import com.iqiyi.imagepicker.imagepicker.event.ImageSelectEvent;
import com.iqiyi.libraries.utils.BarUtils;
import com.iqiyi.paopao.middlecommon.components.photoselector.ui.activity.TakePhotoEmptyActivity;
import com.iqiyi.paopao.middlecommon.components.photoselector.helper.PhotoPreferences;
import com.iqiyi.paopao.tool.uitls.PPScreenUtils;
import com.iqiyi.passportsdkagent.client.PassportUtil;

import org.teldetix.datareact.DataEvent;
import org.teldetix.datareact.DataObserver;
import org.teldetix.datareact.DataReact;

import java.io.File;
import java.util.List;
import java.util.Map;

import venus.ImageItemEntity;
import venus.comment.CommentsEntity;
import venus.comment.ReplyListEntity;
import venus.comment.TtImageInfo;

/**
 * The comment list presenter's work on its rows (313 comment, 314 reply, 316 "more replies",
 * 312/315 the hot/all labels, 317 empty, 309 end, 310 load-more footer) and the input view's
 * keyboard helpers.
 */
public class CommentUtils {
    public static int statusBarHeight = BarUtils.getStatusBarHeight();

    /** The rx task id of the screen (the fragment's, kept as the params' parent id); 0 once released. */
    public static int getTaskId(CommentPresenter p) {
        try {
            return p.params == null ? 0 : Integer.parseInt(p.params.getParentId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static Activity getActivity(CommentPresenter p) {
        return (Activity) p.params.getContext();
    }

    public static String getPageName(CommentPresenter p) {
        return p.params.getContentId();
    }

    public static String getBlockName(CommentPresenter p) {
        return p.params.getParentId();
    }

    public static String getPageExtra(CommentPresenter p) {
        return p.params.getPingbackCe();
    }

    public static int getItemCount(List<CommentItem> items, CommentPresenter p) {
        return items.size();
    }

    /** The index after the comment at position and the replies shown under it. */
    public static int getItemCountAt(int position, List<CommentItem> items) {
        int i = position + 1;
        while (i < items.size() && (items.get(i).viewType == 314 || items.get(i).viewType == 316)) i++;
        return Math.min(i, items.size());
    }

    static String authorName(CommentItem item) {
        if (item.data instanceof CommentsEntity && ((CommentsEntity) item.data).userInfo != null) {
            return safeText(((CommentsEntity) item.data).userInfo.uname);
        }
        if (item.data instanceof ReplyListEntity && ((ReplyListEntity) item.data).userInfo != null) {
            return safeText(((ReplyListEntity) item.data).userInfo.uname);
        }
        return "";
    }

    /** The name of the comment's author at position, to show as the reply target. */
    public static String buildTitle(int position, boolean isReplyPage, List<CommentItem> items, CommentPresenter p) {
        return authorName(items.get(position));
    }

    /** The name of the reply's author at position, to show as the reply target. */
    public static String buildSubtitle(int position, boolean isReplyPage, List<CommentItem> items, CommentPresenter p) {
        return authorName(items.get(position));
    }

    public static CommentItem createItem(int viewType, Object data, String text, boolean selected, CommentInputParams params) {
        CommentItem item = new CommentItem();
        item.viewType = viewType;
        item.data = data != null ? data : text;
        item.selected = selected;
        return item;
    }

    public static boolean isNotEmpty(List list) {
        return list != null && !list.isEmpty();
    }

    /** Adds the comments under their label (312 hot, 315 all on the first page), each with its shown replies. */
    public static void addComments(List<CommentsEntity> comments, boolean hot, Map<String, String> uidOptionMap,
            List<CommentItem> items, CommentPresenter p) {
        if (hot || p.pageIndex == 1) items.add(createItem(hot ? 312 : 315, null, "", false, p.params));
        for (CommentsEntity comment : comments) {
            CommentItem item = createItem(313, comment, "", false, p.params);
            item.comment = comment;
            item.liked = comment.agree;
            items.add(item);
            int shown = 0;
            if (comment.replyList != null) {
                for (ReplyListEntity reply : comment.replyList) {
                    items.add(replyItem(comment, reply));
                    shown++;
                }
            }
            int total = comment.counterList == null ? 0 : comment.counterList.replycount;
            if (total > shown) items.add(moreItem(comment, total - shown, 1));
        }
    }

    static CommentItem replyItem(CommentsEntity comment, ReplyListEntity reply) {
        CommentItem item = createItem(314, reply, "", false, null);
        item.comment = comment;
        item.liked = reply.agree;
        return item;
    }

    static CommentItem moreItem(CommentsEntity comment, int left, int page) {
        CommentItem item = createItem(316, "展开" + left + "条回复", "", false, null);
        item.comment = comment;
        item.spanSize = page;
        return item;
    }

    /** Puts a loaded page of replies in place of the "more" row at position; the row stays while more are left. */
    public static void insertReplies(CommentsEntity comment, List<ReplyListEntity> replies, boolean more, boolean hasMore,
            int replyCount, int position, List<CommentItem> items, CommentPresenter p, int count) {
        if (position >= items.size() || items.get(position).viewType != 316) return;
        CommentItem moreRow = items.remove(position);
        int at = position;
        for (ReplyListEntity reply : replies) items.add(at++, replyItem(comment, reply));
        int shown = at - position;
        for (int i = position - 1; i >= 0 && items.get(i).viewType == 314; i--) shown++;
        if (more || replyCount > shown) items.add(at, moreItem(comment, replyCount - shown, moreRow.spanSize));
    }

    /** The "more replies" row asks the next page of replies. */
    public static void handleReplyClick(View v, int position, CommentItem item, CommentPresenter p) {
        item.spanSize++;
    }

    public static void handleLoadPage(int page, CommentPresenter p, List<CommentItem> items) {
        p.pageIndex = page;
        p.load();
    }

    /** Nothing calls restoreState; the rows keep their state in the items. */
    public static void handleRestoreState(int position, Parcelable state, boolean animate, CommentPresenter p, List<CommentItem> items) {
    }

    /** Removes the comment at position with the replies shown under it. */
    public static void handleRemoveItem(int position, List<CommentItem> items, CommentPresenter p) {
        if (position < 0 || position >= items.size()) return;
        int end = getItemCountAt(position, items);
        items.subList(position, end).clear();
        if (p.view != null) p.view.onListUpdated(items);
    }

    public static void removeFooter(List<CommentItem> items) {
        while (!items.isEmpty() && (items.get(items.size() - 1).viewType == 310 || items.get(items.size() - 1).viewType == 309)) {
            items.remove(items.size() - 1);
        }
    }

    public static void updateCounts(int replyTotal, int commentTotal, List<CommentItem> items, CommentPresenter p) {
        p.replyTotal = replyTotal;
        p.commentTotal = commentTotal;
    }

    /** After the first page: scrolls to the comment the screen was opened for, if it is listed. */
    public static void finishFirstPage(List<CommentItem> items, CommentPresenter p) {
        String target = p.params.getTargetCommentId();
        for (int i = 0; i < items.size() && !TextUtils.isEmpty(target); i++) {
            if (items.get(i).viewType == 313 && target.equals(((CommentsEntity) items.get(i).data).contentId)) {
                if (p.view != null) p.view.onPositionSelected(i, 0);
                return;
            }
        }
    }

    /** Publishes a comment on the video, with the picked image if there is one. */
    public static void handleUploadImage(String text, ImageItemEntity image, boolean isMainComment, List<CommentItem> items, CommentPresenter p) {
        CommentInputParams params = p.params;
        if (image == null) {
            p.publishComment(getTaskId(p), params.getQitanId(), params.uploaderId, 0, "", text, params.appId, 0);
        } else {
            p.publishCommentWithImage(getTaskId(p), params.getQitanId(), params.uploaderId, 0, "", text, params.appId, 0, image);
        }
    }

    /** Replies to the comment at position. */
    public static void handleShowImage(int position, String text, ImageItemEntity image, List<CommentItem> items, CommentPresenter p) {
        reply(((CommentsEntity) items.get(position).data).contentId, "", text, image, p);
    }

    /** Replies to the reply at position (under its comment). */
    public static void handleUpdateImage(int position, String text, ImageItemEntity image, List<CommentItem> items, CommentPresenter p) {
        ReplyListEntity target = (ReplyListEntity) items.get(position).data;
        reply(target.mainContentId, target.id, text, image, p);
    }

    // the presenter's reply calls go in by position (see CommentActionsImpl): the text in "username"
    static void reply(String commentId, String replyId, String text, ImageItemEntity image, CommentPresenter p) {
        if (image == null) {
            p.replyComment(getTaskId(p), commentId, replyId, text, "", "", p.params.appId, "");
        } else {
            p.replyCommentWithImage(getTaskId(p), commentId, replyId, text, "", "", p.params.appId, image, "");
        }
    }

    /** Sends the like of the comment at position, or its taking back, as the row (WowCommentHolder.toggleLike) has already turned it. */
    public static void handleCommentLike(View v, List<CommentItem> items, int position, CommentPresenter p) {
        if (position < 0 || position >= items.size()) return;
        CommentsEntity comment = (CommentsEntity) items.get(position).data;
        items.get(position).liked = comment.agree;
        like(comment.agree, comment.contentId, p);
    }

    public static void handleReplyLike(View v, List<CommentItem> items, int position, CommentPresenter p) {
        if (position < 0 || position >= items.size()) return;
        ReplyListEntity reply = (ReplyListEntity) items.get(position).data;
        reply.agree = !reply.agree;
        items.get(position).liked = reply.agree;
        reply.likes += reply.agree ? 1 : -1;
        like(reply.agree, reply.id, p);
    }

    // like/unlike go in by position too (see CommentActionsImpl): the sign-in cookie first
    static void like(boolean like, String contentId, CommentPresenter p) {
        String qitanId = "" + p.params.getQitanId();
        if (like) {
            p.likeComment(getTaskId(p), PassportUtil.getAuthcookie(), contentId, p.params.appId, qitanId);
        } else {
            p.unlikeComment(getTaskId(p), PassportUtil.getAuthcookie(), contentId, qitanId, p.params.appId);
        }
    }

    /** A click on a row's author: the row is marked, the profile opens from the presenter. */
    public static void handleItemClick(View v, CommentItem item, CommentPresenter p) {
        if (item != null) item.selected = true;
    }

    public static void openImagePreview(Activity activity, TtImageInfo info, int x, int y, int width, int height) {
        showImagePreview(activity, info, x, y, width, height);
    }

    /** Shows the picture full size (the web page of its url). */
    public static void showImagePreview(Activity activity, TtImageInfo info, int x, int y, int width, int height) {
        if (activity == null || info == null || !isValidUrl(info.url)) return;
        PageRouter.webPage(info.url, "").navigation(activity);
    }

    public static boolean isValidUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://"));
    }

    public static String safeText(String text) {
        return text == null ? "" : text;
    }

    public static int getNavigationBarHeight(View root) {
        return PPScreenUtils.getNavigationBarHeight(root.getContext());
    }

    public static boolean isKeyboardVisible(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.isActive(editText);
    }

    // The first commit's callers name these the other way round: they put the keyboard away through
    // showKeyboard (after sending, hideInputHelper) and ask for it through hideKeyboard
    // (resetInputState, which enters the input and waits for the keyboard).
    public static void showKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void hideKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Widens the view's touch area by the given pixels on each side, through its parent. */
    public static void expandTouchArea(final View view, final int left, final int top, final int right, final int bottom) {
        final View parent = (View) view.getParent();
        if (parent == null) return;
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect area = new Rect();
                view.getHitRect(area);
                area.left -= left;
                area.top -= top;
                area.right += right;
                area.bottom += bottom;
                parent.setTouchDelegate(new TouchDelegate(area, view));
            }
        });
    }

    public static void unregisterLayoutListener(View root, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (root != null && listener != null) root.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    public static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) view.setVisibility(visibility);
        }
    }

    public static void showToast(int resId, Context context) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the photo picker's camera for the input view whose taskId it carries; the picture is
     * taken into a new file, whose path the picker reads back (as ImageSelectJumpHelper.takePhoto).
     */
    public static void openCamera(Context context, final int taskId, boolean crop, boolean multi, int width, int height) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "pp_" + System.currentTimeMillis() + ".jpg");
        PhotoPreferences.getInstance().putString(context, "pb_new_picture", file.getAbsolutePath());
        if (context instanceof LifecycleOwner) {
            // the shot comes back to the input view as the image picker's answer, once
            DataReact.observe("pp_common_2", "" + taskId, (LifecycleOwner) context, new DataObserver<DataEvent>() {
                boolean answered;

                @Override
                public void onChanged(DataEvent event) {
                    if (answered) return;
                    answered = true;
                    ImageSelectEntity selected = new ImageSelectEntity();
                    for (Object path : (List<?>) event.getData()) {
                        BitmapFactory.Options bounds = new BitmapFactory.Options();
                        bounds.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile((String) path, bounds);
                        ImageItemEntity image = new ImageItemEntity();
                        image.path = (String) path;
                        image.width = bounds.outWidth;
                        image.height = bounds.outHeight;
                        selected.selectedImages.add(image);
                    }
                    ImageSelectEvent answer = new ImageSelectEvent();
                    answer.taskId = taskId;
                    answer.data = selected;
                    EventBusHelper.post(answer);
                }
            }, false);
        }
        context.startActivity(new Intent(context, TakePhotoEmptyActivity.class)
                .putExtra(TakePhotoEmptyActivity.sourceIdKey, "" + taskId)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)));
    }

    public static String toDisplayText(String text) {
        return safeText(text);
    }

    public static String getContentId(CommentPresenter p) {
        return p == null || p.params == null ? "" : p.params.getContentId();
    }

    public static String getRpage(CommentPresenter p) {
        return p == null || p.params == null ? "" : p.params.getParentId();
    }

    public static void scrollToPosition(LinearLayoutManager layoutManager, int position, Context context) {
        layoutManager.scrollToPositionWithOffset(Math.max(0, position), 0);
    }

    public static void showToast(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static CommentItem createLoadMoreItem() {
        return createItem(310, null, "", false, null);
    }

    /** After a send the input is emptied and the next send is a comment again. */
    public static void afterPublish(WowCommentRecycleView view, CommentPresenter p) {
        if (view.inputView != null) view.inputView.clearInput();
        view.replyType = 1;
    }

    /** The row being answered is scrolled into view. */
    public static void onReplyInputShown(WowCommentRecycleView view, int position, CommentPresenter p, boolean isComment) {
        if (view.getLayoutManager() instanceof LinearLayoutManager) {
            scrollToPosition((LinearLayoutManager) view.getLayoutManager(), position, view.getContext());
        }
    }
}
