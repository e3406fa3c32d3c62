/*
 * Describes one swipeable channel: its id, names, icons, ordering and display flags, and an
 * optional style extension. Identity rests on id alone, because equals and hashCode look only at
 * id, so two instances with the same id but different names are equal and collide in hash sets.
 * clone makes a shallow copy, and _isWaterFall picks the layout from viewType or from one fixed
 * id.
 */
package venus;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.HashMap;

/**
 * ChannelInfo
 * 左右滑动页面切换的channel信息
 */
@Keep
public class ChannelInfo implements Serializable, Cloneable {
    /**
     * Values for viewType; _isWaterFall tests viewType against WATER_FULL_LIST.
     */
    public static final int NORMAL_FEED_LIST = 0;
    public static final int WATER_FULL_LIST = 1;

    /**
     * 频道ID
     */
    public long id = 0;
    /**
     * 频道名
     */
    public String name;
    /**
     * 频道图标
     */
    public String icon;
    /**
     * 未选中图标
     */
    public String noSelectedIcon;
    /**
     * 选中图标
     */
    public String selectedIcon;
    /**
     * 点击图标
     */
    public String clickIcon;
    /**
     * 频道名称拼音
     */
    public String ename;
    /**
     * 频道顺序
     */
    public String order;
    /**
     * 频道排在前方还是后方显示
     */
    public String display;
    /**
     * 频道状态
     */
    public String status;
    /**
     * 是否有过点击
     */
    public String hotorlike;
    /**
     * 是否为新频道
     */
    public boolean isNewChannel;
    /**
     * 是否需要展示新频道小红点
     */
    public boolean need2ShowTag;
	/**
	 * 此频道是否已被用户产生过互动
	 */
	public boolean lock;
	public String tips;
	public String channelIcon;
	public String updateTime;
	public HashMap<String, String> pagePingback;

	/**
	 * 0 默认列表型 1 瀑布流型
	 */
	public int viewType;

	@Keep
	public static class ExtInfo implements Serializable {
		public String style;

		@Override
		public String toString() {
			return "ExtInfo{" +
					"style='" + style + '\'' +
					'}';
		}
	}

	public ExtInfo extInfo;

	/**
	 * Decimal string form of id; for example, id 603 becomes "603".
	 */
	public String _getStrID() {
		return id + "";
	}

	public ChannelInfo() {
	}

	public ChannelInfo(long id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * True when viewType is 1, or when id is 603 whatever its viewType; for example, id 603 with
	 * viewType 0 still returns true.
	 */
	public boolean _isWaterFall() {
		return viewType == WATER_FULL_LIST || id == 603;
	}

	/**
	 * Object.clone makes a shallow copy, so the clone and the source share reference fields such
	 * as pagePingback and extInfo. Because the class implements Cloneable, the catch branch does
	 * not run.
	 */
	@Override
	public ChannelInfo clone() {
		try {
			return (ChannelInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Requires exactly the same class, so an instance of a subclass never equals a
		// ChannelInfo.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		ChannelInfo itemData = (ChannelInfo) o;
		if (this.id != itemData.id) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits by XOR-ing its upper and lower halves, the same result
		// Long.hashCode gives, and stays consistent with equals.
		return (int) (id ^ (id >>> 32));
	}

	/**
	 * The output leaves out tips, lock, viewType, updateTime and pagePingback, among others.
	 */
	@Override
	public String toString() {
		return "ChannelInfo{" +
				"id=" + id +
				", name='" + name + '\'' +
				", icon='" + icon + '\'' +
				", noSelectedIcon='" + noSelectedIcon + '\'' +
				", selectedIcon='" + selectedIcon + '\'' +
				", clickIcon='" + clickIcon + '\'' +
				", ename='" + ename + '\'' +
				", order='" + order + '\'' +
				", display='" + display + '\'' +
				", status='" + status + '\'' +
				", hotorlike='" + hotorlike + '\'' +
				", isNewChannel=" + isNewChannel +
				"', ExtInfo=" + extInfo +
				'}';
	}
}
