/*
 * Holds the user-level configuration as static state and maps grade levels to display resources,
 * text, colours and a like animation. loadUserLevelConfig reads a JSON asset and
 * loadLocalUserLevelConfig reads JSON stored under local_user_level in DefaultSPKit; both parse
 * into UserLevelConfigEntity and replace powerDesc, upgradeDesc, gradeList and gradeMap. Lookups
 * such as isShowTitle, getLikeHighColor, getLevelLabel, getMaxEnergy, getMinEnergy and
 * appendGradeTitle read gradeMap keyed by the level string, so a loader must run first for them to
 * see configured grades. The remaining helpers are fixed switch tables over grades 1 to 6.
 */
package com.iqiyi.wow;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Pair;
import android.widget.TextView;

import com.iqiyi.spkit.DefaultSPKit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import venus.userlevel.GradeEntity;
import venus.userlevel.UserLevelConfigEntity;

public class UserLevelManager {

	/**
	 * Both descriptions start with the defaults set in the static block; a loader overwrites each
	 * one only when the parsed config has a non-null value for it.
	 */
	public static String powerDesc;
	public static String upgradeDesc;
	public static int upgradeValue;
	public static int powerValue;
	/**
	 * Every grade entry from the last config that had non-null grades, in config order, null
	 * entries included.
	 */
	public static final List<GradeEntity> gradeList = new ArrayList<>();
	/**
	 * The same grades keyed by GradeEntity.level; null entries are skipped, and a later entry with
	 * a repeated level replaces the earlier one.
	 */
	public static final HashMap<String, GradeEntity> gradeMap = new HashMap<>();

	static {
		powerDesc = "为社区的贡献越多等级就越高哦，集齐6张等级卡片，会有惊喜彩蛋";
		upgradeDesc = "你送出的喜欢会直接乘以不同的倍数，这是你在社区影响力的体现";
	}

	/**
	 * The int grade is turned into its string form to match the level keys; a grade with no loaded
	 * entry yields false.
	 */
	public static boolean isShowTitle(int grade) {
		GradeEntity entity = gradeMap.get(String.valueOf(grade));
		if (entity != null) {
			return entity.ifShowTitle;
		} else {
			return false;
		}
	}

	/**
	 * Falls back to #fffb1f1f when the key has no entry or its like_h_color is null or empty;
	 * showPowerAnimation passes the result to Color.parseColor.
	 */
	public static String getLikeHighColor(String key) {
		if (gradeMap.get(key) == null) {
			return "#fffb1f1f";
		}
		GradeEntity entity = gradeMap.get(key);
		return TextUtils.isEmpty(entity.like_h_color) ? "#fffb1f1f" : entity.like_h_color;
	}

	/**
	 * The key must already be in gradeMap; for an absent key get returns null and reading
	 * maxEnergy throws NullPointerException.
	 */
	public static int getMaxEnergy(int key) {
		return gradeMap.get(String.valueOf(key)).maxEnergy;
	}

	/**
	 * Returns the same values as getGradeIcon for grades 1 to 6, and 0 for any other grade.
	 */
	public static int getGradeIcon2(int grade) {
		switch (grade) {
			case 1:
				return 2130837948;
			case 2:
				return 2130837950;
			case 3:
				return 2130837952;
			case 4:
				return 2130837954;
			case 5:
				return 2130837956;
			case 6:
				return 2130837958;
			default:
				return 0;
		}
	}

	/**
	 * Grades outside 1 to 6 give 0, as in getGradeIcon.
	 */
	public static int getGradeIconLight(int grade) {
		switch (grade) {
			case 1:
				return 2130837949;
			case 2:
				return 2130837951;
			case 3:
				return 2130837953;
			case 4:
				return 2130837955;
			case 5:
				return 2130837957;
			case 6:
				return 2130837959;
			default:
				return 0;
		}
	}

	public static int getGradeIcon(int grade) {
		switch (grade) {
			case 1:
				return 2130837948;
			case 2:
				return 2130837950;
			case 3:
				return 2130837952;
			case 4:
				return 2130837954;
			case 5:
				return 2130837956;
			case 6:
				return 2130837958;
			default:
				return 0;
		}
	}

