/*
 * Serializable record of an artist's profile fields, all strings. log starts as "" and the others
 * start as null.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Star implements Serializable {

	public String _id;
	public String qitan_id;
	public String qitan_picture_url;
	public String qipuid;
	public String entity_id;// 艺人id

	public String birthday;
	public String name;// 艺人名字
	public String alias_name;// 别名
	public String description;
	public String down_count;

	public String up_count;
	public String english_name;// 英文名字
	public String birth_place;// 出生地

	public String blood_type;// 血型
	public String comments_count;
	public String gender;

	public String constellation;// 星座
	public String hobby;// 爱好
	public String log = "";// LOG
	public String passport_id;
	public String thumbnail_url;// 主页缩略图

}
