/*
 * Shows the rows of a user list page in a RecyclerView. setData replaces the held list with the
 * given users and redraws every row, and each bound row reads one user by its position. A row's
 * text is the nickname, or the uid when the nickname is null or empty, plus the self-introduction.
 */
package com.iqiyi.userinfo.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.userinfo.R;
import com.iqiyi.userinfo.fragment.UserListBaseFragment;

import java.util.ArrayList;
import java.util.List;

import venus.xproject.User;

/**
 * The rows of a user list page: each user's nickname (the user id when there is none) and
 * self-introduction.
 */
public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserHolder> {

    final UserListBaseFragment fragment;
    final List<User> users = new ArrayList<>();
    boolean canLoadMore;

    public UserListAdapter(UserListBaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The held list is cleared and refilled rather than swapped, so later changes to the caller's
     * list don't show until the next call; the users argument must not be null, as addAll would
     * throw.
     */
    public void setData(boolean canLoadMore, List<User> users) {
        this.canLoadMore = canLoadMore;
        this.users.clear();
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_list, parent, false));
    }

    @Override
    public void onBindViewHolder(UserHolder holder, int position) {
        User user = users.get(position);
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the uid.
        holder.name.setText(TextUtils.isEmpty(user.nickname) ? user.uid : user.nickname);
        holder.intro.setText(user.self_intro);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Finds the name and introduction views once per inflated row, so binding only sets text.
     */
    static class UserHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView intro;

        UserHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.user_list_name);
            intro = itemView.findViewById(R.id.user_list_intro);
        }
    }
}
