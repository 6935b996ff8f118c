/*
 * Masks blocked words in text. Constructing an instance reads a comma-separated word list from a
 * string resource, splits it and adds each word to a static character trie shared by all
 * instances. filter walks that trie from each position and replaces the longest blocked word found
 * with one '*' per character. Until an instance is constructed the trie is empty and filter
 * returns its input unchanged.
 */
package com.evteza.db.chat;

import android.content.Context;

import com.zjh.cmge.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class WordFilter
{
  /**
   * Nested maps keyed by Character; a key '\001' in a node's map marks that the path to it spells
   * a whole word.
   */
  private static Map trie = new HashMap(1024);

  public WordFilter(Context paramContext)
  {
    loadWords(splitWords(paramContext.getResources().getString(R.string.shielding_speech)));
  }

  // Replaces every blocked word found in the trie with one '*' per character.
  public static String filter(String paramString)
  {
    // Null or empty input is returned as is.
    if ((paramString != null) && (paramString.length() != 0) && ("*".length() != 0))
    {
      char[] arrayOfChar = paramString.toCharArray();
      int j = arrayOfChar.length;
      paramString = "";
      int k = 0;
      while (k < j)
      {
        Map localMap1 = trie;
        int m = k;
        // n holds the last index where a blocked word ends for the run starting at k, or -1 if
        // none does.
        int n = -1;
        String str1;
        while (true)
        {
          if (m >= j)
          {
            str1 = paramString;
            break;
          }
          localMap1 = (Map)localMap1.get(Character.valueOf(arrayOfChar[m]));
          if (localMap1 != null)
          {
            if (localMap1.containsKey(Character.valueOf('\001')))
              n = m;
            m++;
            continue;
          }
          // No word ends on this run, so only the start character is copied and scanning resumes
          // at k+1. Example: with words "ab" and "abc", "xabcd" copies "x", the run from 'a' ends
          // with n=3, three stars are added and 'd' is copied, giving "x***d".
          if (n == -1)
          {
            str1 = paramString + arrayOfChar[k];
            k++;
          }
          else
          {
            str1 = paramString;
            for (; k <= n; k++)
              str1 = str1 + "*";
            k = n + 1;
          }
          break;
        }
        // The run reached the end of input, so the same copy-or-mask step is applied here.
        if (m >= j)
        {
          if (n == -1)
          {
            paramString = str1 + arrayOfChar[k];
            k++;
            continue;
          }
          for (; k <= n; k++)
            str1 = str1 + "*";
          k = n + 1;
        }
        paramString = str1;
      }
    }
    return paramString;
  }

  // Builds the character trie; the key '\001' marks the end of a word.
  private static void loadWords(String[] paramArrayOfString)
  {
    if (paramArrayOfString != null)
    {
      int i = paramArrayOfString.length;
      for (int j = 0; j < i; j++)
      {
        // Words are trimmed and empty ones are skipped.
        char[] arrayOfChar = paramArrayOfString[j].trim().toCharArray();
        int k = arrayOfChar.length;
        if (k > 0)
        {
          Map localMap1 = trie;
          int m = 0;
          while (true)
          {
            if (m < k - 1)
            {
              Map localMap3 = (Map)localMap1.get(Character.valueOf(arrayOfChar[m]));
              if (localMap3 == null)
              {
                // Child map capacity is max(2, 16 / 2^m): 16, 8, 4, then 2 from depth 3 on.
                localMap3 = new HashMap((int)Math.max(2.0D, 16.0D / Math.pow(2.0D, m)));
                localMap1.put(Character.valueOf(arrayOfChar[m]), localMap3);
              }
              localMap1 = localMap3;
              m++;
              continue;
            }
            // The last character's node gets the end marker, whether the node is new or was
            // already made by a longer word.
            Map localMap2 = (Map)localMap1.get(Character.valueOf(arrayOfChar[(k - 1)]));
            if (localMap2 == null)
            {
              HashMap localHashMap = new HashMap((int)Math.max(2.0D, 16.0D / Math.pow(2.0D, k - 1)));
              localHashMap.put(Character.valueOf('\001'), null);
              localMap1.put(Character.valueOf(arrayOfChar[(k - 1)]), localHashMap);
              break;
            }
            localMap2.put(Character.valueOf('\001'), null);
            break;
          }
        }
      }
    }
  }

  private static String[] splitWords(String paramString)
  {
    // Pieces are cut only at commas, so "a,b," yields {"a","b"}; text after the last comma is not
    // taken, and a string with no comma yields null, which loadWords skips.
    int n = 0;
    ArrayList localArrayList = new ArrayList();
    char[] arrayOfChar = paramString.toCharArray();
    int i = arrayOfChar.length;
    if (i > 0)
    {
      int j = 0;
      for (int k = 0; k < i; k++)
      {
        if (arrayOfChar[k] == ',')
        {
          localArrayList.add(paramString.substring(j, k));
          j = k + 1;
        }
      }
    }
    int m = localArrayList.size();
    String[] arrayOfString;
    if (m > 0)
    {
      arrayOfString = new String[m];
      for (; n < m; n++)
        arrayOfString[n] = ((String)localArrayList.get(n));
    }
    else
    {
      arrayOfString = null;
    }
    return arrayOfString;
  }
}
