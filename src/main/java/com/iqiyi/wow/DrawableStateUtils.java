/*
 * Array helpers for state sets built on indexOf: addState and removeState return a new array when
 * they change something and the same array instance otherwise.
 */
package com.iqiyi.wow;

public final class DrawableStateUtils {
   // Returns the last index of the state, or -1
   public static int indexOf(int[] states, int state) {
      // Scans every element rather than stopping at the first match, so [5, 7, 5] with 5 gives 2;
      // an empty array gives -1.
      int length = states.length;
      int i = 0;

      int index;
      int next;
      for(index = -1; i < length; index = next) {
         int current = states[i];
         next = index;
         if(current == state) {
            next = i;
         }

         ++i;
      }

      return index;
   }

   /**
    * Appends only absent states, e.g. [1, 2] plus 3 gives [1, 2, 3], while [1, 2] plus 2 returns
    * the input array itself.
    */
   public static int[] addState(int[] states, int state) {
      int[] result = states;
      if(indexOf(states, state) < 0) {
         int[] grown = new int[states.length + 1];
         System.arraycopy(states, 0, grown, 0, states.length);
         grown[states.length] = state;
         result = grown;
      }

      return result;
   }

   public static int[] removeState(int[] states, int state) {
      int index = indexOf(states, state);
      int[] result = states;
      // Removes just the last match, e.g. [1, 2, 1] minus 1 gives [1, 2].
      if(index >= 0) {
         result = new int[states.length - 1];
         System.arraycopy(states, 0, result, 0, index);
         System.arraycopy(states, index + 1, result, index, states.length - index - 1);
      }

      return result;
   }
}
