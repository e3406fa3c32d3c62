/*
 * Integer codes for block kinds, one constant per kind, plus four bit masks. Every block code is a
 * hex literal with a top byte of F0, so each one is a negative Java int; for example, 0xF0000009
 * is -268435447. Most codes have 0xF000 in their top 16 bits. BLOCK_CONTAINER and the two
 * local-channel codes also set bits in the third byte. The codes are not in numeric order, and two
 * pairs share a value, so search the whole list before adding a code.
 */
package venus.card.sourceData;

public class BlockType {
    /**
     * Equals 0x00FFFFFF. A bitwise AND with this mask keeps the low 24 bits: 0xF0000009 gives 9,
     * and 0xF0010009 gives 0x010009 (65545).
     */
    public static final int CHECK_TYPE = 16777215;
    /**
     * Equals 0x0F000000, which is bits 24 to 27. Every block code here has those bits clear, so
     * for example 0xF000007F & 0x0F000000 is 0.
     */
    public static final int CHECK_TYPE_START = 251658240;
    /**
     * Has the same value as CHECK_TYPE, 0x00FFFFFF, so the two masks give the same result.
     */
    public static final int CHECK_TYPE_REVERT = 16777215;
    /**
     * Equals 0xF0000000, the top four bits, which is ~(CHECK_TYPE_START | CHECK_TYPE). Each block
     * code ANDed with it gives 0xF0000000.
     */
    public static final int CHECK_TYPE_START_REVERT = -268435456;

    /**
     * Its third byte is 01, so its low 24 bits are 0x010009. BLOCK_TEXT's are 0x000009, so the two
     * differ even though their last byte is the same.
     */
    public static final int BLOCK_CONTAINER = 0xF0010009;

    public static final int BLOCK_TEXT = 0xF0000009;
    public static final int BLOCK_AD_ACTION = 0xF0000008;
    public static final int BLOCK_ACTION_STATUSBAR = 0xF0000004;
    public static final int BLOCK_ACTION_STATUSBAR2 = 0xF0000027;
    public static final int BLOCK_SINGLE_IMAGE = 0xF0000007;
    public static final int BLOCK_BIG_VIDEO = 0xF0000005;
    public static final int BLOCK_SMALL_VIDEO = 0xF0000006;


    public static final int BLOCK_TOPIC = 0xF000000A;
    public static final int BLOCK_TOP_TAG = 0xF000007F;
    public static final int BLOCK_LOGIN_FOLLOW_UPDATE = 0xF0000080;
    public static final int BLOCK_HOME_FOLLOW_UPDATE = 0xF0000082;

    public static final int BLOCK_MUSIC_HEADER = 0xF000006A;
    public static final int BLOCK_TOPIC_EXTERNAL = 0xF0000025;

    public static final int BLOCK_EXTERNAL_FOCUS = 0xF000000D;
    public static final int BLOCK_ENTRY_MORE = 0xF000009C;
    public static final int BLOCK_FUN_TOP =   0xF0000072;
    public static final int BLOCK_IP_VOTE = 0xF0000071;
    public static final int BLOCK_MOVIE_ZONE_PIC_TITLE= 0xF000006E;

    public static final int BLOCK_TALK_CARD = 0xF0000075;
    public static final int BLOCK_SUBJECT_HEADER = 0xF0000076;

    public static final int BLOCK_MORE_SUBJECT = 0xF0000077;
    public static final int BLOCK_VOTE_PK_INFO = 0xF000007B;
    public static final int BLOCK_VOTE_TITLE = 0xF0000079;
    public static final int BLOCK_VOTE_PLAY_CONTENT = 0xF000007A;
    public static final int BLOCK_FOLLOW_SUBSCRIBE_MORE = 0xF0000061;

    public static final int BLOCK_FOLLOW_RECOMMEND_LABEL = 0xF0000060;
    public static final int BLOCK_FOLLOW_RECOMMEND_ITEM = 0xF000005D;
    public static final int BLOCK_FOLLOW_CHANNEL_ITEM = 0xF000005C;
    public static final int BLOCK_FOLLOW_CHANGE_ITEM_TITLE = 0xF000005B;
    public static final int BLOCK_FOLLOW_MOVIE_CUT_NEWS = 0xF000005E;

    public static final int BLOCK_FOLLOW_MEDIA_ITEM = 0xF0000062;
    /**
     * Has the same value, 0xF000001D, as BLOCK_RANKING_ENTRANCE. The two compare equal, so one
     * switch cannot use both as case labels.
     */
    public static final int BLOCK_VOTE_ENTRANCE = 0xF000001D;
    public static final int BLOCK_TOP_ENTRANCE = 0xF000007E;
    public static final int BLOCK_TOP_SMALL_ENTERY = 0xF000000B;
    public static final int BLOCK_TOP_BIG_ENTERY = 0xF000000C;
    public static final int BLOCK_EXTERNAL_MOVIE = 0xF000000E;
    public static final int BLOCK_SUBJECT_TITLE = 0xF0000010;
    public static final int BLOCK_SUBJECT_MORE = 0xF0000011;
    public static final int BLOCK_SMALL_VOTE = 0xF0000012;
    public static final int BLOCK_BIG_VOTE = 0xF0000013;
    public static final int BLOCK_CHANNEL_LIST = 0xF0000014;

