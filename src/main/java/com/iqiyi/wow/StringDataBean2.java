/*
 * BaseDataBean with a String payload; adds no members of its own.
 */
package com.iqiyi.wow;

import venus.BaseDataBean;

public class StringDataBean2 extends BaseDataBean<String>{
}
