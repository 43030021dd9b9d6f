// Stand-in for cn.itv.framework.base.text.StringUtil (isEmpty(List) only), written from its callers in this app.
package cn.itv.framework.base.text;

import java.util.List;

public class StringUtil {

    /** True for a null or empty list. */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