	/**
	 * Opens the asset and hands it to parseUserLevelConfig; an IOException from opening is only
	 * printed, leaving the previous config in place, and the stream is closed in finally on every
	 * path.
	 */
	public static void loadUserLevelConfig(Context context, String fileName) {
		Log.d("devuser", "loadDefaultUserLevelConfig");
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(fileName);
			parseUserLevelConfig(context.getResources(), inputStream);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			FileUtil.closeQuietly(inputStream);
		}
	}

	/**
	 * Joins all lines without separators, which suits JSON, then parses once. Descriptions are
	 * replaced only when non-null; the list and map are cleared and rebuilt only when grades is
	 * non-null, so a config without grades keeps the earlier ones.
	 */
	private static void parseUserLevelConfig(Resources res, InputStream inputStream) {
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
			String line;
			StringBuilder result = new StringBuilder();
			while ((line = br.readLine()) != null) {
				result.append(line);
			}
			UserLevelConfigEntity configEntity = JsonUtils.parseObject(result.toString(), UserLevelConfigEntity.class);
			if (configEntity != null) {
				if (configEntity.powerDesc != null) {
					powerDesc = configEntity.powerDesc;
				}
				if (configEntity.upgradeDesc != null) {
					upgradeDesc = configEntity.upgradeDesc;
				}
				if (configEntity.grades != null) {
					gradeList.clear();
					gradeList.addAll(configEntity.grades);
					gradeMap.clear();
					for (GradeEntity gradeEntity : configEntity.grades) {
						if(gradeEntity!=null)
						gradeMap.put(gradeEntity.level, gradeEntity);
					}
				}
			}
		} catch (IOException e) {
			// A read failure happens before any static field is assigned, so the old config stays.
			Log.e("LOTTIE", "Failed to load composition.",
					new IllegalStateException("Unable to find file.", e));
		}
	}

	/**
	 * Applies the parsed fields with the same rules as parseUserLevelConfig. Returns true only
	 * when the stored string is non-empty and parses to a non-null entity; an empty value, a null
	 * parse result or any exception gives false.
	 */
	public static boolean loadLocalUserLevelConfig() {
		String localUserLevel = DefaultSPKit.getInstance().getString("local_user_level", "");
		if (TextUtils.isEmpty(localUserLevel)) {
			return false;
		}
		try {
			UserLevelConfigEntity configEntity = JsonUtils.parseObject(localUserLevel, UserLevelConfigEntity.class);
			if (configEntity != null) {
				if (configEntity.powerDesc != null) {
					powerDesc = configEntity.powerDesc;
				}
				if (configEntity.upgradeDesc != null) {
					upgradeDesc = configEntity.upgradeDesc;
				}
				if (configEntity.grades != null) {
					gradeList.clear();
					gradeList.addAll(configEntity.grades);
					gradeMap.clear();
					for (GradeEntity gradeEntity : configEntity.grades) {
						if(gradeEntity!=null)
						gradeMap.put(gradeEntity.level, gradeEntity);
					}
				}
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			Log.e("LOTTIE", "Failed to load composition.",
					new IllegalStateException("Unable to find file.", e));
			return false;
		}
	}

	/**
	 * Unknown grades fall back to the lv0_lv1 file, the same as "1"; a null grade makes the String
	 * switch throw NullPointerException.
	 */
	public static String getLottieJsonPath(String grade) {
		String path = "json/ic_like_lv0_lv1.json";
		switch (grade) {
			case "1":
				path = "json/ic_like_lv0_lv1.json";
				break;
			case "2":
				path = "json/ic_like_lv2.json";
				break;
			case "3":
				path = "json/ic_like_lv3.json";
				break;
			case "4":
				path = "json/ic_like_lv4.json";
				break;
			case "5":
				path = "json/ic_like_lv5.json";
				break;
			case "6":
				path = "json/ic_like_lv6.json";
				break;
		}
		return path;
	}

	/**
	 * The loaded title is appended straight after the number with no separator; with no entry,
	 * level "3" gives just "Lv3".
	 */
	public static String getLevelLabel(String level) {
		String label = "Lv" + level;
		GradeEntity gradeEntity = gradeMap.get(level);
		if (gradeEntity != null)
			label = label + gradeEntity.title;
		return label;
	}

	/**
	 * Mirrors getPowerMultiplier as text, e.g. "5" gives "威力x 10"; any string other than "2" to
	 * "6" gives the multiplier-1 text.
	 */
	public static String getPowerText(String grade) {
		String text = "威力x 1";
		switch (grade) {
			case "1":
				text = "威力x 1";
				break;
			case "2":
				text = "威力x 2";
				break;
			case "3":
				text = "威力x 3";
				break;
			case "4":
				text = "威力x 4";
				break;
			case "5":
				text = "威力x 10";
				break;
			case "6":
				text = "威力x 20";
				break;
		}
		return text;
	}

	/**
	 * Levels 0, 1 and any unlisted level share one drawable, the same value getGradeBgRes uses as
	 * its default.
	 */
	@DrawableRes
	public static int getGradeDrawable(int level) {
		switch (level) {
			case 0:
			case 1:
				return 2130837927;
			case 2:
				return 2130837826;
			case 3:
				return 2130837827;
			case 4:
				return 2130837828;
			case 5:
				return 2130837829;
			case 6:
				return 2130837830;
			default:
				return 2130837927;
		}
	}

	/**
	 * Strings other than "2" to "6", including "1", keep the default value.
	 */
	public static int getGradeBgRes(String grade) {
		int bgRes = 2130837927;
		switch (grade) {
			case "2":
				bgRes = 2130837928;
				break;
			case "3":
				bgRes = 2130837929;
				break;
			case "4":
				bgRes = 2130837930;
				break;
			case "5":
				bgRes = 2130837931;
				break;
			case "6":
				bgRes = 2130837932;
				break;
		}
		return bgRes;
	}

	/**
	 * Returns a fixed int per grade "2" to "6"; every other string keeps the default.
	 */
	public static int getLikeTextColor(String grade) {
		int textColor = -7630706;
		switch (grade) {
			case "2":
				textColor = -6712181;
				break;
			case "3":
				textColor = -13744534;
				break;
			case "4":
				textColor = -9020580;
				break;
			case "5":
				textColor = -8885152;
				break;
			case "6":
				textColor = -11380377;
				break;
		}
		return textColor;
	}

	/**
	 * Strings other than "2" to "6" keep the default value.
	 */
	public static int getGradeProgressRes(String grade) {
		int progressRes = 2130837659;
		switch (grade) {
			case "2":
				progressRes = 2130837660;
				break;
			case "3":
				progressRes = 2130837661;
				break;
			case "4":
				progressRes = 2130837662;
				break;
			case "5":
				progressRes = 2130837663;
				break;
			case "6":
				progressRes = 2130837664;
				break;
		}
		return progressRes;
	}

	/**
	 * Level 1 and anything outside 2 to 6 give 1; e.g. level 5 gives 10, matching getPowerText.
	 */
	public static int getPowerMultiplier(int level) {
		int power = 1;
		switch (level) {
			case 2:
				power = 2;
				break;
			case 3:
				power = 3;
				break;
			case 4:
				power = 4;
				break;
			case 5:
				power = 10;
				break;
			case 6:
				power = 20;
				break;
			default:
				break;
		}
		return power;
	}

	/**
	 * Copies levelText with its spans, then appends "." and the grade title and colours only the
	 * appended part: "Lv3" with title T becomes "Lv3.T", coloured from index 3 to the end.
	 * EXCLUSIVE_EXCLUSIVE keeps text inserted at the span edges uncoloured. The level must be in
	 * gradeMap, otherwise reading title throws.
	 */
	public static SpannableStringBuilder appendGradeTitle(SpannableString levelText, String level) {
		GradeEntity gradeEntity = gradeMap.get(level + "");
		SpannableStringBuilder builder = new SpannableStringBuilder(levelText);
		if (!TextUtils.isEmpty(gradeEntity.title)) {
			builder.append(".");
			builder.append(gradeEntity.title);
			builder.setSpan(new ForegroundColorSpan(0xffffbe00), levelText.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	/**
	 * Same steps as the SpannableString overload, for plain text that carries no spans.
	 */
	public static SpannableStringBuilder appendGradeTitle(String levelText, String level) {
		GradeEntity gradeEntity = gradeMap.get(level + "");
		SpannableStringBuilder builder = new SpannableStringBuilder(levelText);
		if (!TextUtils.isEmpty(gradeEntity.title)) {
			builder.append(".");
			builder.append(gradeEntity.title);
			builder.setSpan(new ForegroundColorSpan(0xffffbe00), levelText.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}


	/**
	 * minEnergy is stored as a string and parsed here; a non-numeric value prints the stack trace
	 * and yields 0. The key must be in gradeMap.
	 */
	public static int getMinEnergy(int key) {
		String maxEnergy = gradeMap.get(String.valueOf(key)).minEnergy;
		try {
			return Integer.parseInt(maxEnergy);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * diff is current minus max. Max 150 and current 100 give "当前能量值150"; equal values give
	 * "立刻升级"; max 100 and current 130 give diff 30 and "再有30能量升级".
	 */
	public static String getEnergyUpgradeText(int max, int current) {
		int diff = current - max;
		if (max > current) {
			return "当前能量值" + max;
		} else if (diff == 0) {
			return "立刻升级";
		} else {
			return "再有" + diff + "能量升级";
		}
	}

	/**
	 * Start and end positions come from the view's X, Y, width and height at call time, so it must
	 * already be laid out; a zero-size view fades without moving. An unparsable colour is ignored
	 * and the old colour stays.
	 */
	public static void showPowerAnimation(TextView textView, int level) {
		textView.setText("+ " + UserLevelManager.getPowerMultiplier(level));
		try {
			textView.setTextColor(Color.parseColor(UserLevelManager.getLikeHighColor("" + level)));
		} catch (Exception e) {

		}
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(textView, "alpha", 0f, 1f).setDuration(500);
		ObjectAnimator moveUp = ObjectAnimator.ofFloat(textView, "Y", textView.getY(),
				textView.getY() - textView.getHeight()).setDuration(2000);
		ObjectAnimator moveRight = ObjectAnimator.ofFloat(textView, "X", textView.getX(),
				textView.getX() + textView.getWidth()).setDuration(2000);
		ObjectAnimator fadeOut = ObjectAnimator.ofFloat(textView, "alpha", 1f, 0f).setDuration(1000);
		ObjectAnimator moveDown = ObjectAnimator.ofFloat(textView, "Y", textView.getY() - textView.getHeight(),
				textView.getY()).setDuration(2000);
		ObjectAnimator moveRight2 = ObjectAnimator.ofFloat(textView, "X", textView.getX() + textView.getWidth(),
				textView.getX()).setDuration(2000);

		// Every with and after here is relative to the animator passed to play, not to the previous
		// call in the chain.
		animatorSet.play(fadeIn).with(moveRight).with(moveUp);
		// moveUp ends at 2000 ms, so fadeOut runs to 3000 ms and moveDown and moveRight2 run to
		// 4000 ms, returning the view to its start position.
		animatorSet.play(fadeOut).with(moveDown).with(moveRight2).after(moveUp);
		animatorSet.start();
	}

	/**
	 * Returns the current and next level labels, with "MAX" after level 6; any level outside 0 to
	 * 6 returns null.
	 */
	public static Pair<String, String> getLevelPair(int currentLevel) {
		Pair<String, String> levelPair = null;
		switch (currentLevel) {
			case 0:
				levelPair = new Pair<>("Lv" + 0, "Lv" + 1);
				break;
			case 1:
				levelPair = new Pair<>("Lv" + 1, "Lv" + 2);
				break;
			case 2:
				levelPair = new Pair<>("Lv" + 2, "Lv" + 3);
				break;
			case 3:
				levelPair = new Pair<>("Lv" + 3, "Lv" + 4);
				break;
			case 4:
				levelPair = new Pair<>("Lv" + 4, "Lv" + 5);
				break;
			case 5:
				levelPair = new Pair<>("Lv" + 5, "Lv" + 6);
				break;
			case 6:
				levelPair = new Pair<>("Lv" + 6, "MAX");
				break;
		}
		return levelPair;
	}
}
