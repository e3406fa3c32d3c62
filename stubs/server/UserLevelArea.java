package server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * User levels: each user's energy, raised by the actions the app reports, and the level that the
 * energy reaches on the grades of the level config. An action reported with a value (e.g. the
 * comment answered) counts once for that value. Answers are shaped as the app's venus.userlevel
 * beans: {code, msg, data}.
 */
class UserLevelArea extends AreaHandler {

    /** The lowest energy of each level, from level 1 up. */
    private static final int[] MIN_ENERGY = {0, 100, 300, 600};

    /** Energy that each action type gives, by type. */
    private static final Map<Integer, Integer> ENERGY_BY_ACTION = new HashMap<>();
    static {
        ENERGY_BY_ACTION.put(1, 1);   // opens the app
        ENERGY_BY_ACTION.put(2, 2);   // uses the app for a while
        ENERGY_BY_ACTION.put(4, 3);   // answers a comment
        ENERGY_BY_ACTION.put(5, 2);   // comments
        ENERGY_BY_ACTION.put(6, 10);  // uploads a video
    }

    /** The grades' titles, from level 1 up. */
    private static final String[] TITLES = {"新手", "达人", "高手", "大神"};

    private final PassportArea passport;
    private final Map<String, Integer> energyByUser = new HashMap<>();
    private final Set<String> countedValues = new HashSet<>();

    UserLevelArea(PassportArea passport) {
        this.passport = passport;
    }

    @Override
    protected Object answer(String method, String path, Map<String, String> params) throws Refused {
        switch (path) {
            case "/atlasapi/userlevel/config":
                return bean(new Gson().toJson(config()));
            case "/atlasapi/userlevel/info": {
                String uid = required(params, "uid");
                Map<String, Object> entity = level(uid);
                entity.put("nickname", passport.nameOf(uid));
                entity.put("icon", passport.iconOf(uid));
                return bean(entity);
            }
            case "/atlasapi/userlevel/report": {
                String uid = required(params, "uid");
                int type = Integer.parseInt(required(params, "action_type"));
                Integer energy = ENERGY_BY_ACTION.get(type);
                if (energy == null) {
                    throw new Refused("E00002");
                }
                String value = params.get("score");
                if (value == null || "0".equals(value) || countedValues.add(uid + "/" + type + "/" + value)) {
                    energyByUser.put(uid, energyOf(uid) + energy);
                }
                return bean(level(uid));
            }
            default:
                return null;
        }
    }

    private int energyOf(String uid) {
        Integer energy = energyByUser.get(uid);
        return energy == null ? 0 : energy;
    }

    /** The user's energy and the level it reaches (CommentArea gives its message users theirs). */
    Map<String, Object> level(String uid) {
        int energy = energyOf(uid);
        int level = 1;
        while (level < MIN_ENERGY.length && energy >= MIN_ENERGY[level]) {
            level++;
        }
        Map<String, Object> entity = new HashMap<>();
        entity.put("uid", uid);
        entity.put("energy", energy);
        entity.put("userLevel", level);
        entity.put("hashReachedMax", level == MIN_ENERGY.length);
        return entity;
    }

    private static Map<String, Object> config() {
        List<Map<String, Object>> grades = new ArrayList<>();
        for (int i = 0; i < MIN_ENERGY.length; i++) {
            Map<String, Object> grade = new HashMap<>();
            grade.put("level", String.valueOf(i + 1));
            grade.put("title", TITLES[i]);
            grade.put("minEnergy", String.valueOf(MIN_ENERGY[i]));
            grade.put("maxEnergy", i + 1 < MIN_ENERGY.length ? MIN_ENERGY[i + 1] - 1 : Integer.MAX_VALUE);
            grade.put("likeDelta", String.valueOf(i + 1));
            grades.add(grade);
        }
        Map<String, Object> config = new HashMap<>();
        config.put("powerDesc", "使用应用、发表评论和上传视频都能获得能量。");
        config.put("upgradeDesc", "每升一级所需的能量都比上一级更多。");
        config.put("grades", grades);
        return config;
    }

    private static Map<String, Object> bean(Object data) {
        Map<String, Object> bean = new HashMap<>();
        bean.put("code", "A00000");
        bean.put("msg", "");
        bean.put("data", data);
        return bean;
    }
}
