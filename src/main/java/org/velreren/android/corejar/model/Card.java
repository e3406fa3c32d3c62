/*
 * Serializable data holder for one card of content, made only of public fields with no methods.
 * Only bItems, inputBoxEnable, adimg_w, adimg_h and recommend get initial values; every other
 * field starts at null or zero. Java serialization of a Card succeeds only if every non-null
 * object it refers to is itself serializable, including nested Card objects in tabs.
 */
package org.velreren.android.corejar.model;

import android.util.Pair;

import hessian.CURRENT_ALBUM;
import hessian._B;
import hessian._EVENT;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.velreren.basecore.card.model.CardModel;
import org.velreren.basecore.card.model.item.BlockItem;

public class Card implements Serializable {
    public boolean isFromQiso;
    public String album_id;
    public String name;
    public int pron;
    public String id;
    public int default_open;
    /**
     * Raw ArrayList assigned to a typed list, so the compiler checks nothing about what goes in;
     * it starts empty rather than null.
     */
    public List<BlockItem> bItems = new ArrayList();
    public String icons;
    public int show_type;
    public int icon_type;
    public String location;
    /**
     * Raw List, so element types are unchecked.
     */
    public List episodes;
    public int rec_type;
    public String resource_img;
    public int lines;
    public int show_num;
    public String next_path;
    public List<PresetKeys> presetkeys;
    /**
     * Values are untyped Objects; readers must cast them.
     */
    public Map<String, Object> index;
    public String event;
    public int pro;
    public int content_from;
    public String block_now;
    public String event_id;
    public int order;
    public List<String> dl_res_current;
    public String defaultSort;
    public int num_half_100;
    public String bkt;
    public int slot_id;
    public String _pos;
    public String pingback;
    public List<String> albumIdList;
    public boolean inputBoxEnable = false;
    /**
     * Pairs of a String with a _B value.
     */
    public List<Pair<String, _B>> allEpisodes;
    public String allSorts;
    public _EVENT more_event;
    public String subname;
    public String show_type_icon;
    public int num_source;
    public String time_per_day;
    public int has_more;
    public int subshow_type;
    public String _id;
    public String card_id;
    public String show_time;
    public int has_committer;
    public List<String> blocks;
    public List<Object> items;
    public String next_update_time;
    public String more_type;
    public int local_episode_type;
    public String sub_url;
    public String resource_focus;
    public CURRENT_ALBUM curAlbum;
    /**
     * Ad image width and height default to 0 until set.
     */
    public int adimg_w = 0;
    public int adimg_h = 0;
    public int has_next;
    /**
     * Defaults to 1, unlike the other int fields, which start at 0.
     */
    public int recommend = 1;
    public int type;
    /**
     * Nested cards of the same type, so serialization and traversal recurse into them.
     */
    public List<Card> tabs;
    public String more_path;
    public String more_text;
    public int num_float;
    public _EVENT tr_event;
    public int num_half;
    public String anonymous_vote;
    public CardModel mCard;
    public String total_vote_num;
    public int has_banner;
    public String location_type;
    public String totalidnum;
    public List<Object> albumItems;
    public _B current_album_B;
    public String no_topbg;
    public String no_bottombg;
    public String pp;
    public String show_cotent;
    public String vote_addr;
    public String tv_down;
    public int from_type;
    public String tv_up;
    public int from_qiso;
    public int from_rec;
    public String programme;
    public String ad_str;
    public String update_set;
    public String card_title;
    public String banner_pic;
    public int from_subtype;
    public int position;
}
