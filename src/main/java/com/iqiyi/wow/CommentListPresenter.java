/*
 * Drives a paged comment list held in the shared items list, handing most item work to
 * CommentUtils. load asks actions for the page at pageIndex. Results return over EventBus on the
 * main thread and are matched by task id. onGetCommentList strips the footer and, on the first
 * page, adds hot comments. It then appends the page's comments and end-of-list items, updates
 * counts, advances pageIndex and notifies the view. onGetReplyList inserts fetched replies under a
 * comment. The constructor registers for events and refresh unregisters, drops params and view,
 * and stops further deliveries.
 */
package com.iqiyi.wow;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.iqiyi.comment.viewholder.CommentBaseHolder;
import com.iqiyi.passportsdkagent.client.PassportUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import venus.ImageItemEntity;
import venus.comment.CommentDataEntity;
import venus.comment.CommentGetReplyEntity;
import venus.comment.CommentsEntity;
import venus.comment.ReplyListEntity;
import venus.comment.TtImageInfo;

public class CommentListPresenter extends CommentPresenter<CommentActionsImpl> {


    @Override
    public int getCountAt(int position) {
        return CommentUtils.getItemCountAt(position, items);
    }

    @Override
    public int getCount() {
        return CommentUtils.getItemCount(items, this);
    }

    @Override
    public String getTitle(int position, boolean arg) {
        return CommentUtils.buildTitle(position, arg, items, this);
    }

    @Override
    public String getSubtitle(int position, boolean arg) {
        return CommentUtils.buildSubtitle(position, arg, items, this);

    }

    @Override
    public void loadPage(int position) {
        CommentUtils.handleLoadPage(position, this, items);
    }


    @Override
    public void load() {
        // The page size passed here is 20, the same figure onGetCommentList compares a page's
        // replies against when deciding whether to add the end-of-list footer.
        actions.loadCommentList(CommentUtils.getTaskId(this), params.getQitanId(), pageIndex, 20, pageIndex == 1, 10, params.getChannelId(), 0, params.getSubject() + "", params.getTargetCommentId(), params.getTargetReplyId());
    }


    @Override
    public void restoreState(int position, Parcelable state, boolean arg) {
        CommentUtils.handleRestoreState(position, state, arg, this, items);
    }

    @Override
    public void removeItem(int position) {
        CommentUtils.handleRemoveItem(position, items, this);
    }

    @Override
    public void updateImage(int uid, String filePath, ImageItemEntity item) {
        CommentUtils.handleUpdateImage(uid, filePath, item, items, this);
    }


    public CommentListPresenter(CommentInputParams params) {
        this.params = params;
        // Registration must be paired with refresh, which unregisters this presenter.
        EventBusHelper.register(this);

    }

    @Override
    public void refresh() {
        // After this runs, params and view are null; methods that read params, such as load and
        // the long-click handlers, must not be called again.
        EventBusHelper.unregister(this);
        if (params != null) {
            params.setContext(null);
            params = null;
        }
        view = null;
    }

    @Override
    public void showImage(int position, String filePath, ImageItemEntity item) {
        CommentUtils.handleShowImage(position, filePath, item, items, this);

    }

    @Override
    public void showImageDetail(Activity activity, TtImageInfo ttImageInfo, int size, int size2, int width, int height) {
        CommentUtils.openImagePreview(activity, ttImageInfo, size, size2, width, height);
    }

    public void setPageIndex(int page) {
        pageIndex = page;

    }

    @Override
    public void commentItemClick(View v, CommentBaseHolder holder, int position) {

    }

    @Override
    public void commentLikeClick(View v, CommentBaseHolder holder, int position) {
        CommentUtils.handleCommentLike(v, items, position, this);

    }

    @Override
    public void replyLikeClick(View v, CommentBaseHolder holder, int position) {
        CommentUtils.handleReplyLike(v, items, position, this);

    }

    @Override
    public void onNoCommentItemClick(View v, CommentBaseHolder holder, int position) {

    }


    @Override
    public void onCommentMenuClick(View v, CommentBaseHolder holder, int position) {
        // Guards against an out-of-range position or a missing comment before requesting the first
        // replies of that comment and passing the click on.
        if (items.size() > position && items.get(position) != null && items.get(position).comment != null) {
            actions.loadReplies(CommentUtils.getTaskId(this), items.get(position).comment.contentId, PassportUtil.getUserId(), items.get(position).spanSize, 3, false, items.get(position).comment, position, items.get(position).selected);
            CommentUtils.handleReplyClick(v, position, items.get(position), this);
        }
    }

