/*
 * Lets a host hand a child page its tab, tab key and community.
 */
package com.iqiyi.wow;

import venus.CommunityEntity;

public interface TabAware {
    void setTab(TabInfo tab);

    void setTabKey(String tabKey);

    void setCommunity(CommunityEntity entity);
}
