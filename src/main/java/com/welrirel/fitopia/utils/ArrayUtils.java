/*
 * Binary-searches a string array ignoring case, narrowing the start and end bounds until a match
 * is found and returning its index, or -1 once the bounds cross.
 */
package com.welrirel.fitopia.utils;

/**
 * 数组操作工具类
 * 
 */
public class ArrayUtils
{
    /**
     * 在一个有序数组数组中，二分搜索符合条件的元素
     * @param strArray
     * @param strElement
     * @return
     */
    public static int binarySearch(String[] strArray, String strElement)
    {
        int iStartPos = 0;
        int iEndPos = strArray.length - 1;
        int iMiddle;
        while (iEndPos >= iStartPos)
        {
            iMiddle = (iEndPos + iStartPos) / 2;
            // The array must be sorted ignoring case, or the halving can skip a match.
            if (strArray[iMiddle].compareToIgnoreCase(strElement) == 0)
            {
                return iMiddle;
            }
            else if (strArray[iMiddle].compareToIgnoreCase(strElement) < 0)
            {
                iStartPos = iMiddle + 1;
            }
            else
            {
                iEndPos = iMiddle - 1;
            }
        }
        return -1;
    }
}
