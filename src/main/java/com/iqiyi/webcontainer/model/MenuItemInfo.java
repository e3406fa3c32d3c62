package com.iqiyi.webcontainer.model;

/** One item of a web page's title-bar menu: a share action or a link, with its title and icon. */
public class MenuItemInfo {
    public String action;
    public String title;
    public String link;
    public String iconUrl;
}
