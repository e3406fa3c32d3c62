/*
 * Shows a flat list of sites and draws a letter header only on the first row of each run of equal
 * initials, so it relies on the sites arriving grouped by initial. setData swaps the whole list
 * and redraws it, and getPositionForLetter maps a letter to the first row listed under it. Tapping
 * a name stores the site id in preferences, returns the id and name as the activity result, and
 * finishes the activity.
 */
package org.velreren.video.page.localsite.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.qypage.R;

import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.video.page.localsite.model.LocalSiteData;

import java.util.ArrayList;
import java.util.List;

/**
 * The local sites, the first of each initial under its letter. Picking a site makes it the home
 * top menu's local site, returns its id and name to the caller and closes the page.
 */
public class LocalSiteAdapter extends RecyclerView.Adapter<LocalSiteAdapter.ItemViewHolder> {
    /**
     * Extra keys of the result intent that carry the picked site back to the calling page.
     */
    public static final String KEY_SITE_ID = "local_site_id";
    public static final String KEY_SITE_NAME = "local_site_name";
    /**
     * Preferences key under which the picked site id is stored.
     */
    public static final String KEY_TOP_MENU_LOCAL_SITE_ID = "SHARED_KEY_TOP_MENU_LOCAL_SITE_ID";

    final Activity activity;
    /**
     * Never null, because setData turns null data into an empty list; a non-null data's list is
     * used as it is, not copied.
     */
    List<LocalSiteData.LocalSite> sites = new ArrayList<>();

    public LocalSiteAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(LocalSiteData data) {
        sites = data == null ? new ArrayList<LocalSiteData.LocalSite>() : data.sites;
        notifyDataSetChanged();
    }

    /** The position of the first site listed under the letter, or -1. */
    public int getPositionForLetter(String letter) {
        // Linear scan where the first match wins; with initials [A, A, B], "B" gives 2 and "C"
        // gives -1.
        for (int i = 0; i < sites.size(); i++) {
            // parse always sets initial to one letter A to Z or "#", never null.
            if (sites.get(i).initial.equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    boolean isSectionStart(int position) {
        // With initials [A, A, B], positions 0, 1 and 2 give true, false and true; a letter that
        // came back later in the list would get a second header.
        return position == 0 || !sites.get(position).initial.equals(sites.get(position - 1).initial);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.local_site_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final LocalSiteData.LocalSite site = sites.get(position);
        // Kept on the holder so that its isSectionStart reports it for this row.
        holder.sectionStart = isSectionStart(position);
        holder.letter.setVisibility(holder.sectionStart ? View.VISIBLE : View.GONE);
        // The letter is set even when hidden, so a recycled holder never shows a stale letter.
        holder.letter.setText(site.initial);
        holder.name.setText(site.name);
        // Each bind sets a new listener that captures this row's site, replacing the one a
        // recycled holder still had.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home top menu shows the picked site's channel.
                SharedPreferencesFactory.set(activity, KEY_TOP_MENU_LOCAL_SITE_ID, site.id);
                activity.setResult(Activity.RESULT_OK, new Intent()
                        .putExtra(KEY_SITE_ID, site.id)
                        .putExtra(KEY_SITE_NAME, site.name));
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows until setData is called with sites.
        return sites.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView letter;
        final TextView name;
        boolean sectionStart;

        ItemViewHolder(View itemView) {
            super(itemView);
            letter = (TextView) itemView.findViewById(R.id.localSiteLetter);
            name = (TextView) itemView.findViewById(R.id.localSiteName);
        }

        public boolean isSectionStart() {
            return sectionStart;
        }
    }
}
