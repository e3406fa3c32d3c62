/*
 * One span within a Meta's text, holding content, its type, an action name and a prefix. It is
 * parceled after the base Element fields in a fixed order. When the span has no action of its own,
 * getAction and getEvent fall back first to the parent Meta's actions and then to the actions of
 * the Block above that Meta.
 */
package org.velreren.basecard.v3.data.element;

import android.os.Parcel;
import android.os.Parcelable;

import com.velreren.baselib.utils.StringUtils;

import java.io.Serializable;
import java.util.Map;

import org.velreren.basecard.common.Keep;
import org.velreren.basecard.common.utils.CardUtils;
import org.velreren.basecard.v3.data.component.Block;
import org.velreren.basecard.v3.data.event.Event;

@Keep
public class MetaSpan extends Element implements Parcelable, Serializable {
	static long serialVersionUID = 0x1L;
	public String content;
	public String content_type;
	String action;
	public String prefix;

	public static Parcelable.Creator<MetaSpan> CREATOR = new Parcelable.Creator<MetaSpan>() {
		@Override
		public MetaSpan createFromParcel(Parcel in) {
			return new MetaSpan(in);
		}

		@Override
		public MetaSpan[] newArray(int size) {
			return new MetaSpan[size];
		}
	};

	public MetaSpan() {
	}

	/**
	 * Read order must match writeToParcel exactly: content, content_type, action, prefix.
	 */
	public MetaSpan(Parcel in) {
		super(in);
		this.content = in.readString();
		this.content_type = in.readString();
		this.action = in.readString();
		this.prefix = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.content);
		dest.writeString(this.content_type);
		dest.writeString(this.action);
		dest.writeString(this.prefix);
	}

	@Override
	public String toString() {
		return "MetaSpan{" +
			"content='" + content + '\'' +
			", content_type='" + content_type + '\'' +
			", action='" + action + '\'' +
			", prefix='" + prefix + '\'' +
			'}';
	}

	public String getAction() {
		// The fallback runs only for an empty action under a Meta. It returns click_event when the
		// Meta, or failing that its Block parent, maps that key. For example, an empty span action
		// under a Meta whose actions contain click_event yields click_event. Otherwise the span's
		// own action, possibly null, is returned.
		if (StringUtils.isEmpty(action) && parentNode instanceof Meta) {
			// 找找看通过metas定制的事件。
			if (!CardUtils.isEmptyMap(((Meta) parentNode).actions)
				&& ((Meta) parentNode).actions.containsKey("click_event")) {
				return "click_event";
			} else if (((Meta) parentNode).parentNode instanceof Block) {
				// block的。
				if (!CardUtils.isEmptyMap(((Block) ((Meta) parentNode).parentNode).actions)
					&& ((Block) ((Meta) parentNode).parentNode).actions.containsKey("click_event")) {
					return "click_event";
				}
			}
		}
		return action;
	}

    public void setAction(String action) {
        this.action = action;
    }

	@Override
	public Event getEvent(String key) {
		Map<String, Event> map = null;
		// A span with its own non-empty actions never falls back, even when key is missing from
		// them.
		if (CardUtils.isEmptyMap(this.actions)) {
			if (!(parentNode instanceof Meta)) {
				return null;
			}
			if (!CardUtils.isEmptyMap(((Meta) parentNode).actions)
				&& ((Meta) parentNode).actions.containsKey(key)) {
				map = ((Meta) parentNode).actions;
			} else if (((Meta) parentNode).parentNode instanceof Block) {
				// block的。
				if (CardUtils.isEmptyMap(((Block) ((Meta) parentNode).parentNode).actions)) {
					return null;
				}
				// The Block map is used without checking for key, so a missing key yields null
				// from get.
				map = ((Block) ((Meta) parentNode).parentNode).actions;
			} else {
				return null;
			}
		} else {
			map = this.actions;
		}
		return map.get(key);
	}
}