    @Override
    public void onInsertMedia(View v, View iconIv, View infoIv, CommentBaseHolder holder, int position, String uid, String userName, String icon) {
        // The data cast depends on the holder type: comment holders carry CommentsEntity, reply
        // holders ReplyListEntity. Any exception from the cast or navigation is printed instead of
        // propagating out of the click.
        try {
            if (holder instanceof WowCommentHolder) {
                PageRouter.userInfoPage(((CommentsEntity) items.get(position).data).userInfo.uid, "", "", "").navigation();
            } else if (holder instanceof ReplyHolder) {
                PageRouter.userInfoPage(((ReplyListEntity) items.get(position).data).userInfo.uid, "", "", "").navigation();
            }
            CommentUtils.handleItemClick(v, items.get(position), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPictureAction(View v, CommentItem item, Activity context, TtImageInfo ttImageInfo, int index, int intExtra, int width, int height) {
        CommentUtils.openImagePreview(context, ttImageInfo, index, intExtra, width, height);
        CommentUtils.handleItemClick(v, item, this);

    }

    @Override
    public void uploadImage(String fileName, ImageItemEntity item, boolean arg) {
        CommentUtils.handleUploadImage(fileName, item, arg, items, this);

    }

    @Override
    public void commentBtnClick(View v, CommentBaseHolder holder, int position) {

    }

    @Override
    public void replyBtnClick(View v, CommentBaseHolder holder, int position) {

    }

    @Override
    public void replyItemClick(View v, CommentBaseHolder holder, int position, int pos) {

    }

    @Override
    public boolean onCommentLongClick(View v, CommentBaseHolder holder, int position) {
        // position is not range-checked here. Returning false leaves the long click unconsumed.
        // The reply handler below opens the same dialog.
        final CommentItem commentItem = items.get(position);
        CircleFeedActionDialog.show((FragmentActivity) CommentUtils.getActivity(this), commentItem, params.appId, CommentUtils.getTaskId(this), position, CommentUtils.getPageName(this), CommentUtils.getBlockName(this), CommentUtils.getPageExtra(this));
        return false;
    }

    @Override
    public boolean onReplyLongClick(View v, CommentBaseHolder holder, int position) {
        final CommentItem item = items.get(position);
        CircleFeedActionDialog.show((FragmentActivity) CommentUtils.getActivity(this), item, params.appId, CommentUtils.getTaskId(this), position, CommentUtils.getPageName(this), CommentUtils.getBlockName(this), CommentUtils.getPageExtra(this));
        return false;
    }

    public int startPage = 2;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCommentList(CommentDataEvent event) {

        // Events from other tasks are ignored, and so are events whose position is 1.
        if (event.taskId == CommentUtils.getTaskId(this)) {
            if (event.position != 1) {

                // The old footer is removed before any new items are appended, so at most one
                // trailing footer comes from each load.
                CommentUtils.removeFooter(items);

                if (view != null) {
                    view.onLoadComplete();
                }

                CommentDataEntity entity = event.data;
                if (entity != null && entity.data != null) {
                    // A response for another channel is dropped after the view has already been
                    // told loading finished.
                    if (entity.data.newsID != params.getChannelId()) {
                        return;
                    }
                }


                // A null entity or a null body counts as a failed load for the current pageIndex.
                // Counts are refreshed and nothing is appended.
                if (entity == null || entity.data == null) {
                    if (view != null) {
                        view.onCommentListLoaded(pageIndex, 1, items);
                    }
                    CommentUtils.updateCounts(replyTotal, commentTotal, items, this);
                    return;
                }


                // The three response flags are copied into presenter state and reported to the
                // listener before the list is touched.
                hasMore = entity.data.isCanDisplay;
                isRefreshing = entity.data.isCanWrite;
                isLoading = entity.data.isCanFake;

                if (listener != null) {
                    listener.onStateChanged(hasMore, isRefreshing, isLoading);
                }


                // When hasMore is false, the view gets the response code through onLoadFailed and
                // the list is left as is.
                if (hasMore) {
                    boolean isBottom = false;

                    // A page counts as empty when its count is 0 or it has no comments, and it
                    // also has no hot list.
                    if ((entity.data.count == 0 || entity.data.comments == null
                            || entity.data.comments.size() == 0) && !CommentUtils.isNotEmpty(entity.data.hot)) {

                        if (view != null) {
                            // An empty first page resets all totals and shows a single item of
                            // view type 317.
                            if (pageIndex == 1) {
                                lastPosition = replyTotal = 0;
                                commentTotal = replyTotal = lastPosition = 0;
                                view.onListRefreshed(items);
                                CommentUtils.finishFirstPage(items, this);
                                items.add(CommentUtils.createItem(317, null, "", false, params));
                            } else {
                                // An empty later page adds the end-of-list footer only if some
                                // replies were already counted.
                                view.onCommentsEmpty(replyTotal);
                                if (replyTotal > 0) {
                                    items.add(CommentUtils.createItem(309, null, "已显示全部内容", false, params));
                                }
                            }
                        } else {
                            isBottom = true;
                        }
                    } else {
                        // The server count becomes both replyTotal and lastPosition; on non-empty
                        // pages pageIndex advances, empty ones leave it unchanged.
                        lastPosition = replyTotal = entity.data.count;
                        //首页
                        if (pageIndex == 1) {

                            // Hot comments are only added on the first page, and commentTotal is
                            // their number.
                            if (entity.data.hot != null) {
                                comments.addAll(entity.data.hot);
                                commentTotal = entity.data.hot.size();

                            }

                            if (comments.size() > 0)
                                CommentUtils.addComments(comments, true, entity.data.uidOptionMap, items, this);
                        }
                        if (entity.data.comments != null) {
                            // replies holds only the latest page, while pageCount keeps a running
                            // total across pages.
                            replies.clear();
                            replies.addAll(entity.data.comments);
                            pageCount += replies.size();
                            CommentUtils.addComments(replies, false, entity.data.uidOptionMap, items, this);
                        }

                        CommentUtils.updateCounts(replyTotal, commentTotal, items, this);

                        // A short page marks the end: 12 replies add the footer and expand a
                        // trailing 316 item; 20 replies, or no view, set isBottom instead.
                        if (replies.size() < 20 && view != null && items != null) {
                            CommentItem item = CommentUtils.createItem(309, null, "已显示全部内容", false, params);
                            if (items.size() > 1 && items.get(items.size() - 1).viewType == 316) {
                                items.get(items.size() - 1).expanded = true;
                            }
                            items.add(item);
                            view.onCommentsEmpty(items.size());
                        } else {

                            isBottom = true;

                        }

                        if (pageIndex == 1) {
                            CommentUtils.finishFirstPage(items, this);
                        }
                        pageIndex++;
                    }

                    if (view != null) {
                        view.onListAppended(items, isBottom);

                        // pageIndex becomes 2 right after the first non-empty page loads, which
                        // triggers onPullRefresh.
                        if (pageIndex == 2) {
                            view.onPullRefresh();
                        }
                    }
                } else {
                    if (view != null) {
                        view.onLoadFailed(entity.code);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetReplyList(CommentGetReplyEvent event) {
        if (CommentUtils.getTaskId(this) == event.taskId) {
            CommentGetReplyEntity entity = event.data;
            if (entity == null) {
                return;
            }

            // Any response code other than the expected success code is ignored.
            if (!"A00000".equals(entity.code)) {
                return;
            }
            if (entity.data != null) {
                if ((entity.data.replies != null && entity.data.replies.size() > 0 || entity.data.comment != null)) {
                    List<ReplyListEntity> replies;
                    replies = entity.data.replies;

                    // Replies go in with the more flag set when the total exceeds the item's
                    // maxLines plus the returned count; total 10, maxLines 3, count 5 gives 10 >
                    // 8.
                    if (replies != null && replies.size() > 0 && event.position < items.size() && entity.data.totalCount > items.get(event.position).maxLines + entity.data.count) {
                        if (event.comment != null && event.comment.counterList != null) {
                            CommentUtils.insertReplies(event.comment, replies, true, event.hasMore, event.comment.counterList.replycount, event.position, items, this, entity.data.count);
                        }
                    } else if (event.comment != null && event.comment.counterList != null) {
                        CommentUtils.insertReplies(event.comment, replies, false, event.hasMore, event.comment.counterList.replycount, event.position, items, this, entity.data.count);
                    }

                    if (view != null) {
                        // The list is always reported as not at the bottom after replies are
                        // inserted.
                        view.onListAppended(items, false);
                    }
                }
            }
        }
    }

}
