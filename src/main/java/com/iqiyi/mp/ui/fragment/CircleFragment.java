/*
 * Shows a creator circle's head and a row of card-type tabs. setRegEntity supplies the values the
 * page opens with, requestCircleData fetches the circle home and keeps it as a QZPosterEntity, and
 * bindCircle fills the view from whichever of the two is present. Both onViewCreated and a
 * successful response call bindCircle, so whichever comes last fills the view. Until the poster
 * arrives only the icon and name are set. A failed or dataless response shows a toast and keeps
 * those opening values.
 */
package com.iqiyi.mp.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.commlib.entity.CardTypeInfo;
import com.iqiyi.commlib.entity.QZPosterEntity;
import com.iqiyi.commlib.util.ScreenUtils;
import com.iqiyi.mp.R;
import com.iqiyi.mp.entity.PgcRegEntity;
import com.iqiyi.wow.ApiHostConfig;

import org.json.JSONObject;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

/**
 * A creator's circle page: its head (icon, name, description, fans and following counts) and a
 * row of the circle's card types, the page's target tab selected. Its data is the circle's home
 * from the API host (/mp/circle/home: circleId, uid), kept until the view is there; until it comes
 * the head shows the name and icon that the page was opened with.
 */
public class CircleFragment extends Fragment {
    /**
     * bindCircle does nothing while this is null, and setRegEntity does not rebind. It must
     * therefore be set before the view is created or the response arrives.
     */
    PgcRegEntity regEntity;
    QZPosterEntity posterEntity;

    public static CircleFragment newInstance() {
        return new CircleFragment();
    }

    public void setRegEntity(PgcRegEntity regEntity) {
        this.regEntity = regEntity;
    }

    public void requestCircleData(Context context, long circleId, long uid) {
        // The callback keeps only the application context, which it uses for the toast; the toast
        // shows even if the fragment is gone by then.
        final Context app = context.getApplicationContext();
        // The builder encodes the parameters; circleId 12 and uid 34, for example, give
        // /mp/circle/home?circleId=12&uid=34 on the API host.
        String url = Uri.parse(ApiHostConfig.getConfig().apiHost + "/mp/circle/home").buildUpon()
                .appendQueryParameter("circleId", String.valueOf(circleId))
                .appendQueryParameter("uid", String.valueOf(uid)).build().toString();
        new Request.Builder<JSONObject>().url(url).maxRetry(1).build(JSONObject.class).sendRequest(new IHttpCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                // A null result, or a missing or non-object "data", takes the error path, so it
                // shows the same toast as a network failure.
                JSONObject data = result == null ? null : result.optJSONObject("data");
                if (data == null) {
                    onErrorResponse(null);
                    return;
                }
                // Each response replaces the poster. If the view is not created yet, bindCircle
                // returns early and onViewCreated binds the poster later.
                posterEntity = new QZPosterEntity(data);
                bindCircle();
            }

            @Override
            public void onErrorResponse(HttpException httpException) {
                Toast.makeText(app, R.string.mp_circle_load_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mp_circle_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindCircle();
    }

    void bindCircle() {
        View view = getView();
        // Without a view there is nothing to fill. Without a reg entity there are no fallback
        // values and no target tab.
        if (view == null || regEntity == null) {
            return;
        }
        QZPosterEntity poster = posterEntity;
        // The poster's icon wins when it is non-empty; a poster with an empty icon URL falls back
        // to defaultIconUrl, the same as having no poster.
        String icon = poster == null || TextUtils.isEmpty(poster.getCircleIconUrl()) ? regEntity.defaultIconUrl : poster.getCircleIconUrl();
        // An empty icon from both sources leaves whatever image the view already shows.
        if (!TextUtils.isEmpty(icon)) {
            ((SimpleDraweeView) view.findViewById(R.id.mp_circle_icon)).setImageURI(icon);
        }
        ((TextView) view.findViewById(R.id.mp_circle_name)).setText(
                poster == null || TextUtils.isEmpty(poster.getCircleName()) ? regEntity.defaultUserName : poster.getCircleName());
        // Before the poster arrives, the description, counts and tabs stay as inflated.
        if (poster == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.mp_circle_desc)).setText(poster.getDescription());
        ((TextView) view.findViewById(R.id.mp_circle_fans)).setText(getString(R.string.mp_circle_fans, poster.getMemberCount()));
        ((TextView) view.findViewById(R.id.mp_circle_following)).setText(getString(R.string.mp_circle_following, poster.getFollowingCount()));
        LinearLayout tabs = view.findViewById(R.id.mp_circle_tabs);
        // Clearing first keeps a second bind, for example from a later response after
        // onViewCreated, from adding the tabs twice.
        tabs.removeAllViews();
        for (CardTypeInfo type : poster.cardTypesInfo) {
            TextView tab = new TextView(getContext());
            tab.setText(type.getName());
            tab.setPadding(0, 0, ScreenUtils.dipToPx(getContext(), 16), 0);
            // A targetTabId left unset is 0, which selects any card type whose id is 0.
            tab.setSelected(type.getId() == regEntity.targetTabId);
            // The color is picked from the selected state just set, so the selected tab and the
            // others get different colors.
            tab.setTextColor(getResources().getColor(tab.isSelected() ? R.color.mp_circle_tab_selected : R.color.mp_circle_tab_normal));
            tabs.addView(tab);
        }
    }
}