    public static final int BLOCK_FOLLOW_LIST = 0xF0000018;
    public static final int BLOCK_FOLLOW_ITEM_VER = 0xF0000015;
    public static final int BLOCK_FOLLOW_ITEM_HOR = 0xF0000016;
    public static final int BLOCK_GALLERY_PLAYER = 0xF0000019;
    public static final int BLOCK_FOLLOW_UPDATE = 0xF0000017;
    public static final int BLOCK_RANKING_ITEM = 0xF000001C;
    /**
     * Has the same value as BLOCK_VOTE_ENTRANCE, so a lookup by value cannot tell the two apart.
     */
    public static final int BLOCK_RANKING_ENTRANCE = 0xF000001D;
    public static final int BLOCK_TAB_LIST = 0xF000001B;
    public static final int BLOCK_TOPIC_GALLERY = 0xF000001A;
    public static final int BLOCK_SEARCH_ITEMS = 0xF0000020;
    public static final int BLOCK_SEARCH_HOT = 0xF0000021;
    public static final int BLOCK_MOVIE_ENTRANCE = 0xF000001F;
    public static final int BLOCK_SEARCH_MOVIE_SUB_ITEM = 0xF0000024;
    public static final int BLOCK_MOVIE_INTRO = 0xF0000022;
    public static final int BLOCK_STAR_INTRO = 0xF0000023;
    public static final int BLOCK_SMALL_IMAGE = 0xF0000043;
    public static final int BLOCK_NO_IMAGE = 0xF0000044;
    public static final int BLOCK_ARTICAL_SMALL = 0xF0000045;
    public static final int BLOCK_ARTICAL_3_IMAGE = 0xF0000046;
    public static final int BLOCK_ARTICAL_1_BIG_IMAGE = 0xF0000047;
    public static final int BLOCK_JUZHONGBIAOTI = 0xF0000048;
    public static final int BLOCK_KANDIAN = 0xF0000049;
    public static final int BLOCK_SHIPINDUANKAN = 0xF000004D;
    public static final int BLOCK_JUJIPIANDUAN = 0xF000004C;
    public static final int BLOCK_BET_BAR = 0xF0000095;
    public static final int BLOCK_MOVE_STATUS = 0xF000004B;
    public static final int BLOCK_BODAN = 0xF000004E;
    public static final int BLOCK_CONTENT_REMOVED = 0xF0000092;
    public static final int BLOCK_VIDEO_SHOT = 0xF0000093;
    public static final int BLOCK_TEXT_PICTURE_HIGHLIGHT_AUTHOR = 0xF0000094;

    public static final int BLOCK_NINE_SQUARE_IMAGE = 0xF0000042;
    public static final int BLOCK_SIX_SQUARE_IMAGE = 0xF0000041;
    public static final int BLOCK_FIVE_SQUARE_IMAGE = 0xF0000040;
    public static final int BLOCK_FOUR_SQUARE_IMAGE = 0xF000003D;
    public static final int BLOCK_TWO_SQUARE_IMAGE = 0xF0000039;
    public static final int BLOCK_THREE_IMAGE1 = 0xF000003A;
    public static final int BLOCK_THREE_IMAGE2 = 0xF000003B;
    public static final int BLOCK_THREE_IMAGE3 = 0xF000003C;
    public static final int BLOCK_FOUR_IMAGE1 = 0xF000003E;
    public static final int BLOCK_FOUR_IMAGE2 = 0xF000003F;
    public static final int BLOCK_THREE_SQUARE_IMAGE = 0xF0000036;
    public static final int BLOCK_ONE_SQUARE_IMAGE = 0xF0000037;
    public static final int BLOCK_TWO_VERTICAL_IMAGE = 0xF0000038;
    public static final int BLOCK_FADEIMAGE = 0xF0000035;
    public static final int BLOCK_INFO_ITEM = 0xF000002F;
    public static final int BLOCK_PUSH_ITEM_TEXT = 0xF0000030;
    public static final int BLOCK_PUSH_ITEM_IMG = 0xF0000031;
    /**
     * Has the same value, 0xF0000034, as BLOCK_MEDIA_TAG_INFO, so the same limits on switch and
     * lookup apply.
     */
    public static final int BLOCK_PERSIONAL_ITEM = 0xF0000034;
    public static final int BLOCK_MEDIA_TAG_INFO = 0xF0000034;
    public static final int BLOCK_INFO_ENTRANCE = 0xF000002D;
    public static final int BLOCK_REPLY_ITEM = 0xF0000032;
    public static final int BLOCK_COMMENT_ITEM = 0xF0000033;
    public static final int BLOCK_STAR_RELATION_MAP = 0xF000002C;
    public static final int BLOCK_WEMEDIA_HEADER = 0xF0000029;
    public static final int BLOCK_STAR_HEADER = 0xF000002A;
    public static final int BLOCK_STAR_RELATION_ENTRANCE = 0xF000002B;
    public static final int BLOCK_DEPLOY_INTRO = 0xF0000026;
    public static final int BLOCK_MOVIE_HEADER = 0xF0000028;
    public static final int BLOCK_TITLE_SHOWALL = 0xF0000090;
    public static final int BLOCK_COMMENT_IN_LIST = 0xF0000091;
    public static final int BLOCK_COMMON_IMAGE_TITLE_SUBTITLE = 0xF000006F;
    public static final int BLOCK_COMMON_IMAGE_TITLE_SUBTITLE2 = 0xF000009B;
    public static final int BLOCK_COMMON_IMAGE_SUBACTOR = 0xF0000070;
    public static final int BLOCK_COMMON_IMAGE_VOTE_SUBACTOR = 0xF000007C;
    public static final int BLOCK_SINGLE_PICTURE = 0xF0000096;
    public static final int BLOCK_RECOMMEND_WEMEDIA = 0xF0000074;
    public static final int BLOCK_RECOMMEND_WEMEDIA_TITLE = 0xF0000073;
    public static final int BLOCK_UGCTOPIC = 0xF000009D;
    public static final int BLOCK_STAR_VOTE = 0xF0000087;
    public static final int BLOCK_ARTICLE_VOTE = 0xF0000088;
    public static final int BLOCK_VIDEO_VOTE = 0xF0000086;

