/*
 * Shows a JSON object or array as a tree in a RecyclerView, and opens a new instance of itself
 * when the adapter reports a nested object or array. Callers pass the JSON as text in an extra
 * through the static starters. onCreate sets up the list, then onPostCreate parses the extra and
 * installs a JsonTreeAdapter. The screen finishes when there are no extras or the text fails to
 * parse. Plain text values are handed to DebugUtils.reportPatchError.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.iqiyi.wow.debug.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonViewerActivity extends AppBaseActivity implements JsonTreeAdapter.JsonValueListener {
  RecyclerView recyclerView;

  /**
   * The object key also carries raw text from startWithJsonString. That text is parsed as a
   * JSONObject, so array text sent that way fails to parse and the screen closes.
   */
  static final String JSON_OBJECT_KEY = "bundle_json_object";
  static final String JSON_ARRAY_KEY = "bundle_json_array";

  /**
   * A null array stores no key, which leads to the empty adapter. Unlike the other starters this
   * sets no NEW_TASK flag; here it is called from the activity itself.
   */
  public static void startWithJsonArray(@NonNull final Context context, @Nullable final JSONArray jsonArray) {
    final Intent intent = new Intent(context, JsonViewerActivity.class);
    final Bundle bundle = new Bundle();
    if (jsonArray != null) {
      bundle.putString(JSON_ARRAY_KEY, jsonArray.toString());
    }
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  public static void startWithJsonObject(@NonNull final Context context, @Nullable final JSONObject jsonObject) {
    final Intent intent = new Intent(context, JsonViewerActivity.class);
    final Bundle bundle = new Bundle();
    if (jsonObject != null) {
      bundle.putString(JSON_OBJECT_KEY, jsonObject.toString());
    }
    intent.putExtras(bundle);
    // NEW_TASK lets this starter be called with a context that is not an Activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public static void startWithJsonString(@NonNull final Context context, @Nullable final String jsonString) {
    final Intent intent = new Intent(context, JsonViewerActivity.class);
    final Bundle bundle = new Bundle();
    if (jsonString != null) {
      bundle.putString(JSON_OBJECT_KEY, jsonString);
    }
    intent.putExtras(bundle);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override
  public void onText(@NonNull String v) {
    DebugUtils.reportPatchError(this, "", v);
  }

  @Override
  public void onJsonArray(@NonNull JSONArray jsonArray) {
    startWithJsonArray(this, jsonArray);
  }

  @Override
  public void onJsonObject(@NonNull JSONObject jsonObject) {
    startWithJsonObject(this, jsonObject);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.p_debug_json_viewer_activity);

    recyclerView = (RecyclerView) super.findViewById(R.id.rv_json);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setHasFixedSize(true);
  }

  @Override
  public void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    final Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      // Object text is checked first, so if both keys were present the array would be ignored.
      final String jsonObjectString = bundle.getString(JSON_OBJECT_KEY);
      final String jsonArrayString = bundle.getString(JSON_ARRAY_KEY);

      try {
        final JsonTreeAdapter adapter;
        if (jsonObjectString != null) {
          final JSONObject jsonObject = new JSONObject(jsonObjectString);
          adapter = new JsonTreeAdapter(this, jsonObject, this);
        } else if (jsonArrayString != null) {
          final JSONArray jsonArray = new JSONArray(jsonArrayString);
          adapter = new JsonTreeAdapter(this, jsonArray, this);
        } else {
          // Extras exist but neither key is set, for example when a starter got null, so the
          // one-argument adapter is used.
          adapter = new JsonTreeAdapter(this);
        }
        recyclerView.setAdapter(adapter);

        // Returning skips finish(); this is reached only after an adapter is installed.
        return;
      } catch (JSONException e) {
        // On a parse failure the exception message is shown, then control falls through to
        // finish().
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
      }
    }

    // Reached when there are no extras or parsing threw.
    super.finish();
  }
}
