/*
 * Pairs a numeric handover-type code with its display text. It also keeps one shared, lazily built
 * list of the eight fixed types, with codes 0 through 7.
 */
package com.dornenex.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 交接班类型
 *
 * 
 */
public class HandOverType {
    private int type;
    private String content;
    /**
     * Stays null until getHandOverTypes first runs.
     */
    static List<HandOverType> types = null;

    /**
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * @param content the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }

    public HandOverType(int type, String content) {
        super();
        this.type = type;
        this.content = content;
    }

    @Override
    public String toString() {
        return "HandOverType [type=" + type + ", content=" + content + "]";
    }

    /**
     * Builds the list on the first call and returns that same List object on every later call, so
     * a change one caller makes to it is seen by all later callers. Entries are added in code
     * order, so index i holds the type with code i.
     */
    public static List<HandOverType> getHandOverTypes() {
        if (types == null) {
            types = new ArrayList<HandOverType>();
            types.add(new HandOverType(0, "所有"));
            types.add(new HandOverType(1, "意外"));
            types.add(new HandOverType(2, "生病"));
            types.add(new HandOverType(3, "服药变更"));
            types.add(new HandOverType(4, "外出"));
            types.add(new HandOverType(5, "护理级别变更"));
            types.add(new HandOverType(6, "床位变更"));
            types.add(new HandOverType(7, "出院"));
        }
        return types;
    }

}
