/*
 * Reads the session map from the WowManager config, where each session id maps to an enabled flag,
 * and answers queries on it. A null config or map yields an empty list or false.
 */
package com.iqiyi.wow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SessionMapUtils {

  public static List<Long> getPositiveIds() {
      List<Long> list = new ArrayList<>();

      if (WowManager.getConfig() == null || WowManager.getConfig().getSessionMap() == null) {
          return list;
      }

      Map<Long, Boolean> map = WowManager.getConfig().getSessionMap();

      if(map.size() > 0) {
          for(Map.Entry<Long, Boolean> entry: map.entrySet()) {
              // Keys are collected whatever their flag, so disabled sessions with positive ids are
              // returned too; zero and negative ids are left out.
              if(entry.getKey() > 0) {
                  list.add(entry.getKey());
              }
          }
      }

      return list;
  }

  public static boolean contains(long sessionId) {
      return WowManager.getConfig() != null &&
             WowManager.getConfig().getSessionMap() != null &&
             WowManager.getConfig().getSessionMap().containsKey(sessionId);
  }

  /**
   * containsKey is checked before get, so an absent id gives false instead of unboxing null.
   * contains, by contrast, is true for a present id even when its flag is false.
   */
  public static boolean isEnabled(long sessionId) {
      return WowManager.getConfig() != null &&
             WowManager.getConfig().getSessionMap() != null &&
             WowManager.getConfig().getSessionMap().containsKey(sessionId) &&
             WowManager.getConfig().getSessionMap().get(sessionId);
  }

}