    public static final int BLOCK_SEARCH_MOVIE_SUB_HEADER = 0xF000005A;
    public static final int BLOCK_SEARCH_TOPIC_SUB_ITEM = 0xF0000059;
    public static final int BLOCK_SEARCH_TV_EPISODE = 0xF0000083;
    public static final int BLOCK_FOLLOW_SUBSCRIBE_PERSON = 0xF0000098;
    public static final int BLOCK_FOLLOW_MESSAGE = 0xF000009A;
    public static final int BLOCK_SEARCH_UGCTOPIC = 0xF000009E;
    public static final int BLOCK_FOLLOW_LEFT_TEXT_RIGHT_ONE_IMG = 0xF000005F;
    public static final int BLOCK_FOLLOW_DATE_TITLE = 0xF0000063;
    public static final int BLOCK_FOLLOW_SUBSCRIBED_MORE = 0xF0000069;
    public static final int BLOCK_FOLLOW_SUBSCRIBED_WEMEDIA = 0xF0000068;
    public static final int BLOCK_FOLLOW_SUBSCRIBED_STAR = 0xF0000067;
    public static final int BLOCK_SEARCH_HOT_PLAY_TITLE = 0xF000006B;
    public static final int BLOCK_SEARCH_HOT_PLAY_SUB_ITEM = 0xF000006D;
    public static final int BLOCK_SEARCH_LATEST_NEWS_ITEM = 0xF000006C;
    public static final int BLOCK_SEARCH_RELATED = 0xF0000050;
    public static final int BLOCK_SEARCH_AGGREGATION_TITLE = 0xF0000051;
    public static final int BLOCK_SEARCH_HORIZONTAL_AGGRE_FEED = 0xF0000052;
    public static final int BLOCK_SEARCH_TOPIC = 0xF0000053;
    public static final int BLOCK_SEARCH_MOVIE_RELATION_SHIP = 0xF0000055;
    public static final int BLOCK_SEARCH_STAR_RELATION_SHIP = 0xF0000054;
    public static final int BLOCK_SEARCH_WEMEDIA = 0xF0000057;
    public static final int BLOCK_SEARCH_NORMAL_FEED = 0xF0000056;

    public static final int BLOCK_HOME_SMALL_VIDEO = 0xF0000081;
    public static final int BLOCK_LOGIN_HIT = 0xF0000002;
    public static final int BLOCK_LOGOUT_HIT = 0xF0000001;
    public static final int BLOCK_HOT_COMMENT = 0xF000000F;
    public static final int BLOCK_TAG = 0xF0000003;

    public static final int BLOCK_INTEREST_TAG = 0xF000007D;

    // 本地频道相关
    public static final int BLOCK_LOCAL_DISCOVER_RANKING_ITEM = 0xF0050001;
    /**
     * Both local-channel codes have 0xF005 in their top 16 bits. Masking with CHECK_TYPE leaves
     * 0x050001 and 0x050002, not a small number.
     */
    public static final int BLOCK_LOCAL_DISCOVER_HUATI_ITEM = 0xF0050002;

    public static final int BLOCK_FOLLOW_SUBSCRIBED_FIND_DAREN = 0xF0000089;
    
    /**
     * Its value, 0xF000004A, falls between BLOCK_KANDIAN (0x49) and BLOCK_MOVE_STATUS (0x4B). A
     * new code's position in the list says nothing about its value.
     */
    public static final int BLOCK_ACTOR_LIST = 0xF000004A;
}
