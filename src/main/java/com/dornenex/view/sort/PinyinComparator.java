/*
 * Orders elders by sort letter. Every "#" goes after all others, and two "#" entries are equal.
 * Other letters compare as strings, so "A" comes before "B".
 */
package com.dornenex.view.sort;

import com.dornenex.dao.offline.OldPeopleAttention;

import java.util.Comparator;

/*
 * 按拼音首字母给老人排序，首字母不是字母的（"#"）排在最后
 */
public class PinyinComparator implements Comparator<OldPeopleAttention> {

	@Override
	public int compare(OldPeopleAttention o1, OldPeopleAttention o2) {
		String s1 = o1.getSortLetters();
		String s2 = o2.getSortLetters();
		boolean other1 = "#".equals(s1);
		boolean other2 = "#".equals(s2);
		if (other1 || other2) {
			return other1 == other2 ? 0 : (other1 ? 1 : -1);
		}
		return s1.compareTo(s2);
	}
}
